/*
 * Records a non-real-time action event named star_delay_chatroom, holding a live id, a ping value,
 * a delay and a response URL, all as strings that start empty rather than null.
 */
package com.pelvonia.amino.util.track.codegen;

import com.pelvonia.amino.base.utils.ProguardKeep;
import com.quavatro.inke.base.track.LogType;
import com.quavatro.inke.base.track.Track;

@Track(
        isRealTime = false,
        md_eid = "star_delay_chatroom",
        md_etype = LogType.Action
)
public class TrackStarDelayChatroom implements ProguardKeep {
    /**
     * 直播id
     */
    public String live_id = "";
    /**
     * inkelive加速后百度延迟
     */
    public String ping_baidu = "";
    /**
     * inkelive延迟
     */
    public String delay_ms = "";
    /**
     * inke pb回包地址
     */
    public String url = "";

}
