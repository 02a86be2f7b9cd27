/*
 * Sends analytics events to the Umeng SDK through MobclickAgent, with one static method per event.
 * Each reporter takes a fresh map from getBaseParams, which fills in uid, app version, IMEI and
 * the current time. The reporter adds its own fields, serializes the whole map into a "data" JSON
 * string, removes the top-level datetime and posts the map under a fixed event name. The uid,
 * version and IMEI lookups share static caches, so once a usable value is found they stop querying
 * the session and stats objects.
 */
package f.n.c.analytics;

import android.text.TextUtils;

import androidx.annotation.NonNull;

import com.quavatro.cyvozo.logger.IKLog;
import com.umeng.analytics.MobclickAgent;

import app.audio.club.link.ClubRoomManager;
import app.base.AppContext;
import com.pelvonia.amino.base.utils.text.TimeUtils;
import json.JsonUtils;
import app.login.UserSessionManager;
import app.network2.AtomStats;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

public class Analytics {

    /**
     * Process-wide caches filled lazily by the getters below. An empty string means the value has
     * not been loaded yet, so reads should go through the getters rather than these fields.
     */
    public static String cachedUid = "";
    public static String cachedAppVersion = "";
    public static String cachedImei = "";

    /**
     * Reads the "cv" entry of the stats extra params on first use. A null or empty result is
     * stored but still fails the isEmpty check, so this call reports "0" and the next call reads
     * the params again. A stored "5.2.1" is returned straight from the cache on every later call.
     */
    public static String getAppVersion() {
        if (!TextUtils.isEmpty(Analytics.cachedAppVersion)) {
            return cachedAppVersion;
        }
        Analytics.cachedAppVersion = (String) AtomStats.getInstance().getExtraParams().get("cv");
        return TextUtils.isEmpty(cachedAppVersion) ? "0" : cachedAppVersion;
    }

    /**
     * Imei
     */
    public static String getImei() {
        // Follows the same lazy pattern as getAppVersion with the "imei" key: a missing value
        // returns "0" without sticking, so a later call retries.
        if (!TextUtils.isEmpty(cachedImei)) {
            return cachedImei;
        }
        Analytics.cachedImei = (String) AtomStats.getInstance().getExtraParams().get("imei");
        return TextUtils.isEmpty(cachedImei) ? "0" : cachedImei;
    }

    @NonNull
    public static String getDateTime() {
        // Formats the current clock in 24-hour time to whole seconds. Only the JSON in "data"
        // keeps this value, since every reporter removes the top-level key.
        return TimeUtils.format(System.currentTimeMillis(), "yyyy-MM-dd HH:mm:ss");
    }

    @NonNull
    public static Map<String, Object> getBaseParams() {
        // Builds a new map on each call, so each reporter can add and remove keys without
        // affecting other events.
        Map<String, Object> map = new HashMap<>();
        map.put("uid", getUid());
        map.put("cv", getAppVersion());
        map.put("imei", getImei());
        map.put("datetime", getDateTime());
        return map;
    }


    public static String getUid() {
        if (!TextUtils.isEmpty(cachedUid)) {
            return cachedUid;
        }
        // A uid of "0" means no one is logged in yet. It is not cached, so the next call reads
        // the session again. Any other value stays cached for the life of the process.
        String uid = UserSessionManager.getInstance().getUid() + "";
        if (!"0".equals(uid)) {
            cachedUid = uid;
        }
        // The result is the session uid as text, or "0" when that text is empty, so callers never
        // receive an empty uid.
        return TextUtils.isEmpty(uid) ? "0" : uid;
    }
    /**
     * 申请上麦总次数
     *
     * @param roomId 房间号
     */
    public static void reportApplyMic(String roomId) {
        Map<String, Object> params = getBaseParams();
        params.put("rid", roomId);
        // The JSON is built after the event fields are added, so it holds every key including
        // datetime. "data" itself is absent from the JSON because toJson runs before put. The next
        // line then drops datetime, leaving it only inside data. Every reporter below follows this
        // same order, and swapping the two steps would lose datetime from the payload.
        params.put("data", JsonUtils.toJson(params));
        params.remove("datetime");
        MobclickAgent.onEventObject(AppContext.getAppContext(), "apply_mic", params);
    }

    /**
     * 安装应用
     */
    public static void reportInstall() {
        Map<String, Object> params = getBaseParams();
        params.put("data", JsonUtils.toJson(params));
        params.remove("datetime");
        MobclickAgent.onEventObject(AppContext.getAppContext(), "basic_install", params);
    }

    /**
     * 启动应用
     */
    public static void reportStartup() {
        Map<String, Object> params = getBaseParams();
        params.put("data", JsonUtils.toJson(params));
        params.remove("datetime");
        MobclickAgent.onEventObject(AppContext.getAppContext(), "basic_startup", params);
    }

    /**
     * 充值失败
     */
    public static void reportChargeFailure(String productId, String platform, String errCode, String errDesc) {
        Map<String, Object> params = getBaseParams();
        params.put("platform", platform);
        params.put("app_product_id", productId);
        // Joins code and description with an underscore: errCode "E2" and errDesc "cancelled" give
        // "E2_cancelled", and a null part appears as the text "null".
        params.put("err", errCode + "_" + errDesc);
        params.put("data", JsonUtils.toJson(params));
        params.remove("datetime");
        MobclickAgent.onEventObject(AppContext.getAppContext(), "charge_failure", params);
    }

