/*
 * Payload for the non-real-time Action event search_content, with the search text and tab type
 * plus a toString that quotes both.
 */
package com.quavatro.cyvozo.mechanism.track.codegen;

import com.quavatro.cyvozo.base.utils.ProguardKeep;
import com.quavatro.inke.base.track.Track;
import com.quavatro.inke.base.track.LogType;

@Track(isRealTime = false, md_eid = "search_content", md_etype = LogType.Action)
public class TrackSearchContent implements ProguardKeep {
	public String content;
	public String tab_type;

	@Override
	public String toString() {
		// For content "abc" and tab_type "1" it yields TrackSearchContent{content='abc',
		// tab_type='1'}; a null field prints as 'null'.
		return "TrackSearchContent{" +
				"content='" + content + '\'' +
				", tab_type='" + tab_type + '\'' +
				'}';
	}
}
