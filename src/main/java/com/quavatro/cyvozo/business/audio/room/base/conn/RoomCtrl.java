/*
 * Builds and sends the audio room's client messages: entering and leaving, locking, chat, kicks,
 * muting, shares, likes, paid, combo and free gifts. Every outgoing message is a JSONObject whose
 * "b" entry comes from getBaseJson, which carries the event code and, while a live is current in
 * RoomManager, a pass-through block with its tokens. Fields are filled inside a try block that
 * only prints a JSONException, so a failed put still sends whatever was added before it. Like
 * throttling and the heart color read shared state on RoomManager, and gift sends read and rewrite
 * a stored alert preference.
 */
package com.quavatro.cyvozo.business.audio.room.base.conn;

import android.text.TextUtils;

import com.pelvonia.amino.base.UserManager;
import com.pelvonia.amino.connection.message.MessageCmd;
import com.pelvonia.amino.mine.model.UserInfoModel;
import com.pelvonia.amino.util.storage.StarPrefUtil;
import com.ixvivo.starstar.R;
import com.google.gson.Gson;
import com.cyvozo.gift.prinolia.delegate.model.req.ClubSendGiftParams;
import com.cyvozo.gift.prinolia.delegate.model.req.ClubSendGiftUserParams;
import com.cyvozo.gift.prinolia.delegate.model.req.ReqContinueGiftEndParam;
import com.cyvozo.gift.prinolia.delegate.model.req.ReqPrinoLiaSendParams;
import com.quavatro.cyvozo.base.utils.GlobalContext;
import com.pelvonia.amino.base.utils.collection.CollectionUtils;
import app.util2.StringUtils;
import com.quavatro.cyvozo.business.audio.room.entity.HeartColor;
import com.quavatro.cyvozo.business.audio.room.manager.RoomManager;
import com.quavatro.cyvozo.business.audio.room.manager.RoomTrackManager;
import com.quavatro.cyvozo.common.plugin.model.PrivilegeModel;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class RoomCtrl {

    private static final boolean DEBUG = false;

    /**
     * Created on the first privilege serialization and reused for every later one.
     */
    private static Gson gson;

    /**
     * 进入语聊房
     */
    public static void enterAudioRoom(String liveId, int uid, String fee, int version) {
        //注册语聊房消息观察者
        RoomMessageCenter.getInstance().registerMessageObserver(RoomManager.ins());
        // The observer is registered before the connection call, so it is already listening once
        // entering begins.
        RoomConnectionManager.enterRoom(liveId, fee, uid, version);

    }

    /**
     * 退出语聊房
     */
    public static void leaveAudioRoom() {
        RoomMessageCenter.getInstance().unRegisterMessageObserver(RoomManager.ins());
        // Release removes every remaining observer, not only RoomManager, before the connection is
        // closed.
        RoomMessageCenter.getInstance().release();
        RoomConnectionManager.leaveRoom();
    }

    /**
     * 锁定语聊房
     */
    public static void lockAudioRoom(int uid, String liveId, String password) {

        JSONObject obj = new JSONObject();
        try {
            // setRoomPwd goes out as a COMMON command rather than a dedicated one; the event code
            // in the base block is what tells the kinds apart.
            JSONObject json = getBaseJson("", "c.setRoomPwd");
            obj.put(SDJTag.BASE, json);

            obj.put("userid", uid);
            obj.put("liveid", liveId);
            obj.put("password", password);

        } catch (JSONException e) {
            e.printStackTrace();
        }

        RoomConnectionManager.send(MessageCmd.COMMON, obj);
    }


    public static void publicChat(String content, int to_id, PrivilegeModel poj) {

        JSONObject j = new JSONObject();
        try {
            JSONObject b = getBaseJson("", "c.ch");
            j.put(SDJTag.BASE, b);
            j.put(SDJTag.TIP, "pub");
            j.put(SDJTag.CONTENT, content);
            j.put("to", to_id);
            if (poj != null) {
                // A privilege model that fails to serialize yields an empty string, and the
                // privilege_info key is then left out.
                String str = parsePrivilegeInfo(poj);
                if (!StringUtils.isEmpty(str)) {
                    j.put("privilege_info", new JSONObject(str));
                }
            }

        } catch (JSONException e) {
            e.printStackTrace();
        }

        RoomConnectionManager.send(MessageCmd.CHAT, j);
    }

    private static String parsePrivilegeInfo(PrivilegeModel poj) {
        String str = "";
        // A null model is replaced by a default one, so the result is that model's JSON rather
        // than an empty string.
        if (poj == null) poj = new PrivilegeModel();
        if (gson == null)
            gson = new Gson();
        try {
            str = gson.toJson(poj);
        } catch (Exception e) {
            e.printStackTrace();
            str = "";
        }
        return str;
    }

    /**
     * 发送踢人
     */
    public static void sendRoomKickPerson(int user_id, String liveId, int kick_id) {

        // The ids array carries user_id, while the userid field below carries kick_id.
        JSONArray array = new JSONArray();
        array.put(user_id);


        JSONObject obj = new JSONObject();
        try {
            //base
            JSONObject json = getBaseJson("", "c.lku");
            obj.put(SDJTag.BASE, json);

            //ids
            obj.put("ids", array);

            obj.put("liveid", liveId);
            obj.put("userid", kick_id);

        } catch (JSONException e) {
            e.printStackTrace();
        }

        RoomConnectionManager.send(MessageCmd.LIVE_KICK, obj);
    }

    private static String getNick() {
        UserInfoModel userModel = UserManager.ins().getUserInfo();
        // Empty when no user info is loaded, so the share text then starts directly with the
        // localized string.
        return (userModel != null) ? userModel.getNickname() : "";
    }


    /**
     * 语聊房分享
     *
     * @param type   分享类型
     * @param source 分享渠道
     */
    public static void roomShare(String source, String type) {

        JSONObject obj = new JSONObject();
        try {
            // 公参
            JSONObject json = getBaseJson("", "c.sl");
            obj.put(SDJTag.BASE, json);

            // type
            obj.put("type", type);

            // c
            obj.put(SDJTag.CONTENT, getNick() + GlobalContext.getString(R.string.live_shared_live));

            // pf
            obj.put("pf", source);

            obj.put("action_share", true);

        } catch (JSONException e) {
            e.printStackTrace();
        }

        RoomConnectionManager.send(MessageCmd.USER_SHARE, obj);
    }


    /**
     * 点亮
     */
    public static void like(HeartColor heartColor, boolean is_sys, int requestID) {
        if (heartColor == null) return;
        // Throttle: with likeFreq 3 the window is 3000 ms, so a like 2500 ms after the last one is
        // dropped; -1 means no like has been sent yet.
        if (RoomManager.ins().lastLikeTime != -1
                && (System.currentTimeMillis() - RoomManager.ins().lastLikeTime) <= RoomManager.ins().likeFreq * 1000) {
            return;
        }

        // The timestamp is recorded before the message is built, so a like counts toward the
        // window even if a JSON step fails.
        RoomManager.ins().lastLikeTime = System.currentTimeMillis();

        JSONObject obj = new JSONObject();
        try {
            // 公参
            JSONObject json = getBaseJson("", "c.lk");
            obj.put(SDJTag.BASE, json);

            // The color goes out as an [R, G, B] array under the "cl" key.
            JSONArray array = new JSONArray();
            array.put(heartColor.R);
            array.put(heartColor.G);
            array.put(heartColor.B);

            obj.put(SDJTag.COLOR, array);
            obj.put("id", requestID);
            // Booleans are encoded as 1 or 0.
            obj.put("sys", is_sys == true ? 1 : 0);
        } catch (JSONException e) {
            e.printStackTrace();
        }

        RoomConnectionManager.send(MessageCmd.LIKE, obj);
    }

    /**
     * 禁言
     */
    public static void forbidChat(int to_id) {

        JSONObject obj = new JSONObject();
        try {
            // 公参
            JSONObject json = getBaseJson("", "c.cf");
            obj.put(SDJTag.BASE, json);

            obj.put("to", to_id);
        } catch (JSONException e) {
            e.printStackTrace();
        }

        RoomConnectionManager.send(MessageCmd.CHAT_FOBIDDEN, obj);
    }

    /**
     * 解除禁言
     */
    public static void delForbidChat(int to_id) {

        JSONObject obj = new JSONObject();
        try {
            // 公参
            JSONObject json = getBaseJson("", "c.dcf");
            obj.put(SDJTag.BASE, json);
            obj.put("to", to_id);
        } catch (JSONException e) {
            e.printStackTrace();
        }

        // Unmuting goes out as a COMMON command, while muting above uses CHAT_FOBIDDEN.
        RoomConnectionManager.send(MessageCmd.COMMON, obj);
    }

    /**
     * 赠送连击礼物结束
     */

    public static void continueGiftEnd(ReqContinueGiftEndParam param) {
        JSONObject o = new JSONObject();
        try {
            // 公参
            JSONObject base = getBaseJson("", "c.gc");
            o.put(SDJTag.BASE, base);


            // Receiver selection is exclusive and ordered: a non-empty club receiver list wins,
            // then link params, and only with neither is the request's own non-zero buz_id used.
            if (param.clubSendGiftParams != null && !CollectionUtils.isEmpty(param.clubSendGiftParams.rcv_info)) {
                o.put("rcv_info", getClubSendGiftRcvInfoValue(param.clubSendGiftParams));
                o.put("sg_type", param.clubSendGiftParams.sg_type);
            } else if (param.params != null) {
                if (!param.params.isHost) {
                    o.put("link_id", param.params.link_id);
                    // The link count is sent one higher, so a link_num of 2 goes out as 3.
                    o.put("link_num", param.params.link_num + 1);
                    o.put("rcv", param.params.rcv);
                }

                // This check runs for hosts too, so a host with type 0 still gets buz_id 1200 even
                // though the link fields were skipped.
                if (param.params.type == 0) {
                    o.put("buz_id", 1200);
                }
            } else if (param.buz_id != 0) {
                o.put("buz_id", param.buz_id);
            }

            o.put("gift_id", param.gift_id);
            o.put("combo_code", param.combo_code);

            if (param.privilege_info != null) {
                String str = parsePrivilegeInfo(param.privilege_info);
                if (!StringUtils.isEmpty(str)) {
                    o.put("privilege_info", new JSONObject(str));
                }
            }

        } catch (JSONException e) {
            e.printStackTrace();
        }

        RoomConnectionManager.send(MessageCmd.GIFT_PUB_MSG, o);
    }


    /**
     * 直播间赠送礼物
     */

    public static void sendGift(ReqPrinoLiaSendParams param) {
        // A null request or a buz_id of 0 both end up passing 0 as the business id.
        if (param != null && param.buz_id != 0) {
            sendGift(param, param.buz_id);
        } else {
            sendGift(param, 0);
        }

    }


    public static void sendGift(ReqPrinoLiaSendParams param, int buzId) {
        JSONObject o = new JSONObject();

        try {
            // 公参
            JSONObject base = getBaseJson("", "c.g");
            o.put(SDJTag.BASE, base);

            o.put("id", param.giftId);

            o.put("repeat", param.repeat);
            o.put("bundle", param.bundle);

            // The stored alert switch defaults to 2 and is sent as read; it is then written back
            // with 0 turned into 2, so a stored 0 is sent once and becomes 2 afterwards.
            int alertInt = StarPrefUtil.getIntData("GIFT_CONSUME_ALERT_SWITCH", 2);
            o.put("alert_switch", alertInt);
            StarPrefUtil.setIntData("GIFT_CONSUME_ALERT_SWITCH", alertInt == 0 ? 2 : alertInt);

            JSONArray colorArray = new JSONArray();
            // The current heart color from RoomManager is used; without one a fixed fallback
            // triple is sent.
            HeartColor heartColor = RoomManager.ins().heartColor;
            if (heartColor != null) {
                colorArray.put(heartColor.R);
                colorArray.put(heartColor.G);
                colorArray.put(heartColor.B);
            } else {
                colorArray.put(109);
                colorArray.put(198);
                colorArray.put(232);
            }
            o.put(SDJTag.COLOR, colorArray);
            o.put("seq", param.seq);
            o.put("gt", param.gt);
            o.put("combo_code", param.combo_code);
            // This buz_id may be replaced further down, because JSONObject.put overwrites an
            // existing key.
            o.put("buz_id", buzId);
            o.put("bz_type", param.bz_type);

            if (param.clubSendGiftParams != null && !CollectionUtils.isEmpty(param.clubSendGiftParams.rcv_info)) {
                o.put("rcv_info", getClubSendGiftRcvInfoValue(param.clubSendGiftParams));
                o.put("sg_type", param.clubSendGiftParams.sg_type);
            } else if (param.params != null) {
                if (!param.params.isHost) {
                    JSONObject pa = new JSONObject();
                    pa.put("link_id", param.params.link_id);
                    pa.put("link_num", param.params.link_num + 1);
                    // Unlike continueGiftEnd, link_id and link_num are nested under "params" here
                    // instead of sitting at the top level.
                    o.put("params", pa);
                    o.put("rcv", param.params.rcv);
                }
                if (param.params.type == 0) {
                    // Overwrites the buz_id put above with 1200 whenever the link params have type
                    // 0.
                    o.put("buz_id", 1200);
                }
            }

            if (param.privilege_info != null) {
                String str = parsePrivilegeInfo(param.privilege_info);
                if (!StringUtils.isEmpty(str)) {
                    o.put("privilege_info", new JSONObject(str));
                }
            }

            // Checked last, so a request buz_id of 1700 wins over both the passed buzId and the
            // 1200 override.
            if (param.buz_id == 1700) {
                o.put("buz_id", 1700);
            }

        } catch (JSONException e) {
            e.printStackTrace();
        }

        RoomConnectionManager.send(MessageCmd.USER_SEND_GIFT, o);
    }

    private static JSONArray getClubSendGiftRcvInfoValue(ClubSendGiftParams clubSendGiftParams) throws JSONException {
        JSONArray array = new JSONArray();
        // Null entries in the receiver list are skipped, so the array can be shorter than
        // rcv_info.
        for (int i = 0, size = clubSendGiftParams.rcv_info.size(); i < size; i++) {
            ClubSendGiftUserParams params = clubSendGiftParams.rcv_info.get(i);
            if (params != null) {
                JSONObject jsonObject = new JSONObject();
                jsonObject.put("uid", params.uid);
                jsonObject.put("pos", params.pos);
                array.put(jsonObject);
            }
        }
        return array;
    }


    /**
     * Sends seq separate free-gift messages, each with repeat and bundle fixed at 1 and the total
     * seq in every message; for example seq 3 sends three messages, each with seq 3. A seq of zero
     * or less sends nothing.
     */
    public static void sendFreeStarGift(int giftid, int seq) {
        if (seq > 0) {
            int repeat = 1;
            // The loop counter only sets the number of sends and is never put into a message.
            for (int i = 1; i <= seq; i++) {
                JSONObject o = new JSONObject();
                try {
                    // 公参
                    JSONObject base = getBaseJson("", "c.fg");
                    o.put(SDJTag.BASE, base);

                    o.put("id", giftid);

                    o.put("repeat", repeat);
                    o.put("bundle", repeat);

                    // Each iteration repeats the alert-switch read and write, so a stored 0 goes
                    // out in the first message only and 2 in the rest.
                    int alertInt = StarPrefUtil.getIntData("GIFT_CONSUME_ALERT_SWITCH", 2);
                    o.put("alert_switch", alertInt);
                    StarPrefUtil.setIntData("GIFT_CONSUME_ALERT_SWITCH", alertInt == 0 ? 2 : alertInt);

                    JSONArray colorArray = new JSONArray();
                    HeartColor heartColor = RoomManager.ins().heartColor;
                    if (heartColor != null) {
                        colorArray.put(heartColor.R);
                        colorArray.put(heartColor.G);
                        colorArray.put(heartColor.B);
                    } else {
                        colorArray.put(109);
                        colorArray.put(198);
                        colorArray.put(232);
                    }
                    o.put(SDJTag.COLOR, colorArray);
                    o.put("seq", seq);

                } catch (JSONException e) {
                    e.printStackTrace();
                }
                RoomConnectionManager.send(MessageCmd.FREE_STAR_GIFT, o);
            }
        }


    }


    /**
     * Every call in this class passes an empty requestID, so the base block holds only "ev" plus,
     * while a live is current, the pass-through block.
     */
    public static JSONObject getBaseJson(String requestID, String ev) {
        JSONObject obj = new JSONObject();

        try {
            if (!TextUtils.isEmpty(requestID)) {
                obj.put("id", requestID);
            }

            obj.put("ev", ev);
            if (RoomManager.ins().currentLive != null) {
                JSONObject pass = new JSONObject();
                pass.put("token", RoomManager.ins().currentLive.token);
                // The card token is always present in pass-through, as an empty string when none
                // was recorded on entering.
                pass.put("card_token", !TextUtils.isEmpty(RoomTrackManager.ins().enterCardToken) ? RoomTrackManager.ins().enterCardToken : "");
                // fan is added as 0 only when the live has no creator or the creator id is not
                // positive; otherwise the key is left out.
                if (RoomManager.ins().currentLive.creator == null
                        || RoomManager.ins().currentLive.creator.id <= 0) {
                    pass.put("fan", 0);
                }

                obj.put("pass-through", pass);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }

        return obj;
    }

    /**
     * 分享事件
     */
    public static void sendShareMsg(String source, String type) {
        // Delegates unchanged to roomShare with the same argument order.
        roomShare(source, type);
    }


    /**
     * Short JSON keys used in room messages; BASE "b" is also the key RoomMessageCenter reads the
     * event code from on incoming messages.
     */
    public static final class SDJTag {

        //base
        public static final String BASE = "b";

        //私密房
        public static final String AUTH = "au";

        //角色
        public static final String ROLE = "r";

        //踢人的权限
        public static final String KICK_PERSON_JURISDICTION = "lku";

        //牌子礼物关联字段
        public static final String BAG_GIFT = "gift";

        public static final String BARRAGE_PRICE = "br";

        // 进房用户 被踢
        public static final String ERR = "err";//服务器返回时使用的tag
        public static final String KICK_FROM = "from";//服务器返回的from
        public static final String KICK_FROM_LKU = "lku";//被踢的admin返回的from（管理员踢被踢人）
        public static final String KICK_FROM_BL = "bl";//被踢的from（管理员踢为其他类型人）
        public static final String KICK_TIME = "remaining_time";//房间倒计时


        public static final String NEW_AUTH = "nau";
        public static final String MANAGER = "m";


        public static final String COLOR = "cl";// 颜色

        public static final String CHAT_FORBID = "cf";

        public static final String CONTENT = "c";



        public static final String TIP = "tp";

        /**
         * 后台为给部分用户奖励礼物 使用UPGRADE_GIFT_ID BAG_GIFT_ID放入该字段内
         */
        public static final String UPGRADE_GIFT = "upgrade_gift";
    }




}