    /**
     * 充值成功
     */
    public static void reportChargeSuccess(String productId, String platform) {
        Map<String, Object> params = getBaseParams();
        params.put("platform", platform);
        params.put("app_product_id", productId);
        params.put("data", JsonUtils.toJson(params));
        params.remove("datetime");
        MobclickAgent.onEventObject(AppContext.getAppContext(), "charge_success", params);
    }

    /**
     * 主播开房
     */
    public static void reportCreateRoomSuccess(String roomId, String from) {
        Map<String, Object> params = getBaseParams();
        params.put("rid", roomId);
        params.put("from", from);
        params.put("data", JsonUtils.toJson(params));
        params.remove("datetime");
        MobclickAgent.onEventObject(AppContext.getAppContext(), "create_room_success", params);
    }

    /**
     * 成功进入直播间
     */
    public static void reportEnterRoomSuccess(String roomId, String from) {
        Map<String, Object> params = getBaseParams();
        params.put("rid", roomId);
        params.put("from", from);
        IKLog.d("enter from umeng: " + from);
        params.put("data", JsonUtils.toJson(params));
        params.remove("datetime");
        MobclickAgent.onEventObject(AppContext.getAppContext(), "enter_room_success", params);
    }

    /**
     * 后台返回主页退出直播房统计
     */
    public static void reportLeaveRoomFromBack(String roomId) {
        Map<String, Object> params = getBaseParams();
        params.put("rid", roomId);
        params.put("data", JsonUtils.toJson(params));
        params.remove("datetime");
        MobclickAgent.onEventObject(AppContext.getAppContext(), "leave_room_from_back", params);
    }

    /**
     * 登录失败
     */
    public static void loginFailure(String platform, int errNo, String errStr) {
        Map<String, Object> params = getBaseParams();
        params.put("platform", platform);
        params.put("err", errNo + "_" + errStr);
        params.put("data", JsonUtils.toJson(params));
        params.remove("datetime");
        MobclickAgent.onEventObject(AppContext.getAppContext(), "login_failure", params);
    }

    public static void reportLoginResult(String platform, int firstLogin, int errNo, String errStr) {
        // Any errNo other than 0 counts as a failure, including negative codes. firstLogin is only
        // used on the success path and errStr only on failure.
        if (errNo == 0) {
            loginSuccess(platform, firstLogin);
        } else {
            loginFailure(platform, errNo, errStr);
        }
    }

    /**
     * 登录成功
     */
    public static void loginSuccess(String platform, int firstLogin) {
        Map<String, Object> params = getBaseParams();
        params.put("platform", platform);
        // Stores the flag as text, so firstLogin 1 is sent as "1".
        params.put("first_login", "" + firstLogin);
        params.put("data", JsonUtils.toJson(params));
        params.remove("datetime");
        MobclickAgent.onEventObject(AppContext.getAppContext(), "login_success", params);
    }

    /**
     * 发起私聊统计事件
     *
     * @param uid 对方的uid
     */
    public static void reportPrivateChat(String uid) {
        Map<String, Object> params = getBaseParams();
        params.put("to", uid);
        params.put("data", JsonUtils.toJson(params));
        params.remove("datetime");
        MobclickAgent.onEventObject(AppContext.getAppContext(), "private_chat", params);
    }

    /**
     * 直播间统计
     */
    public static void reportRoomChat(String roomId) {
        Map<String, Object> params = getBaseParams();
        params.put("rid", roomId);
        params.put("data", JsonUtils.toJson(params));
        params.remove("datetime");
        MobclickAgent.onEventObject(AppContext.getAppContext(), "room_chat", params);
    }

    public static void reportSendGiftFailure(JSONObject data, String errorCode, String errorMessage) {
        // A null gift object sends no event at all.
        if (data == null)
            return;
        Map<String, Object> params = getBaseParams();
        // optInt yields 0 when "id" is missing or not convertible to a number, so such gifts are
        // reported as giftid "0".
        params.put("giftid", data.optInt("id") + "");
        // Takes the room id from the current club room session rather than from a parameter, so it
        // reflects whichever room is active when this runs.
        params.put("rid", ClubRoomManager.getInstance().getShowId());
        params.put("err", errorCode + "_" + errorMessage);
        params.put("data", JsonUtils.toJson(params));
        params.remove("datetime");
        MobclickAgent.onEventObject(AppContext.getAppContext(), "send_gift_failure", params);
    }

    /**
     * 送礼成功
     */
    public static void reportSendGiftSuccess(JSONObject data) {
        if (data == null)
            return;
        Map<String, Object> params = getBaseParams();
        params.put("giftid", data.optInt("id") + "");
        params.put("rid", ClubRoomManager.getInstance().getShowId());
        params.put("data", JsonUtils.toJson(params));
        params.remove("datetime");
        MobclickAgent.onEventObject(AppContext.getAppContext(), "send_gift_success", params);
    }

    /**
     * 分享统计事件
     *
     * @param roomId 直播间Id
     */
    public static void reportShareToHall(String roomId, String result, String errorCode) {
        Map<String, Object> params = getBaseParams();
        params.put("rid", roomId);
        params.put("result", result);
        // Adds err only for a non-null, non-empty code, so a call without one carries just rid and
        // result beyond the base fields.
        if (!TextUtils.isEmpty(errorCode)) {
            params.put("err", errorCode);
        }
        params.put("data", JsonUtils.toJson(params));
        params.remove("datetime");
        MobclickAgent.onEventObject(AppContext.getAppContext(), "share_to_hall", params);
    }
}
