package com.quavatro.cyvozo.mechanism.track.codegen;

import com.quavatro.cyvozo.base.utils.ProguardKeep;
import com.quavatro.inke.base.track.LogType;
import com.quavatro.inke.base.track.Track;

/**
 * live_beauty_para
 * <p>
 */
@Track(md_eid = "live_beauty_para", md_etype = LogType.Click, isRealTime = false, isCarryPathInfo = false)
public class TrackLiveBeautyPara implements ProguardKeep {

    /**
     * 美颜档级
     */
    public String level = "";

    /**
     * 美白等级
     */
    public String white = "";

    /**
     * 磨皮系
     */
    public String skin = "";

    /**
     * 大眼系数
     */
    public String eye = "";

    /**
     * 瘦脸系数
     */
    public String face = "";

    /**
     * 是否选择预设美颜标识 1:选择 0:未选择默认传
     */
    public String is_new = "";

}
