/*
 * Opens the message area from the link's tab value. Tab "2" goes to DMGT.openIMGreet with "push".
 * Any other value, including a missing one (null), goes to openHallWithTab unchanged.
 */
package app.route.deeplink;

import android.content.Context;
import android.net.Uri;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import app.route.RouteHandler;

import com.quavatro.cyvozo.logger.IKLog;
import com.quavatro.cyvozo.mechanism.route.DMGT;

/**
 * 私信列表
 */
public class PrivateMsgListHandler extends RouteHandler {
    @Override
    public void handle(@NonNull Context context, @NonNull Uri data, @Nullable Object from) {
        IKLog.i("dev:进入跳转私信列表逻辑");

        String tab = data.getQueryParameter("tab");
        if ("2".equals(tab)) {
            DMGT.openIMGreet(context, "push");
        } else {
            DMGT.openHallWithTab(context, tab);
        }
    }
}
