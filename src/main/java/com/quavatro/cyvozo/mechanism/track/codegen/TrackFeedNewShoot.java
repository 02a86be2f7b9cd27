/*
 * Declares the feed_new_shoot Click record with no fields, so only its annotation values describe
 * the event.
 */
package com.quavatro.cyvozo.mechanism.track.codegen;

import com.quavatro.cyvozo.base.utils.ProguardKeep;
import com.quavatro.inke.base.track.LogType;
import com.quavatro.inke.base.track.Track;

@Track(md_eid = "feed_new_shoot", md_etype = LogType.Click, isCarryPathInfo = false, isRealTime = false)
public class TrackFeedNewShoot implements ProguardKeep {
}
