/*
 * Describes the real-time star_login_open action event: where the login screen was opened from,
 * and whether it appeared as a popup or as a full page. String constants give the expected values
 * for both fields.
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
        md_eid = "star_login_open")
public class TrackStarLoginOpenShow implements ProguardKeep {
//    type (string) pop 弹窗提示 page 登录页
    public String enter = "";

    /**
     * The annotation only marks the field; nothing here checks that type holds one of the two
     * constants below, and type is null until set.
     */
    @LOGIN_OPEN_TYPE
    public String type;
    public static  final String LOGIN_OPEN_TYPE_POP = "pop";
    public static  final String LOGIN_OPEN_TYPE_PAGE = "page";

    @Target({ElementType.PARAMETER, ElementType.FIELD})
    @Retention(RetentionPolicy.RUNTIME)
    public @interface LOGIN_OPEN_TYPE {
    }

    //    FIRST_IN 首次进入登录页     CLICK_LOGOUT  点击退出账号  SESSION_EXPIRE 登录时效过期
    public static final String ENTER_TYPE_FIRST_IN = "FIRST_IN";
    public static final String ENTER_TYPE_CLICK_LOGOUT = "CLICK_LOGOUT";
    public static final String ENTER_TYPE_SESSION_EXPIRE = "SESSION_EXPIRE";

}
