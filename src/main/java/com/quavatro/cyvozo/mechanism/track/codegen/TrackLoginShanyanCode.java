/*
 * Payload of the login_shanyan_code Action event, not real-time; its single code field holds the
 * returned error code as text, empty by default.
 */
package com.quavatro.cyvozo.mechanism.track.codegen;

import com.quavatro.cyvozo.base.utils.ProguardKeep;
import com.quavatro.inke.base.track.LogType;
import com.quavatro.inke.base.track.Track;

/**
 * 闪验返回码
 */
@Track(md_eid = "login_shanyan_code", md_etype = LogType.Action,isCarryPathInfo = false,isRealTime = false)
public class TrackLoginShanyanCode implements ProguardKeep {

    public String code = "";//闪验后台定义错误码
}
