package com.quavatro.cyvozo.mechanism.track.codegen;

import com.quavatro.cyvozo.base.utils.ProguardKeep;
import com.quavatro.inke.base.track.LogType;
import com.quavatro.inke.base.track.Track;

@Track(isCarryPathInfo = false, isRealTime = false, md_eid = "game_room_zoom",
        md_etype = LogType.Click)
public class TrackGameRoomZoom implements ProguardKeep {
//   拉流直播间内拉伸屏幕操作时上报
//    live_id	string	直播id
//    live_uid	string	直播uid
//    screen	string	  横竖屏切换 1-投入（横屏） 2-返回（竖屏）
   public String live_id = "";
   public String live_uid = "";
   /**
    * Per the note, "1" is landscape and "2" returns to portrait; no other value is listed.
    */
   public String screen = "";
}
