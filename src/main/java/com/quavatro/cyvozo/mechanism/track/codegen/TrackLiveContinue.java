package com.quavatro.cyvozo.mechanism.track.codegen;

import com.quavatro.cyvozo.base.utils.ProguardKeep;
import com.quavatro.inke.base.track.LogType;
import com.quavatro.inke.base.track.Track;

/**
 * live_continue
 * <p>
 * 直播间：续播相关
 */
@Track(md_eid = "live_continue", md_etype = LogType.Click, isRealTime = false, isCarryPathInfo = false)
public class TrackLiveContinue implements ProguardKeep {

    /**
     * 直播间id
     */
    public String live_id = "";

    /**
     * 操作:start_popup_show:弹层显示, start_popup_continue:点击"续播"按钮, start_popup_close:点击"关闭"按钮
     */
    public String action = "";

    /**
     * 直播类型:公开主直播间:1, 交友主直播间:2, 娱乐直播间:3, 游戏直播间:4, 其他直播间:5
     */
    public String live_type = "";

}
