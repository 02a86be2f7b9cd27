/*
 * Process-wide singleton that turns a chosen emoji into a JSON message and sends it over the room
 * connection with the COMMON command.
 */
package com.quavatro.cyvozo.wall;

import com.pelvonia.amino.base.UserManager;
import com.pelvonia.amino.connection.message.MessageCmd;
import com.quavatro.cyvozo.business.audio.room.base.conn.RoomConnectionManager;
import com.quavatro.cyvozo.business.audio.room.base.conn.RoomCtrl;
import com.quavatro.cyvozo.req.EmojiResourceModel;

import org.json.JSONException;
import org.json.JSONObject;

public class EmojiSender {
    private static EmojiSender mInstance = new EmojiSender();

    private EmojiSender() {

    }

    public static EmojiSender ins() {
        return mInstance;
    }

    public void sendEmoji(EmojiResourceModel resourceModel) {
        JSONObject obj = new JSONObject();
        try {
            // A failed put is only printed, and the partly filled object is still sent below;
            // to_uid is the current user's own uid.
            obj.put("b", RoomCtrl.getBaseJson("", "c.bq"));
            obj.put("id", resourceModel.id);
            obj.put("type", resourceModel.type);
            obj.put("to_uid", UserManager.ins().getUid());
        } catch (JSONException e) {
            e.printStackTrace();
        }

        RoomConnectionManager.send(MessageCmd.COMMON, obj);
    }
}
