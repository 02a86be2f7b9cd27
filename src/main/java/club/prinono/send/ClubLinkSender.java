/*
 * Builds JSON link and seat commands for a room and hands each one to RoomConnection.sendIfInRoom
 * under CommandCodes.command21. Every payload starts with a "b" object from
 * ProfileViewHelper.buildEventJson, called with an empty first argument and an event path.
 * Versioned commands get that object, plus a "version" field, from acceptLinkRequest before adding
 * their own fields. The class has no fields, so calls share no state and need no particular order.
 * Any JSONException raised while building is caught and printed, never passed to the caller, and
 * some methods also log the finished payload.
 */
package club.prinono.send;

import com.quavatro.cyvozo.logger.IKLog;

import app.audio.club.link.ClubLogger;
import app.connection2.CommandCodes;
import app.room.connection.RoomConnection;
import app.util2.ProfileViewHelper;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 连麦发送命令
 */

public class ClubLinkSender implements LinkSender {

    /**
     * Sends the mute state together with its origin address and auto flag. Both the send and the
     * log sit inside the try, so neither runs if a put throws.
     */
    @Override
    public void sendMute(int state, String addr, int auto) {
        try {
            JSONObject mute = new JSONObject();
            mute.put("b", ProfileViewHelper.buildEventJson("", "c.mtfb"));
            mute.put("mute", state);
            mute.put("from", addr);
            mute.put("auto", auto);
            RoomConnection.sendIfInRoom(CommandCodes.command21, mute);
            ClubLogger.logInfo("ClubLinkSender", "MUTE mute: " + mute.toString());
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }


    @Override
    public void sendMuteUser(String liveId, int uid, int state, int auto) {
        JSONObject muteUser = new JSONObject();
        try {
            muteUser.put("b", ProfileViewHelper.buildEventJson("", "c.mt"));
            muteUser.put("liveid", liveId);
            muteUser.put("userid", uid);
            muteUser.put("op_uid", uid);
            muteUser.put("mute", state);
            muteUser.put("auto", auto);
        } catch (JSONException e) {
            e.printStackTrace();
        }

        // This call sits outside the try, so it still runs after a failed put, carrying only the
        // fields added before the failure.
        RoomConnection.sendIfInRoom(CommandCodes.command21, muteUser);
    }

    //用户接受连麦申请
    @Override
    public void sendAcceptApply(long version, String linkId, final int slot, int toReqNO) {
        try {
            // Starting from acceptLinkRequest gives the payload the c.hlc path and the version
            // first. liveid and to are then added, with to set to toReqNO as given.
            JSONObject muteUser = acceptLinkRequest("c.hlc", version);
            muteUser.put("liveid", linkId);
            muteUser.put("to", toReqNO);

            RoomConnection.sendIfInRoom(CommandCodes.command21, muteUser);
            ClubLogger.logInfo("ClubLinkSender", "acceptApply: " + muteUser.toString());
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    //求抱
    @Override
    public void sendHugUser(int uid, int slot, long version) {
        try {
            JSONObject jsonObject = acceptLinkRequest("c.hhu", version);
            // A slot of -1 means the to_slt field is left out entirely. In that case the payload
            // holds only hold_uid besides b and version.
            if (slot != -1) {
                jsonObject.put("to_slt", slot);
            }
            jsonObject.put("hold_uid", uid);
            RoomConnection.sendIfInRoom(CommandCodes.command21, jsonObject);
            ClubLogger.logInfo("ClubLinkSender", "HUG hugUser: " + jsonObject.toString());
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    @Override
    public void sendQuitMic(long version, int slot) {
        try {
            JSONObject jsonObject = acceptLinkRequest("c.hem", version);
            // slt is filled from the slot argument. There is no target field here, unlike
            // sendSeatCommand.
            jsonObject.put("slt", slot);
            RoomConnection.sendIfInRoom(CommandCodes.command21, jsonObject);
            ClubLogger.logInfo("ClubLinkSender", "quitMic: " + jsonObject.toString());
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * 上麦、下麦、切麦
     */
    @Override
    public void sendSeatCommand(int slot1, long version, int currentSlot) {
        try {
            JSONObject jsonObject = acceptLinkRequest("c.hcm", version);
            // to gets slot1 and slt gets currentSlot. This is one of the few versioned senders
            // that writes no log line.
            jsonObject.put("to", slot1);
            jsonObject.put("slt", currentSlot);
            RoomConnection.sendIfInRoom(CommandCodes.command21, jsonObject);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    //连麦状态保持请求
    @Override
    public void sendAskKeepAlive(String linkId) {
        JSONObject muteUser = new JSONObject();
        try {
            muteUser.put("b", ProfileViewHelper.buildEventJson("", "c.ask_lka"));
            muteUser.put("liveid", linkId);
            // live_type is a fixed literal, so callers can only choose the link id.
            muteUser.put("live_type", "residentlive");
        } catch (JSONException e) {
            e.printStackTrace();
        }
        // The log and the send both follow the try block, so both happen even if building the
        // object threw.
        IKLog.i("ClubLinkSender", "sendAskKeepAlive:" + muteUser, new Object[0]);

        RoomConnection.sendIfInRoom(CommandCodes.command21, muteUser);
    }

    //申请连麦
    @Override
    public void sendApplyMic(long version, String type, String linkId, int slot) {
        try {
            JSONObject jsonObject = acceptLinkRequest("c.hla", version);
            // The link id goes under link_id here, not liveid as in most other senders, and the
            // slot goes under to_dis_slt.
            jsonObject.put("tp", type);
            jsonObject.put("link_id", linkId);
            jsonObject.put("to_dis_slt", slot);
            RoomConnection.sendIfInRoom(CommandCodes.command21, jsonObject);
            ClubLogger.logInfo("ClubLinkSender", "apply: " + jsonObject.toString());
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * Neither this method nor any method after it is declared by LinkSender. They can only be
     * called through a ClubLinkSender reference.
     */
    public void sendExtraInfoRequest(String liveId) {
        JSONObject muteUser = new JSONObject();
        try {
            muteUser.put("b", ProfileViewHelper.buildEventJson("", "pattern.getExtraInfoReq"));
            muteUser.put("liveid", liveId);
            RoomConnection.sendIfInRoom(CommandCodes.command21, muteUser);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * Returns a fresh object holding b for the given path plus the version, and the caller then
     * adds its own fields and sends it. Because the JSONException is rethrown rather than caught
     * here, a failure lands in the caller's catch and the caller's send is skipped.
     */
    public final JSONObject acceptLinkRequest(String path, long version) throws JSONException {
        JSONObject jsonObject = new JSONObject();
        jsonObject.put("b", ProfileViewHelper.buildEventJson("", path));
        jsonObject.put("version", version);
        return jsonObject;
    }

    public void sendPlayEffect(String channelName) {
        JSONObject kickUser = new JSONObject();
        try {
            // The event path comes from the blindDate group, as do those of sendPublish,
            // sendGetExtraInfo, sendSelect and sendUpdateStage. The payload is just b and liveid.
            kickUser.put("b", ProfileViewHelper.buildEventJson("", "blindDate.playEffectReq"));
            kickUser.put("liveid", channelName);
            RoomConnection.sendIfInRoom(CommandCodes.command21, kickUser);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    public void sendPublish(String channelName, int index) {
        JSONObject kickUser = new JSONObject();
        try {
            kickUser.put("b", ProfileViewHelper.buildEventJson("", "blindDate.publishReq"));
            kickUser.put("liveid", channelName);
            // The index argument is sent under the slot key.
            kickUser.put("slot", index);
            RoomConnection.sendIfInRoom(CommandCodes.command21, kickUser);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    public void sendGetExtraInfo(String channelName, int state) {
        JSONObject kickUser = new JSONObject();
        try {
            kickUser.put("b", ProfileViewHelper.buildEventJson("", "blindDate.getExtraInfo"));
            kickUser.put("liveid", channelName);
            // The state argument travels under the mode key, the same naming that sendUpdateStage
            // uses.
            kickUser.put("mode", state);
            RoomConnection.sendIfInRoom(CommandCodes.command21, kickUser);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    public void sendSelect(final String channelName, final int uid, final int slot,
                                  final int selected) {
        JSONObject kickUser = new JSONObject();
        try {
            kickUser.put("b", ProfileViewHelper.buildEventJson("", "blindDate.selectReq"));
            kickUser.put("liveid", channelName);
            // The selected value goes under select, next to the slot.
            kickUser.put("slot", slot);
            kickUser.put("select", selected);
            RoomConnection.sendIfInRoom(CommandCodes.command21, kickUser);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    public void sendUpdateStage(String channelName, int uid, int state) {
        JSONObject kickUser = new JSONObject();
        try {
            kickUser.put("b", ProfileViewHelper.buildEventJson("",
                    "blindDate.updateStageReq"));
            kickUser.put("liveid", channelName);
            // The user id goes under userid and the state under mode, matching the naming in
            // sendGetExtraInfo.
            kickUser.put("userid", uid);
            kickUser.put("mode", state);
            RoomConnection.sendIfInRoom(CommandCodes.command21, kickUser);
        } catch (JSONException e) {
            e.printStackTrace();
        }

    }

    //PK
    public void sendClubPk(String linkId) {
        JSONObject muteUser = new JSONObject();
        try {
            // Like sendClubWait, this payload holds only b and liveid, with just the event path
            // differing.
            muteUser.put("b", ProfileViewHelper.buildEventJson("", "c.cpk"));
            muteUser.put("liveid", linkId);
            RoomConnection.sendIfInRoom(CommandCodes.command21, muteUser);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * Unlike sendAskKeepAlive, this adds a slot and no live_type. Like that method, it logs and
     * sends after the try block, so both still run even if a put threw.
     */
    public void sendLinkKeepAlive(String linkId, int slot) {
        JSONObject muteUser = new JSONObject();
        try {
            muteUser.put("b", ProfileViewHelper.buildEventJson("", "c.lka"));
            muteUser.put("liveid", linkId);
            muteUser.put("slot", slot);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        IKLog.i("ClubLinkSender", "sendLinkKeepAlive:" + muteUser, new Object[0]);
        RoomConnection.sendIfInRoom(CommandCodes.command21, muteUser);
    }

    public void setSeatAutoUpMic(long version, int holdUid, int toSlot, int holdSlot) {
        try {
            JSONObject jsonObject = acceptLinkRequest("c.st", version);
            jsonObject.put("userid", holdUid);
            JSONObject seats1 = new JSONObject();
            // seats is a one-element array. For example, toSlot 2 and holdSlot 5 give seats
            // [{"dis_slt":2,"self":5}], while userid carries holdUid beside it.
            seats1.put("dis_slt", toSlot);
            seats1.put("self", holdSlot);
            JSONArray jsonArray = new JSONArray();
            jsonArray.put(seats1);
            jsonObject.put("seats", jsonArray);
            RoomConnection.sendIfInRoom(CommandCodes.command21, jsonObject);
            ClubLogger.logInfo("ClubLinkSender", "setSeatAutoUpMic: " + jsonObject.toString());
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    //被抱确认
    public void sendAckBeingHugged(long version, String b, int slot) {
        try {
            JSONObject jsonObject = acceptLinkRequest("c.hhbm", version);
            // The answer string b goes under ans. position is a fixed comma, and location is empty
            // here.
            jsonObject.put("ans", b);
            jsonObject.put("slt", slot);
            jsonObject.put("position", ",");
            jsonObject.put("location", "");
            RoomConnection.sendIfInRoom(CommandCodes.command21, jsonObject);
            ClubLogger.logInfo("ClubLinkSender", "HUG c.hhbm userAckBeingHugged: " + jsonObject.toString());
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    //抱蛋确认
    public void sendAckMic(String b, long version, int slot) {
        try {
            JSONObject jsonObject = acceptLinkRequest("c.hbm", version);
            jsonObject.put("ans", b);
            jsonObject.put("slt", slot);
            // The fields match sendAckBeingHugged except for location, which here is a fixed
            // non-empty literal instead of an empty string.
            jsonObject.put("location", "北京");
            jsonObject.put("position", ",");
            RoomConnection.sendIfInRoom(CommandCodes.command21, jsonObject);
            ClubLogger.logInfo("ClubLinkSender", "userAckMic: " + jsonObject.toString());
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    public void sendHugPrompt(long version) {
        try {
            // Nothing is added beyond what acceptLinkRequest builds, so the payload is only b and
            // version.
            JSONObject jsonObject = acceptLinkRequest("c.hpm", version);
            RoomConnection.sendIfInRoom(CommandCodes.command21, jsonObject);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    public void sendClubWait(String linkId) {
        JSONObject muteUser = new JSONObject();
        try {
            // Same shape as sendClubPk, differing only in the event path.
            muteUser.put("b", ProfileViewHelper.buildEventJson("", "c.cwr"));
            muteUser.put("liveid", linkId);
            RoomConnection.sendIfInRoom(CommandCodes.command21, muteUser);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }
}
