/*
 * Describes the star_live_view action event as a flat bean of public string fields. The @Track
 * annotation marks the event as real-time and as carrying path info. Callers fill in the fields
 * they know and leave the rest.
 */
package com.quavatro.cyvozo.business.audio.trackers;

import com.quavatro.cyvozo.base.utils.ProguardKeep;
import com.quavatro.inke.base.track.LogType;
import com.quavatro.inke.base.track.Track;

/**
 * 类描述：进入某个直播结束时抛出事件
 * 功能详细描述：进入某个直播结束时抛出事件
 */
@Track(
		isCarryPathInfo = true,
		isRealTime = true,
		md_etype = LogType.Action,
		md_eid = "star_live_view")
public class TrackLiveView implements ProguardKeep {
	/**
	 * Every field starts as an empty string rather than null, so a field that is never set still
	 * holds a value.
	 */
	public String live_id="";
	public String show_id="";//统计当前视频的场次id
	public String live_uid="";
	public String enter="";
	public String live_type="";
	public String timestamp="";
	public String action="";
	public String token="";
	public String distance="";
	public String fliter="";//一级标签推荐 （当前用户）
	public String rec_text="";
	public String card_token="";//二级专场推荐 推荐用户token
	public String pos="";
	public String owner_id="";
	public String start="";
	public String end="";
	public String stime="";
	public String etime="";
	public String room_title="";
	public String tagid="";//2级专场id
	public String tag_name="";//上报二级专场
}
