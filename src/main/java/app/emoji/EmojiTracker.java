/*
 * Reports that an emoji was used by building a JSON object from the model and the current user's
 * uid. The object is passed to RoomConnection.sendIfInRoom under command21.
 */
package app.emoji;

import com.quavatro.cyvozo.req.EmojiResourceModel;

import app.login.UserSessionManager;
import app.connection2.CommandCodes;
import app.room.connection.RoomConnection;
import app.util2.ProfileViewHelper;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 贴图【打点】
 */
public class EmojiTracker
{
    /**
     * Eagerly created single shared instance.
     */
    public static EmojiTracker instance = new EmojiTracker();

    public static EmojiTracker getInstance()
    {
        return instance;
    }

    // 使用贴图
    public void reportEmojiUse(EmojiResourceModel model)
    {
        JSONObject object = new JSONObject();
        // A JSONException only prints the stack trace; the partly filled object is still passed on
        // below.
        try
        {
            object.put("b", ProfileViewHelper.buildEventJson("", "c.bq"));
            object.put("id", model.id);
            object.put("type", model.type);
            object.put("to_uid", UserSessionManager.getInstance().getUid());
        }
        catch (JSONException e)
        {
            e.printStackTrace();
        }
        RoomConnection.sendIfInRoom(CommandCodes.command21, object);
    }
}
