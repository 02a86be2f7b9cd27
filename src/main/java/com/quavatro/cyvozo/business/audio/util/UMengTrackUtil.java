/*
 * Builds analytics events and sends them through MobclickAgent.onEventObject under fixed event
 * names. Every upload method starts from getUMengEventMap, which seeds the map with uid, cv, imei
 * and a formatted datetime, then adds its own fields. Each method then copies the whole map into a
 * "data" JSON string and removes "datetime" from the top level before sending. The uid, cv and
 * imei values are looked up once and kept in static fields, so later events reuse them without
 * asking UserManager or AtomManager again.
 */
package com.quavatro.cyvozo.business.audio.util;

import android.text.TextUtils;

import com.pelvonia.amino.base.UserManager;
import com.pelvonia.amino.network.atom.AtomManager;
import com.quavatro.cyvozo.base.utils.GlobalContext;
import com.pelvonia.amino.base.utils.text.TimeUtils;
import com.quavatro.cyvozo.business.audio.club.ClubManagerInstance;
import com.quavatro.cyvozo.json.Jsons;
import com.quavatro.cyvozo.logger.IKLog;
import com.umeng.analytics.MobclickAgent;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

public class UMengTrackUtil {
    /**
     * Cached identity values; an empty string means "not resolved yet", so the matching getter
     * looks the value up again on its next call.
     */
    private static String uid = "";
    private static String cv = "";
    private static String imei = "";

    public static void uploadBasicInstall() {
        Map<String, Object> map = getUMengEventMap();
        // "data" is serialized before "datetime" is removed, so the timestamp survives only inside
        // this JSON string; swapping the two lines would drop it from the event entirely.
        map.put("data", Jsons.toJson(map));
        map.remove("datetime");
        MobclickAgent.onEventObject(GlobalContext.getAppContext(), "basic_install", map);
    }

    public static void uploadBasicStartUp() {
        Map<String, Object> map = getUMengEventMap();
        map.put("data", Jsons.toJson(map));
        map.remove("datetime");
        MobclickAgent.onEventObject(GlobalContext.getAppContext(), "basic_startup", map);
    }

    public static void uploadLoginResult(String platform, int is_first_login, int err, String msg) {
        // An err of 0 is treated as success; any other code, negative included, is reported as a
        // failure together with its message.
        if (err == 0) {
            uploadLoginSuccess(platform, is_first_login);
        } else {
            uploadLoginFailure(platform, err, msg);
        }
    }

    private static void uploadLoginSuccess(String platform, int is_first_login) {
        Map<String, Object> map = getUMengEventMap();
        map.put("platform", platform);
        map.put("first_login", "" + is_first_login);
        map.put("data", Jsons.toJson(map));
        map.remove("datetime");
        MobclickAgent.onEventObject(GlobalContext.getAppContext(), "login_success", map);
    }

    private static void uploadLoginFailure(String platform, int err, String msg) {
        Map<String, Object> map = getUMengEventMap();
        map.put("platform", platform);
        // Code and message are joined into one attribute, e.g. err 1001 and msg "timeout" give
        // "1001_timeout"; a null msg becomes the text "null".
        map.put("err", err + "_" + msg);
        map.put("data", Jsons.toJson(map));
        map.remove("datetime");
        MobclickAgent.onEventObject(GlobalContext.getAppContext(), "login_failure", map);
    }

    public static void uploadEnterRoomSuccess(String rid, String from) {
        Map<String, Object> map = getUMengEventMap();
        map.put("rid", rid);
        map.put("from", from);
        IKLog.d("enter from umeng: " + from);
        map.put("data", Jsons.toJson(map));
        map.remove("datetime");
        MobclickAgent.onEventObject(GlobalContext.getAppContext(), "enter_room_success", map);
    }

    //from 需要加上，区分创建房间的来源方式
    public static void uploadCreateRoomSuccess(String rid, String from) {
        Map<String, Object> map = getUMengEventMap();
        map.put("rid", rid);
        map.put("from", from);
        map.put("data", Jsons.toJson(map));
        map.remove("datetime");
        MobclickAgent.onEventObject(GlobalContext.getAppContext(), "create_room_success", map);
    }

    public static void uploadLeaverRoomFromBack(String rid) {
        Map<String, Object> map = getUMengEventMap();
        map.put("rid", rid);
        map.put("data", Jsons.toJson(map));
        map.remove("datetime");
        MobclickAgent.onEventObject(GlobalContext.getAppContext(), "leave_room_from_back", map);
    }

    public static void uploadSendGiftSuccess(JSONObject jsonGift) {
        if (jsonGift == null) {
            return;
        }
        Map<String, Object> map = getUMengEventMap();
        // optInt yields 0 when the gift JSON has no usable "id", so such gifts are reported with
        // giftid "0".
        map.put("giftid", "" + jsonGift.optInt("id"));
        // The room id is not a parameter here; it is read from the club manager's current show
        // when the event is built.
        map.put("rid", ClubManagerInstance.getInstance().getCurrentShowId());
        map.put("data", Jsons.toJson(map));
        map.remove("datetime");
        MobclickAgent.onEventObject(GlobalContext.getAppContext(), "send_gift_success", map);
    }

