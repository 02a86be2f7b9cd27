/*
 * Declares the action event live_hot_show, logged without path info and not in real time. Its
 * payload is a list of per-item records instead of flat strings.
 */
package com.quavatro.cyvozo.mechanism.track.codegen;

import com.quavatro.cyvozo.base.utils.ProguardKeep;
import com.quavatro.inke.base.track.LogType;
import com.quavatro.inke.base.track.Track;

import java.util.List;

@Track(md_eid = "live_hot_show", md_etype = LogType.Action, isCarryPathInfo = false, isRealTime = false)
public class TrackLiveHotShow implements ProguardKeep {

	/**
	 * Unlike the string fields in these events, this list starts as null until the caller assigns
	 * one.
	 */
	public List<Info> infos = null;

	/**
	 * Each entry has four string fields, and each one defaults to an empty string.
	 */
	public static class Info implements ProguardKeep {
		public String live_id = "";
		public String live_uid = "";
		public String pos = "";
		public String token = "";
	}

}
