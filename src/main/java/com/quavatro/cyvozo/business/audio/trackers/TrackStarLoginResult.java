package com.quavatro.cyvozo.business.audio.trackers;

import com.pelvonia.amino.base.utils.ProguardKeep;
import com.quavatro.inke.base.track.LogType;
import com.quavatro.inke.base.track.Track;

@Track(
        isCarryPathInfo = false,
        isRealTime = true,
        md_etype = LogType.Action,
        md_eid = "star_login_result")
public class TrackStarLoginResult implements ProguardKeep {
    public String platform =""; //  phone -> phone 短信验证码登录 shanyan -> shanyan qq -> qq weixin->wechat
    public int errcode = 0; //错误码
    public String errmsg = ""; //错误文案
    /**
     * Left unset, is_new is 0, which the comment reads as an existing user. errcode also defaults
     * to 0.
     */
    public int is_new = 0; //0 -> 老用户 1-> 新用户
    public String enter = ""; //页面入口：phone页/首页登录
}
