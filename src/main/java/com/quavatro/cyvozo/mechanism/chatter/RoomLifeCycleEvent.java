/*
 * Event whose resume flag RoomChatterView reads to turn list item animations off or on.
 */
package com.quavatro.cyvozo.mechanism.chatter;

import com.quavatro.cyvozo.base.utils.ProguardKeep;

public class RoomLifeCycleEvent implements ProguardKeep {
    public boolean resume = true;

}
