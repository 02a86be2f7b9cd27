package com.quavatro.cyvozo.mechanism.track.codegen;

import com.quavatro.cyvozo.base.utils.ProguardKeep;
import com.quavatro.inke.base.track.Track;
import com.quavatro.inke.base.track.LogType;

/**
 * 登录界面第三方登录失败点击反馈上报
 */
@Track(md_eid = "login_feedback_click", md_etype = LogType.Click, isRealTime = false)
public class TrackLoginFeedbackClick implements ProguardKeep {
}