    public static void uploadSendGiftFailure(JSONObject jsonGift, String err, String msg) {
        if (jsonGift == null) {
            return;
        }
        Map<String, Object> map = getUMengEventMap();
        map.put("giftid", "" + jsonGift.optInt("id"));
        map.put("rid", ClubManagerInstance.getInstance().getCurrentShowId());
        map.put("err", err + "_" + msg);
        map.put("data", Jsons.toJson(map));
        map.remove("datetime");
        MobclickAgent.onEventObject(GlobalContext.getAppContext(), "send_gift_failure", map);
    }

    public static void uploadShareToHall(String rid, String result, String err) {
        Map<String, Object> map = getUMengEventMap();
        map.put("rid", rid);
        map.put("result", result);
        // "err" is added only when non-empty, so success reports carry no "err" key at all, either
        // at the top level or inside "data".
        if (!TextUtils.isEmpty(err)) {
            map.put("err", err);
        }
        map.put("data", Jsons.toJson(map));
        map.remove("datetime");
        MobclickAgent.onEventObject(GlobalContext.getAppContext(), "share_to_hall", map);
    }

    public static void uploadApplyMic(String rid) {
        Map<String, Object> map = getUMengEventMap();
        map.put("rid", rid);
        map.put("data", Jsons.toJson(map));
        map.remove("datetime");
        MobclickAgent.onEventObject(GlobalContext.getAppContext(), "apply_mic", map);
    }


    public static void uploadRoomChat(String rid) {
        Map<String, Object> map = getUMengEventMap();
        map.put("rid", rid);
        map.put("data", Jsons.toJson(map));
        map.remove("datetime");
        MobclickAgent.onEventObject(GlobalContext.getAppContext(), "room_chat", map);
    }

    public static void uploadPrivateChat(String to) {
        Map<String, Object> map = getUMengEventMap();
        map.put("to", to);
        map.put("data", Jsons.toJson(map));
        map.remove("datetime");
        MobclickAgent.onEventObject(GlobalContext.getAppContext(), "private_chat", map);
    }

    public static void uploadShare(String platform, String rid) {
        Map<String, Object> map = getUMengEventMap();
        map.put("platform", platform);
        map.put("rid", rid);
        map.put("data", Jsons.toJson(map));
        map.remove("datetime");
        MobclickAgent.onEventObject(GlobalContext.getAppContext(), "share", map);
    }

    public static void uploadChargeSuccess(String app_product_id, String platform) {
        Map<String, Object> map = getUMengEventMap();
        map.put("platform", platform);
        map.put("app_product_id", app_product_id);
        map.put("data", Jsons.toJson(map));
        map.remove("datetime");
        MobclickAgent.onEventObject(GlobalContext.getAppContext(), "charge_success", map);
    }

    public static void uploadChargeFailure(String app_product_id, String platform, String err, String msg) {
        Map<String, Object> map = getUMengEventMap();
        map.put("platform", platform);
        map.put("app_product_id", app_product_id);
        map.put("err", err + "_" + msg);
        map.put("data", Jsons.toJson(map));
        map.remove("datetime");
        MobclickAgent.onEventObject(GlobalContext.getAppContext(), "charge_failure", map);
    }

    /**
     * Only the shared base fields are filled here; callers must add their own fields before
     * building "data" and removing "datetime", in that order.
     */
    private static Map<String, Object> getUMengEventMap() {
        Map<String, Object> jsonObject = new HashMap<>();
        jsonObject.put("uid", getUid());
        jsonObject.put("cv", getCv());
        jsonObject.put("imei", getImei());
        jsonObject.put("datetime", getPerTime());
        return jsonObject;
    }

    private static String getPerTime() {
        // Local time to the second; it is taken when the map is built, not when the event is
        // delivered.
        return TimeUtils.formatTimestamp(System.currentTimeMillis(), "yyyy-MM-dd HH:mm:ss");
    }

    private static String getUid() {
        if (!TextUtils.isEmpty(uid)) {
            return uid;
        }

        // String concatenation turns a null uid object into the text "null", which the next line
        // treats the same as "0".
        String value = "" + UserManager.ins().getUid();
        // A missing uid ("0" or "null") is stored as empty, so it is looked up again on the next
        // event, e.g. after login; only a real uid stays cached.
        uid = "0".equals(value) || "null".equals(value) ? "" : value;
        // The placeholder "0" is returned but not cached, so before login every event repeats the
        // UserManager lookup.
        return TextUtils.isEmpty(uid) ? "0" : uid;
    }

    private static String getCv() {
        if (!TextUtils.isEmpty(cv)) {
            return cv;
        }

        // A missing "cv" entry leaves the field null, which TextUtils.isEmpty treats as empty, so
        // the lookup is retried next time and "0" is sent meanwhile.
        cv = (String) AtomManager.getInstance().getAtomParamsMap().get("cv");
        return TextUtils.isEmpty(cv) ? "0" : cv;
    }

    private static String getImei() {
        if (!TextUtils.isEmpty(imei)) {
            return imei;
        }

        imei = (String) AtomManager.getInstance().getAtomParamsMap().get("imei");
        return TextUtils.isEmpty(imei) ? "0" : imei;
    }
}
