/*
 * Opens a private chat with the user from the link's user value through BlackManager, using a
 * message type that parseMsgType derives from msgtype.
 */
package app.route.deeplink;

import android.content.Context;
import android.net.Uri;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import app.route.RouteHandler;
import app.util2.StringUtils;

import com.quavatro.cyvozo.business.user.blacklist.model.BlackManager;
import com.quavatro.cyvozo.logger.IKLog;

/**
 * 私信会话
 */
public class PrivateMsgHandler extends RouteHandler {

    @Override
    public void handle(@NonNull Context context, @NonNull Uri data, @Nullable Object from) {
        IKLog.i("dev:进入跳转个人私信逻辑");

        readParams(data, from);

        String uidStr = data.getQueryParameter("user");
        String msgTypeStr = data.getQueryParameter("msgtype");

        // A missing or bad user is not filtered out: -1 goes to gotoChatRoom as is.
        final int uid = parseIntOrMinusOne(uidStr);
        int msgType = parseMsgType(msgTypeStr);

        BlackManager.getInstance().gotoChatRoom(context, uid, msgType);

    }

    /**
     * Swaps the link's numbering: "2" becomes 0 and "1" stays 1. An empty value, a non-numeric
     * one, or any other number such as "3" falls back to 1.
     */
    public static int parseMsgType(String str) {
        if (StringUtils.isEmpty(str))
            return 1;

        int msgType = 1;
        try {
            int type = Integer.parseInt(str);

            if (type == 1) {
                msgType = 1;
            } else if (type == 2) {
                msgType = 0;
            }
        } catch (Exception e) {
            msgType = 1;
        }

        return msgType;
    }
}
