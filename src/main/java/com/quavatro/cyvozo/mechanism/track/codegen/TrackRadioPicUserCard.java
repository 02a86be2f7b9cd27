/*
 * Declares the radio_pic_user_card Visit event with isRealTime and isCarryPathInfo both false,
 * holding live_id and live_uid strings that each start empty.
 */
package com.quavatro.cyvozo.mechanism.track.codegen;

import com.quavatro.cyvozo.base.utils.ProguardKeep;
import com.quavatro.inke.base.track.LogType;
import com.quavatro.inke.base.track.Track;

@Track(md_eid = "radio_pic_user_card",md_etype = LogType.Visit, isCarryPathInfo = false, isRealTime = false)
public class TrackRadioPicUserCard implements ProguardKeep {
    public String live_id = "";
    public String live_uid = "";
}
