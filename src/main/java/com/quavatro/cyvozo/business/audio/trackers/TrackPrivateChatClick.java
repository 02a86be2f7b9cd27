/*
 * Holds the uid for the star_private_chat_click click event; uid has no initializer, so it is null
 * until a caller sets it.
 */
package com.quavatro.cyvozo.business.audio.trackers;

import com.quavatro.cyvozo.base.utils.ProguardKeep;
import com.quavatro.inke.base.track.LogType;
import com.quavatro.inke.base.track.Track;

@Track(
		isCarryPathInfo = false,
		isRealTime = false,
		md_etype = LogType.Click,
		md_eid = "star_private_chat_click")
public class TrackPrivateChatClick implements ProguardKeep {
	public String  uid;
}
