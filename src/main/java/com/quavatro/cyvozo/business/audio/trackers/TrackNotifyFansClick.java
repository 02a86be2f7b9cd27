/*
 * Marks the fans_ack_inform_click click event; it has no fields, so the event carries only what
 * @Track itself declares.
 */
package com.quavatro.cyvozo.business.audio.trackers;

import com.quavatro.cyvozo.base.utils.ProguardKeep;
import com.quavatro.inke.base.track.LogType;
import com.quavatro.inke.base.track.Track;

@Track(
		isRealTime = false,
		md_etype = LogType.Click,
		md_eid = "fans_ack_inform_click")
public class TrackNotifyFansClick implements ProguardKeep {
}
