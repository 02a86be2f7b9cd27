/*
 * Records a star_index_card_show visit event, the only tracker here that uses LogType.Visit; the
 * type field tells a page exposure apart from a tab exposure.
 */
package com.quavatro.cyvozo.business.audio.trackers;

import com.quavatro.cyvozo.base.utils.ProguardKeep;
import com.quavatro.inke.base.track.LogType;
import com.quavatro.inke.base.track.Track;

@Track(
		isCarryPathInfo = false,
		isRealTime = false,
		md_etype = LogType.Visit,
		md_eid = "star_index_card_show")
public class TrackUserCardShow implements ProguardKeep {
	//page：表示这是页面曝光若是type不填或者填page是指整个页面的曝光
	//tab：表示这是tab的曝光
	public String  type = "";
}
