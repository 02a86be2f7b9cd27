/*
 * Declares the click event live_msg_send, logged without path info and not in real time, with one
 * string field defaulting to empty.
 */
package com.quavatro.cyvozo.mechanism.track.codegen;

import com.quavatro.cyvozo.base.utils.ProguardKeep;
import com.quavatro.inke.base.track.LogType;
import com.quavatro.inke.base.track.Track;

@Track(md_eid = "live_msg_send", md_etype = LogType.Click, isCarryPathInfo = false, isRealTime = false)
public class TrackLiveMsgSend implements ProguardKeep {

	public String live_id = "";

}
