/*
 * Opens a room from a deep link. readParams fills from and option, and the handler then reads the
 * room id, user, secondpage type and share_uid from the query. It hands the room id and user to
 * CallbackUtils.notifyIfNotEmpty, whose callback calls DMGT.gotoRoomByIdWithCode. When audioliveid
 * is empty, nothing is called.
 */
package app.route.deeplink;

import android.content.Context;
import android.net.Uri;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import app.route.RouteHandler;
import app.room.util.CallbackUtils;
import app.util2.StringUtils;

import com.quavatro.cyvozo.common.plugin.model.FromEntityConfig;
import com.quavatro.cyvozo.logger.IKLog;
import com.quavatro.cyvozo.mechanism.route.DMGT;

/**
 * 跳转房间
 */
public class AudioRoomHandler extends RouteHandler {
    @Override
    public void handle(@NonNull Context context, @NonNull Uri data, @Nullable Object from) {
        IKLog.i("dev:进入跳转房间逻辑");

        readParams(data, from);

        String roomId = data.getQueryParameter("audioliveid");
        String uidStr = data.getQueryParameter("audiouser");
        String secondPageStr = data.getQueryParameter("secondpage");
        int roomType = parseRoomType(secondPageStr);
        // uid becomes -1 when audiouser is missing or not numeric, and it is still passed to
        // notifyIfNotEmpty.
        final int uid = parseIntOrMinusOne(uidStr);

        if (!StringUtils.isEmpty(roomId)) {
            String finalPage = data.getQueryParameter("finalpage");
            // 统跳加入房间时，用以归因本次房间进入来源的信息放在URI里，key是share_uid，不是share_liveid
            int shareUid = 0;
            // Integer.parseInt also throws NumberFormatException for a missing share_uid (null),
            // so shareUid stays 0 in that case.
            try {
                shareUid = Integer.parseInt(data.getQueryParameter("share_uid"));
            } catch (NumberFormatException ignored) {

            }
            boolean isHomePage = "home".equalsIgnoreCase(finalPage);
            final int shareUidFinal = shareUid;
            CallbackUtils.notifyIfNotEmpty(new CallbackUtils.StringCallback() {

                @Override
                public void onString(String roomId) {
                    // Reads the handler's from and option fields at the moment the callback runs,
                    // not when it was created.
                    DMGT.gotoRoomByIdWithCode(context, roomId, FromEntityConfig.INSTANCE.fromValue(AudioRoomHandler.this.from), shareUidFinal, option, roomType);
                }
            }, roomId, uid);
        }
    }

    /**
     * Maps secondpage "1" to 1 and "2" to 2. Anything else, such as "3", an empty value or a
     * non-numeric one, yields 0.
     */
    public static int parseRoomType(String typeString) {
        if (StringUtils.isEmpty(typeString))
            return 0;

        try {
            int second = Integer.parseInt(typeString);
            if (second == 1) {
                return 1;
            } else if (second == 2) {
                return 2;
            }
        } catch (Exception e) {
            return 0;
        }

        return 0;
    }

}
