/*
 * Records which login method the user tapped, as the real-time star_login_click action event, with
 * one string constant per method.
 */
package com.quavatro.cyvozo.business.audio.trackers;

import com.pelvonia.amino.base.utils.ProguardKeep;
import com.quavatro.inke.base.track.LogType;
import com.quavatro.inke.base.track.Track;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Track(
        isCarryPathInfo = false,
        isRealTime = true,
        md_etype = LogType.Action,
        md_eid = "star_login_click")
public class TrackStartLoginClick implements ProguardKeep {
    /**
     * LoginType is kept at runtime but declares no members and performs no check, so platform
     * accepts any string and is null until set.
     */
    @LoginType
    public String platform;

    @Target({ElementType.PARAMETER, ElementType.FIELD})
    @Retention(RetentionPolicy.RUNTIME)
    public @interface LoginType {

    }
    /**
     * 第三方平台：
     * phone 手机号登录
     * shanyan 一键登录
     * qq qq登录
     * weixin 微信登录
     */
    public static  final String LOGIN_TYPE_PHONE = "phone";
    /**
     * The value of the wechat constant is weixin, not wechat.
     */
    public static  final String LOGIN_TYPE_WECHAT = "weixin";
    public static  final String LOGIN_TYPE_QQ = "qq";
    public static  final String LOGIN_TYPE_SHANYAN = "shanyan";

}
