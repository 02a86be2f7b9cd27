/*
 * Visit event payload for viewing the edit page, recording which of two entry points led there.
 */
package com.quavatro.cyvozo.mechanism.track.codegen;

import com.quavatro.cyvozo.base.utils.ProguardKeep;
import com.quavatro.inke.base.track.LogType;
import com.quavatro.inke.base.track.Track;

/**
 * 编辑页面浏览
 */
@Track(md_etype = LogType.Visit, md_eid = "uc_edit", isCarryPathInfo = false, isRealTime = false)
public class TrackUcEdit implements ProguardKeep {

    /**
     * Stored as text; empty means no entry code was set.
     */
    public String enter = "";       //1 个人主页编辑入口, 2 新用户欢迎页
}
