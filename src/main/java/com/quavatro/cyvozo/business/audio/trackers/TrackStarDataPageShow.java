/*
 * Marks the star_date_page_show action event; it has no fields, so only the values set in @Track
 * describe it.
 */
package com.quavatro.cyvozo.business.audio.trackers;

import com.pelvonia.amino.base.utils.ProguardKeep;
import com.quavatro.inke.base.track.LogType;
import com.quavatro.inke.base.track.Track;

@Track(
		isCarryPathInfo = false,
		isRealTime = false,
		md_etype = LogType.Action,
		md_eid = "star_date_page_show")
public class TrackStarDataPageShow implements ProguardKeep {
}
