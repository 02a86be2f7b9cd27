/*
 * Static helpers that build the JSON payloads for room actions such as gifts, public chat,
 * sharing, room passwords and muting, and send them through RoomConnection.sendIfInRoom. These
 * sends are dropped when not in a room. Each payload starts with a "b" event block from
 * ProfileViewHelper carrying an event code such as "c.g". A JSONException is printed and the
 * partly built payload is still sent. joinRoom and leaveRoomMessages attach RoomManager to the
 * message center and enter or leave the room.
 */
package app.room.connection;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.ixvivo.starstar.R;
import com.google.gson.Gson;
import com.cyvozo.gift.prinolia.delegate.model.req.ClubSendGiftParams;
import com.cyvozo.gift.prinolia.delegate.model.req.ClubSendGiftUserParams;
import com.cyvozo.gift.prinolia.delegate.model.req.ReqContinueGiftEndParam;
import com.quavatro.cyvozo.business.room.model.manager.RoomManager;
import com.quavatro.cyvozo.business.room.ui.bean.HeartColor;
import com.quavatro.cyvozo.common.plugin.model.PrivilegeModel;
import com.quavatro.cyvozo.common.plugin.model.UserModel;

import app.base.AppContext;
import modules.base.common.kit.app.utils.ListUtils;
import app.util2.StringUtils;
import app.connection2.CommandCodes;
import app.login.UserSessionManager;
import app.storage.AppPreferences;
import app.util2.ProfileViewHelper;
import gift.send.GiftSendRequest;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class RoomMessageSender {

    public static void sendContinueGift(@Nullable ReqContinueGiftEndParam param) {
        if (param == null) {
            return;
        }
        JSONObject data = new JSONObject();
        try {

            JSONObject b = ProfileViewHelper.buildEventJson("", "c.gc");
            data.put("b", b);

            // Picks the receivers in order: a non-empty club rcv_info list, else single-target
            // params, else only a nonzero buz_id. For a non-host target, link_num is sent one
            // higher than stored, so 2 becomes 3.
            if (null != param.clubSendGiftParams && !ListUtils.isEmpty(param.clubSendGiftParams.rcv_info)) {
                data.put("rcv_info", buildRcvInfo(param.clubSendGiftParams));//选中人的集体
                data.put("sg_type", param.clubSendGiftParams.sg_type);
            } else if (null != param.params) {
                if (!param.params.isHost) {//如果单一不是房主
                    data.put("link_id", param.params.link_id);//主持这条麦
                    data.put("link_num", param.params.link_num + 1);//选中人的条麦
                    data.put("rcv", param.params.rcv);//选中人的
                }
                // type 0 with single-target params sets buz_id to 1200.
                if (param.params.type == 0) {
                    data.put("buz_id", 1200);
                }
            } else {
                if (param.buz_id != 0)
                    data.put("buz_id", param.buz_id);//送礼业务id
            }
            data.put("gift_id", param.gift_id);//礼物id
            data.put("combo_code", param.combo_code);
            if (param.privilege_info != null) {
                String privilege_info = privilegeJson(param.privilege_info);
                if (!StringUtils.isEmpty(privilege_info))
                    data.put("privilege_info", new JSONObject(privilege_info));
            }
        } catch (JSONException ignored) {
            ignored.printStackTrace();
        }
        RoomConnection.sendIfInRoom(CommandCodes.continueGiftCmd, data);
    }

    /**
     * 对某个用户点DCF
     *
     * @param uid 被点DCF的用户uid
     */
    public static void sendDcToUser(final int uid) {
        JSONObject data = new JSONObject();
        try {
            JSONObject b = ProfileViewHelper.buildEventJson("", "c.dcf");
            data.put("b", b);
            data.put("to", uid);
        } catch (JSONException ignored) {
            ignored.printStackTrace();
        }
        // Uses the same command as sendRoomPassword; the "c.dcf" event block sets the two apart.
        RoomConnection.sendIfInRoom(CommandCodes.command21, data);
    }

    /**
     * 进入房间
     *
     * @param from     : 用户从哪里跳转过来的
     * @param fromUid: 邀请来源的UID
     */
    public static void joinRoom(String liveId, int liveType, String from, int fromUid) {
        // The listener is attached before entering, so messages that follow the join reach
        // RoomManager. Note the argument order: liveType is second here but third in enter.
        RoomMessageCenter.getInstance().addListener(RoomManager.ins());
        RoomConnection.enter(liveId, from, liveType, fromUid);
    }

    /**
     * 对某个用户点CF
     *
     * @param uid 用户uid
     */
    public static void sendCfToUser(final int uid) {
        JSONObject data = new JSONObject();
        try {
            JSONObject b = ProfileViewHelper.buildEventJson("", "c.cf");
            data.put("b", b);
            data.put("to", uid);
        } catch (JSONException ignored) {
            ignored.printStackTrace();
        }

        RoomConnection.sendIfInRoom(CommandCodes.command6, data);
    }

    public static void sendShareMessage(final String pf, String type) {
        // type is passed in sendShare's share_url position, which sendShare writes to the "type"
        // key.
        RoomMessageSender.sendShare(pf, type);
    }

    @NonNull
    public static JSONArray buildRcvInfo(@NonNull ClubSendGiftParams clubSendGiftParams) throws JSONException {
        JSONArray rcv_info = new JSONArray();
        int size = clubSendGiftParams.rcv_info.size();
        // null entries are skipped, so a list [A, null, B] gives a two-element array. A
        // JSONException goes to the caller, whose catch handles it.
        for (int i = 0; i < size; i++) {
            ClubSendGiftUserParams clubSendGiftUserParams = clubSendGiftParams.rcv_info.get(i);
            if (null != clubSendGiftUserParams) {
                JSONObject rcvInfo = new JSONObject();
                rcvInfo.put("uid", clubSendGiftUserParams.uid);
                rcvInfo.put("pos", clubSendGiftUserParams.pos);
                rcv_info.put(rcvInfo);
            }
        }
        return rcv_info;
    }

    public static String currentUserNick() {
        UserModel user = UserSessionManager.getInstance().getCurrentUserModel();
        return user != null ? user.nick : "";
    }

    public static void leaveRoomMessages() {
        // clearListeners also removes every other observer and unregisters from ConnMsgCenter, so
        // no room messages arrive after this until the next joinRoom.
        RoomMessageCenter.getInstance().removeListener(RoomManager.ins());
        RoomMessageCenter.getInstance().clearListeners();
        RoomConnection.leaveCurrent();
    }

    /**
     * 设置房间密码
     */
    public static void sendRoomPassword(final int userId, final String liveId, String pwd) {
        JSONObject data = new JSONObject();
        try {
            JSONObject b = ProfileViewHelper.buildEventJson("", "c.setRoomPwd");
            data.put("b", b);
            data.put("userid", userId);
            // doSend overwrites liveid with the current connection's room id, so the liveId passed
            // here is not what is sent.
            data.put("liveid", liveId);
            data.put("password", pwd);
        } catch (JSONException ignored) {
            ignored.printStackTrace();
        }

        RoomConnection.sendIfInRoom(CommandCodes.command21, data);
    }

    /**
     * Created lazily on first use by privilegeJson.
     */
    public static Gson gson;

    public static String privilegeJson(PrivilegeModel privilegeInfo) {
        // A null model is serialized as a default PrivilegeModel. A serialization exception
        // returns "", which callers skip.
        if (privilegeInfo == null) {
            privilegeInfo = new PrivilegeModel();
        }
        if (gson == null) {
            gson = new Gson();
        }
        try {
            return gson.toJson(privilegeInfo);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return "";
    }

    /**
     * 发送公屏消息，
     *
     * @param ch                        聊天内容
     * @param recipientUid              接收者UID
     */
    public static void sendPublicChat(String ch, int recipientUid, PrivilegeModel privilegeModel) {
        JSONObject data = new JSONObject();
        try {
            JSONObject b = ProfileViewHelper.buildEventJson("", "c.ch");
            data.put("b", b);
            data.put("tp", "pub");
            data.put("c", ch);
            data.put("to", recipientUid);
            if (privilegeModel != null) {
                String privilegeJson = privilegeJson(privilegeModel);
                if (!StringUtils.isEmpty(privilegeJson))
                    data.put("privilege_info", new JSONObject(privilegeJson));
            }
        } catch (JSONException ignored) {
            ignored.printStackTrace();
        }

        RoomConnection.sendIfInRoom(CommandCodes.publicChatCmd, data);

    }

    public static void sendShare(String pf, String share_url) {
        JSONObject data = new JSONObject();
        try {
            JSONObject b = ProfileViewHelper.buildEventJson("", "c.sl");
            data.put("b", b);
            data.put("type", share_url);
            // The text is the user's nickname, empty when no user is logged in, followed by a
            // string resource.
            String c = currentUserNick() + AppContext.getString(R.string.pz);
            data.put("c", c);
            data.put("pf", pf);

            data.put("action_share", true);

        } catch (JSONException ignored) {
            ignored.printStackTrace();
        }

        RoomConnection.sendIfInRoom(CommandCodes.shareCmd, data);
    }

    /**
     * 连击
     * C.FG
     *
     * @param gift_id       礼物id
     * @param gift_click_sn 发送的次数
     */
    public static void sendGiftConsume(final int gift_id, final int gift_click_sn) {
        // Sends gift_click_sn separate messages, each with repeat and bundle 1, while seq is
        // always gift_click_sn rather than i. For 3 clicks, three messages are sent, each with seq
        // 3. A count of zero or less sends nothing.
        for (int i = 1; i <= gift_click_sn; i++) {
            JSONObject data = new JSONObject();
            try {
                JSONObject b = ProfileViewHelper.buildEventJson("", "c.fg");
                data.put("b", b);

                data.put("id", gift_id);
                // 礼物数量
                data.put("repeat", 1);
                // 同时捆绑多少个
                data.put("bundle", 1);


                int alert_switch = AppPreferences.getInstance().getInt("GIFT_CONSUME_ALERT_SWITCH", 2);
                // The value sent always equals the stored one, read with a default of 2. A stored
                // 0 is sent once as 0 and then written back as 2. Other values are written back
                // unchanged.
                data.put("alert_switch", alert_switch == 0 ? 0 : alert_switch);
                AppPreferences.getInstance().putInt("GIFT_CONSUME_ALERT_SWITCH", alert_switch == 0 ? 2 : alert_switch);

                JSONArray color = new JSONArray();
                // 没有获取到用户的颜色数据, 就使用默认的
                HeartColor heartColor = RoomManager.ins().heartColor;
                if (null != heartColor) {
                    color.put(heartColor.R);
                    color.put(heartColor.G);
                    color.put(heartColor.B);
                } else {
                    // Used when RoomManager has no heart colour: the fixed triple 109, 198, 232 is
                    // sent in R, G, B order.
                    color.put(109);
                    color.put(198);
                    color.put(232);
                }
                data.put("cl", color);

                // 当前点击序号
                data.put("seq", gift_click_sn);

            } catch (JSONException ignored) {
                ignored.printStackTrace();
            }
            RoomConnection.sendIfInRoom(CommandCodes.giftConsumeCmd, data);
        }
    }

    /**
     * 送礼
     *
     * @param sendRequest 发送参数request
     */
    public static void sendGift(@Nullable GiftSendRequest sendRequest) {
        // A request's nonzero count is passed on as buz_id, for example count 1700 gives buz_id
        // 1700. Otherwise buz_id is 0, and a null request is dropped in sendGiftWithBuzId.
        if (sendRequest != null && sendRequest.count != 0) {
            sendGiftWithBuzId(sendRequest, sendRequest.count);
        } else {
            sendGiftWithBuzId(sendRequest, 0);
        }
    }

    public static void sendGiftWithBuzId(@Nullable GiftSendRequest sendRequest, int buz_id) {
        if (sendRequest == null) {
            return;
        }
        JSONObject data = new JSONObject();
        try {
            JSONObject b = ProfileViewHelper.buildEventJson("", "c.g");
            data.put("b", b);
            // 礼物ID
            data.put("id", sendRequest.id);
            // 礼物数量
            data.put("repeat", sendRequest.price);
            // 同时捆绑多少个
            data.put("bundle", sendRequest.level);

            int alert_switch = AppPreferences.getInstance().getInt("GIFT_CONSUME_ALERT_SWITCH", 2);
            data.put("alert_switch", alert_switch == 0 ? 0 : alert_switch);
            AppPreferences.getInstance().putInt("GIFT_CONSUME_ALERT_SWITCH", alert_switch == 0 ? 2 : alert_switch);

            JSONArray color = new JSONArray();
            // 没有获取到用户的颜色数据, 就使用默认的
            HeartColor heartColor = RoomManager.ins().heartColor;
            if (null != heartColor) {
                color.put(heartColor.R);
                color.put(heartColor.G);
                color.put(heartColor.B);
            } else {
                color.put(109);
                color.put(198);
                color.put(232);
            }
            data.put("cl", color);

            // 当前点击序号
            data.put("seq", sendRequest.flag);
            data.put("gt", sendRequest.num);
            data.put("combo_code", sendRequest.source);
            data.put("buz_id", buz_id);
            data.put("bz_type", sendRequest.extra);
            // 具体某一个tap的id
            data.put("tap_id", sendRequest.sendCount);
            // Unlike sendContinueGift, the link fields for a non-host target are nested in a
            // "params" object here.
            if (sendRequest.sendParams != null && !ListUtils.isEmpty(sendRequest.sendParams.rcv_info)) {
                data.put("rcv_info", buildRcvInfo(sendRequest.sendParams));//选中人的集体
                data.put("sg_type", sendRequest.sendParams.sg_type);
            } else if (sendRequest.extraParam != null) {
                if (!sendRequest.extraParam.isHost) {//如果单一不是房主
                    JSONObject params = new JSONObject();
                    params.put("link_id", sendRequest.extraParam.link_id);//主持这条麦
                    params.put("link_num", sendRequest.extraParam.link_num + 1);//选中人的条麦
                    data.put("params", params);

                    data.put("rcv", sendRequest.extraParam.rcv);//选中人的
                }
                if (sendRequest.extraParam.type == 0) {
                    data.put("buz_id", 1200);
                }
            }

            if (sendRequest.privilege != null) {
                String privilege_info = privilegeJson(sendRequest.privilege);
                if (!StringUtils.isEmpty(privilege_info))
                    data.put("privilege_info", new JSONObject(privilege_info));
            }


            // buz_id can be written three times, and the last write wins: the argument, then 1200
            // for extraParam type 0, then 1700 when count is 1700. So count 1700 with type 0 sends
            // 1700.
            if (sendRequest.count == 1700) {
                data.put("buz_id", 1700);
            }
        } catch (JSONException ignored) {
            ignored.printStackTrace();
        }
        RoomConnection.sendIfInRoom(CommandCodes.giftCmd, data);
    }

    /**
     * 批量禁言
     */
    public static void sendLockUser(final int kickUid, final String streamId, final int kickType) {
        JSONArray ids = new JSONArray();
        // The list holds only kickUid. The userid key carries kickType, and streamId in liveid is
        // overwritten by doSend with the current room id.
        ids.put(kickUid);
        JSONObject data = new JSONObject();
        try {
            JSONObject b = ProfileViewHelper.buildEventJson("", "c.lku");
            data.put("b", b);
            data.put("ids", ids);
            data.put("liveid", streamId);
            data.put("userid", kickType);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        RoomConnection.sendIfInRoom(CommandCodes.lockUserCmd, data);
    }
}
