package com.quavatro.cyvozo.mechanism.track.codegen;

import com.quavatro.cyvozo.base.utils.ProguardKeep;
import com.quavatro.inke.base.track.LogType;
import com.quavatro.inke.base.track.Track;

@Track(isCarryPathInfo = true, isRealTime = false, md_eid = "feed_view",
        md_etype = LogType.Action)
public class TrackFeedView implements ProguardKeep {
//    动态曝光时上报，瀑布流当前展示多少个动态
//    字段名	类型	描述
//    feed_id	string	动态id
//    feed_uid	string	发布动态的用户uid
//    source string 动态所在的瀑布流来源 0-推荐 1-最新 2-发现页话题下 3-个人主页下
//    topic_id string 话题id
//    enter	string	进入动态页类型（发现页下/个人主页下）
//    pos	string	动态在瀑布流内的位置
//    topic_pos	string	话题页有效字段, 话题获取第几页的信息,取值0 代表第一页,取值1,代表第二页
//    action string  0-曝光 1-二次曝光
//    token string  曝光后出现卡片的token
//    distance string  距离列表底部动态刷新的数量,如果是负数代表已经刷新动态
//    timestamp string 所有时间戳（单位-秒）
    public String feed_id = "";
    public String feed_uid = "";
    public String source = "";
    public String topic_id = "";
    public String enter = "";
    public String pos = "";
    /**
     * Zero-based page index: the first topic page is "0", the second "1".
     */
    public String topic_pos = "";
    public String action = "";
    public String token = "";
    /**
     * A negative value such as "-2" means the feed list has already refreshed.
     */
    public String distance = "";
    /**
     * In seconds per the note above, so a millisecond clock must be divided by 1000.
     */
    public String timestamp = "";
}
