/*
 * Fills login tracking events and sends them through Trackers; the result methods also report to
 * Analytics. trackLoginOpen delays its event until AtomManager has a smid, while every other
 * method sends at once. The three login result methods differ only in whether they set enter and
 * group. Analytics receives only platform, isNew, errcode and errMsg.
 */
package app.tracking;

import android.text.TextUtils;

import com.pelvonia.amino.network.atom.AtomManager;
import com.quavatro.cyvozo.mechanism.track.codegen.TrackLoginAuthPhone;
import com.quavatro.cyvozo.mechanism.track.codegen.TrackLoginAuthThird;
import com.quavatro.cyvozo.mechanism.track.codegen.TrackLoginClick;
import com.quavatro.cyvozo.mechanism.track.codegen.TrackLoginOpen;
import com.quavatro.cyvozo.mechanism.track.codegen.TrackLoginResult;
import com.quavatro.cyvozo.tracker.Trackers;

import f.n.c.analytics.Analytics;

/**
 * 登录产生的追踪工具
 */
public class LoginTracker {
    /**
     * 采集 login open 事件
     */
    public static void trackLoginOpen(String get, String enter) {
        final TrackLoginOpen open = new TrackLoginOpen();
        open.get = get;
        open.enter = enter;

        // The listener sends the prepared event on the first smid callback and then unregisters
        // itself, so it fires once; oaid callbacks do nothing.
        AtomManager.IdListener listener = new AtomManager.IdListener() {
            @Override
            public void onSmid(String s) {
                Trackers.getInstance().sendTrackData(open);
                AtomManager.getInstance().removeListener(this);
            }

            @Override
            public void onOaid(String s) {
            }
        };
        // When no smid is known yet, the event waits for the listener. Each such call adds its own
        // listener, and each one sends its own event.
        if (TextUtils.isEmpty(AtomManager.getInstance().getModel().getSmid())) {
            AtomManager.getInstance().addListener(listener);
        } else {
            Trackers.getInstance().sendTrackData(open);
        }
    }

    public static void trackLoginClick(String platform) {
        final TrackLoginClick loginClick = new TrackLoginClick();
        loginClick.platform = platform;
        Trackers.getInstance().sendTrackData(loginClick);
    }

    /**
     * 采集 login result 事件
     *
     * @param platform 登录平台
     * @param isNew    是否是新用户
     */
    public static void trackLoginResult(String platform, int isNew, int errcode, String errMsg) {
        TrackLoginResult loginResult = new TrackLoginResult();
        // Numeric codes are stringified, so errcode -1 is sent as "-1" and isNew 1 as "1".
        loginResult.errcode = String.valueOf(errcode);
        loginResult.errmsg = errMsg;
        loginResult.is_new = String.valueOf(isNew);
        loginResult.platform = platform;
        Trackers.getInstance().sendTrackData(loginResult);
        Analytics.reportLoginResult(platform, isNew, errcode, errMsg);
    }

    /**
     * Same as trackLoginResult, but it also sets enter.
     */
    public static void trackLoginResultWithEnter(String platform, int isNew, int errcode, String errMsg, String enter) {
        TrackLoginResult loginResult = new TrackLoginResult();
        loginResult.errcode = String.valueOf(errcode);
        loginResult.errmsg = errMsg;
        loginResult.is_new = String.valueOf(isNew);
        loginResult.platform = platform;
        loginResult.enter = enter;
        Trackers.getInstance().sendTrackData(loginResult);
        Analytics.reportLoginResult(platform, isNew, errcode, errMsg);
    }

    /**
     * Same again, setting both enter and group.
     */
    public static void trackLoginResultWithGroup(String platform, int isNew, int errcode, String errMsg, String enter, String group) {
        TrackLoginResult loginResult = new TrackLoginResult();
        loginResult.errcode = String.valueOf(errcode);
        loginResult.errmsg = errMsg;
        loginResult.is_new = String.valueOf(isNew);
        loginResult.platform = platform;
        loginResult.enter = enter;
        loginResult.group = group;
        Trackers.getInstance().sendTrackData(loginResult);
        Analytics.reportLoginResult(platform, isNew, errcode, errMsg);
    }

    /**
     * 追踪第三方授权登录失败
     */
    public static void trackThirdAuthFailed(String platform, int retCode, String errMsg, String enter) {
        // errcode is sent as the stringified retCode; unlike the result methods, nothing goes to
        // Analytics.
        TrackLoginAuthThird third = new TrackLoginAuthThird();
        third.errmsg = errMsg;
        third.platform = platform;
        third.errcode = String.valueOf(retCode);
        third.enter = enter;
        Trackers.getInstance().sendTrackData(third);
    }

    /**
     * 采集 login auth phone 事件
     */
    public static void trackPhoneAuth(String errcode, String errmsg) {
        TrackLoginAuthPhone phone = new TrackLoginAuthPhone();
        // errcode arrives already as a String and is copied without conversion.
        phone.errcode = errcode;
        phone.errmsg = errmsg;
        Trackers.getInstance().sendTrackData(phone);
    }

    public static void trackPhoneAuthWithEnter(String errcode, String errmsg, String enter) {
        TrackLoginAuthPhone phone = new TrackLoginAuthPhone();
        phone.errcode = errcode;
        phone.errmsg = errmsg;
        // Identical to trackPhoneAuth apart from also setting enter.
        phone.enter = enter;
        Trackers.getInstance().sendTrackData(phone);
    }
}
