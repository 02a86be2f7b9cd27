/*
 * Builds the JSON commands sent for a mic link. Each method wraps a ProfileViewHelper event
 * envelope under "b", adds its own fields and sends the result through RoomConnection.sendIfInRoom
 * with the room command code.
 */
package club.prinono.send;

import app.connection2.CommandCodes;
import app.room.connection.RoomConnection;
import app.util2.ProfileViewHelper;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Holds no state; one shared instance is exposed through the public field and through getInstance.
 */
public class AudioLinkSender {
    public static final AudioLinkSender instance = new AudioLinkSender();

    public static AudioLinkSender getInstance() {
        return instance;
    }

    /**
     * 连麦保活<br/>
     * cmd: c.lka
     */
    public void sendKeepAlive(String liveId, int slot) {
        JSONObject out = new JSONObject();
        try {
            JSONObject event = ProfileViewHelper.buildEventJson("", "c.lka");
            out.put("b", event);
            out.put("slot", slot);
            out.put("liveid", liveId);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        // A JSONException is only printed, and the possibly partly filled object is still sent.
        RoomConnection.sendIfInRoom(CommandCodes.ROOM_COMMAND, out);
    }

    /**
     * 断开link（连麦）<br/>
     * cmd: c.cls
     */
    public void sendLinkClose(final int userid, final String liveid, int[] toslotArray) {
        JSONObject out = new JSONObject();
        try {
            JSONObject event = ProfileViewHelper.buildEventJson("", "c.cls");
            out.put("b", event);
            out.put("userid", userid);
            out.put("liveid", liveid);

            JSONArray to = new JSONArray();
            // toslotArray must be non-null. Each slot becomes one element of "to", and an empty
            // array sends an empty list.
            for (int a : toslotArray) {
                to.put(a);
            }
            out.put("to", to);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        RoomConnection.sendIfInRoom(CommandCodes.ROOM_COMMAND, out);
    }

}
