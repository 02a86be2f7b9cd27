/*
 * Turns each club room action into a JSON payload and hands it to RoomConnectionManager.send under
 * the COMMON command. Every payload carries a "b" header from RoomCtrl.getBaseJson, called with an
 * empty first argument and the action's method name. Mic, hug, apply and seat actions also carry
 * the caller's version through buildBaseJson, while mute, keep-alive and mode requests leave it
 * out. No state is kept between calls, so the methods have no required order. Each method catches
 * JSONException, prints it and returns normally, so callers get no failure signal.
 */
package com.quavatro.cyvozo.business.audio.club.conn;

import com.pelvonia.amino.connection.message.MessageCmd;
import com.quavatro.cyvozo.business.audio.club.ClubLogger;
import com.quavatro.cyvozo.business.audio.room.base.conn.RoomConnectionManager;
import com.quavatro.cyvozo.business.audio.room.base.conn.RoomCtrl;
import com.quavatro.cyvozo.logger.IKLog;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ClubLinkSender implements IClubSender {
    private static final String TAG = "ClubLinkSender";

    /**
     * Sends c.hcm with the target user in "to" and the seat in "slt". The send sits inside the
     * try, so a JSONException while building skips sending entirely.
     */
    @Override
    public void kickUser(int toUid, long version, int slt) {
        try {
            JSONObject payLoad = buildBaseJson("c.hcm", version);

            payLoad.put("to", toUid);
            payLoad.put("slt", slt);

            RoomConnectionManager.send(MessageCmd.COMMON, payLoad);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * Builds the same shape as kickUser under c.hal, but the parameter order differs: uid, slt,
     * version here against toUid, version, slt there.
     */
    @Override
    public void changeMic(int uid, int slt, long version) {
        try {
            JSONObject payLoad = buildBaseJson("c.hal", version);

            payLoad.put("to", uid);
            payLoad.put("slt", slt);

            RoomConnectionManager.send(MessageCmd.COMMON, payLoad);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * Only "ans" and "slt" come from the arguments. Location and position are fixed literals, and
     * the payload is logged only after it has been sent.
     */
    @Override
    public void userAckMic(String ans, long version, int slt) {
        try {
            JSONObject payload = buildBaseJson("c.hbm", version);
            payload.put("ans", ans);
            payload.put("slt", slt);
            payload.put("location", "北京");
            payload.put("position", ",");

            RoomConnectionManager.send(MessageCmd.COMMON, payload);

            ClubLogger.i(TAG, "userAckMic: " + payload.toString());
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * Sends only the header and version under c.hpm. userHuggedAckPush uses the same method name,
     * so for equal versions both produce identical payloads.
     */
    @Override
    public void userAckPush(long version) {
        try {
            JSONObject payload = buildBaseJson("c.hpm", version);

            RoomConnectionManager.send(MessageCmd.COMMON, payload);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * Carries the seat as "slt" next to the versioned header and logs the payload after sending.
     */
    @Override
    public void quitMic(long version, int slt) {
        try {
            JSONObject payload = buildBaseJson("c.hem", version);
            payload.put("slt", slt);

            RoomConnectionManager.send(MessageCmd.COMMON, payload);

            ClubLogger.i(TAG, "quitMic: " + payload.toString());
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }


    /**
     * Mirrors userAckMic under c.hhbm, except that location is an empty string.
     */
    @Override
    public void userAckBeingHugged(long version, String ans, int slt) {
        try {
            JSONObject payLoad = buildBaseJson("c.hhbm", version);
            payLoad.put("ans", ans);
            payLoad.put("slt", slt);
            payLoad.put("position", ",");//不用填写
            payLoad.put("location", "");//不用填写

            RoomConnectionManager.send(MessageCmd.COMMON, payLoad);

            ClubLogger.i(TAG, "HUG c.hhbm userAckBeingHugged: " + payLoad.toString());
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * Produces exactly what userAckPush produces: c.hpm plus version.
     */
    @Override
    public void userHuggedAckPush(long version) {
        try {
            JSONObject payLoad = buildBaseJson("c.hpm", version);

            RoomConnectionManager.send(MessageCmd.COMMON, payLoad);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * Passing -1 as toSlt leaves "to_slt" out of the payload. For example, hugUser(5, -1, 3)
     * yields only "b", "version":3 and "hold_uid":5, while hugUser(5, 2, 3) adds "to_slt":2.
     */
    @Override
    public void hugUser(int holdUid, int toSlt, long version) {
        try {
            JSONObject payLoad = buildBaseJson("c.hhu", version);
            if (toSlt != -1)
                payLoad.put("to_slt", toSlt);//c.hhu可以指定拥抱的麦位，点麦位拥抱需要添加且为toSlt，点头像拥抱不需要添加to_slt
            payLoad.put("hold_uid", holdUid);

            RoomConnectionManager.send(MessageCmd.COMMON, payLoad);

            ClubLogger.i(TAG, "HUG hugUser: " + payLoad.toString());
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * Sends tp, link_id and to_dis_slt unchanged under c.hla, then logs the payload.
     */
    @Override
    public void apply(long version, String tp, String linkId, int toDisSlt) {
        try {
            JSONObject payLoad = buildBaseJson("c.hla", version);
            payLoad.put("tp", tp);
            payLoad.put("link_id", linkId);
            payLoad.put("to_dis_slt", toDisSlt);

            RoomConnectionManager.send(MessageCmd.COMMON, payLoad);

            ClubLogger.i(TAG, "apply: " + payLoad.toString());
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * The payload holds "liveid" and "to" besides the versioned c.hlc header.
     */
    @Override
    public void acceptApply(long version, String liveId, int userId, int to) {
        try {
            JSONObject payLoad = buildBaseJson("c.hlc", version);
            payLoad.put("liveid", liveId);
            payLoad.put("to", to);

            RoomConnectionManager.send(MessageCmd.COMMON, payLoad);

            ClubLogger.i(TAG, "acceptApply: " + payLoad.toString());
        } catch (JSONException e) {
            e.printStackTrace();
        }

    }

    /**
     * Builds the c.mtfb header directly instead of through buildBaseJson, so no version field is
     * sent.
     */
    @Override
    public void muteByUser(int mute, String from, int auto) {
        try {
            JSONObject payload = new JSONObject();
            payload.put("b", RoomCtrl.getBaseJson("", "c.mtfb"));
            payload.put("mute", mute);
            payload.put("from", from);
            payload.put("auto", auto);

            RoomConnectionManager.send(MessageCmd.COMMON, payload);

            ClubLogger.i(TAG, "MUTE mute: " + payload.toString());
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * Shared start for every versioned action. It rethrows JSONException so that the caller's
     * catch decides whether sending is skipped. For example, buildBaseJson("c.hem", 7) gives {"b":
     * header, "version": 7}, to which quitMic then adds "slt".
     */
    private JSONObject buildBaseJson(String method, long version) throws JSONException {
        JSONObject payLoad = new JSONObject();
        payLoad.put("b", RoomCtrl.getBaseJson("", method));
        payLoad.put("version", version);
        return payLoad;
    }

    /**
     * The object is created before the try and sent after it. A failed put therefore still sends
     * whatever fields were already added.
     */
    @Override
    public void sendLinkKeepAlive(String liveId, int slot) {
        JSONObject data = new JSONObject();
        try {
            data.put("b", RoomCtrl.getBaseJson("", "c.lka"));
            data.put("liveid", liveId);
            data.put("slot", slot);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        IKLog.i(TAG, "sendLinkKeepAlive:" + data);
        // This method logs through IKLog, whereas most other methods here log through ClubLogger.
        RoomConnectionManager.send(MessageCmd.COMMON, data);
    }

    /**
     * "live_type" is always the literal "residentlive". As in sendLinkKeepAlive, the send happens
     * outside the try.
     */
    @Override
    public void sendAskKeepAlive(String liveId) {
        JSONObject data = new JSONObject();
        try {
            data.put("b", RoomCtrl.getBaseJson("", "c.ask_lka"));
            data.put("liveid", liveId);
            data.put("live_type", "residentlive");
        } catch (JSONException e) {
            e.printStackTrace();
        }
        IKLog.i(TAG, "sendAskKeepAlive:" + data);
        RoomConnectionManager.send(MessageCmd.COMMON, data);
    }

    /**
     * The same userId is written to both "userid" and "op_uid". The payload is sent outside the
     * try and is not logged.
     */
    @Override
    public void muteByManager(String liveId, int userId, int mute, int auto) {
        JSONObject data = new JSONObject();
        try {
            data.put("b", RoomCtrl.getBaseJson("", "c.mt"));
            data.put("liveid", liveId);
            data.put("userid", userId);
            data.put("op_uid", userId);
            data.put("mute", mute);
            data.put("auto", auto);
        } catch (JSONException e) {
            e.printStackTrace();
        }

        RoomConnectionManager.send(MessageCmd.COMMON, data);
    }

    /**
     * The seats array always holds exactly one object. For example, setSeatAutoUpMic(4, 100, 2, 1)
     * sends "userid":100 and "seats":[{"dis_slt":2,"self":1}] with version 4.
     */
    @Override
    public void setSeatAutoUpMic(long version, int userId, int disSlt, int self) {
        try {
            JSONObject payLoad = buildBaseJson("c.st", version);
            payLoad.put("userid", userId);

            JSONObject seat = new JSONObject();
            seat.put("dis_slt", disSlt);
            seat.put("self", self);

            JSONArray seats = new JSONArray();
            seats.put(seat);

            payLoad.put("seats", seats);

            RoomConnectionManager.send(MessageCmd.COMMON, payLoad);

            ClubLogger.i(TAG, "setSeatAutoUpMic: " + payLoad.toString());
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    //朋友模式
    @Override
    public void friendsModeUpdateStage(String liveId, int userId, int mode) {
        // The blindDate.* requests carry no version, send from inside the try and log nothing.
        JSONObject data = new JSONObject();
        try {
            data.put("b", RoomCtrl.getBaseJson("", "blindDate.updateStageReq"));
            data.put("liveid", liveId);
            data.put("userid", userId);
            data.put("mode", mode);
            RoomConnectionManager.send(MessageCmd.COMMON, data);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * Sends liveid, slot and select. The userId argument is not part of the payload.
     */
    @Override
    public void friendsModeSelectHeart(String liveId, int userId, int slot, int select) {
        JSONObject data = new JSONObject();
        try {
            data.put("b", RoomCtrl.getBaseJson("", "blindDate.selectReq"));
            data.put("liveid", liveId);
            data.put("slot", slot);
            data.put("select", select);
            RoomConnectionManager.send(MessageCmd.COMMON, data);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * Asks for blindDate.getExtraInfo with liveid and mode.
     */
    @Override
    public void friendModeRequestIncrement(String liveId, int mode) {
        JSONObject data = new JSONObject();
        try {
            data.put("b", RoomCtrl.getBaseJson("", "blindDate.getExtraInfo"));
            data.put("liveid", liveId);
            data.put("mode", mode);
            RoomConnectionManager.send(MessageCmd.COMMON, data);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * Sends blindDate.publishReq with liveid and slot.
     */
    @Override
    public void friendModePublish(String liveId, int slot) {
        JSONObject data = new JSONObject();
        try {
            data.put("b", RoomCtrl.getBaseJson("", "blindDate.publishReq"));
            data.put("liveid", liveId);
            data.put("slot", slot);
            RoomConnectionManager.send(MessageCmd.COMMON, data);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * The payload is only the header plus liveid.
     */
    @Override
    public void friendModePlayMatchAnimation(String liveId) {
        JSONObject data = new JSONObject();
        try {
            data.put("b", RoomCtrl.getBaseJson("", "blindDate.playEffectReq"));
            data.put("liveid", liveId);
            RoomConnectionManager.send(MessageCmd.COMMON, data);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * Uses the pattern.getExtraInfoReq method name, carrying only liveid.
     */
    @Override
    public void accompanyModeRequestIncrement(String liveId) {
        JSONObject data = new JSONObject();
        try {
            data.put("b", RoomCtrl.getBaseJson("", "pattern.getExtraInfoReq"));
            data.put("liveid", liveId);
            RoomConnectionManager.send(MessageCmd.COMMON, data);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }
}
