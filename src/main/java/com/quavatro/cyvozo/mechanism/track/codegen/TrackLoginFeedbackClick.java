package com.quavatro.cyvozo.mechanism.track.codegen;

import com.quavatro.cyvozo.base.utils.ProguardKeep;
import com.quavatro.cyvozo.tracker.annotation.Track;
import com.quavatro.cyvozo.tracker.model.LogType;

/**
 * 登录界面第三方登录失败点击反馈上报
 */
@Track(md_eid = "login_feedback_click", md_etype = LogType.Click, isRealTime = false)
public class TrackLoginFeedbackClick implements ProguardKeep {
}
