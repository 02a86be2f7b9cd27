/*
 * Opens a user's home page for the user query value through DMGT.openUserHomeFrom, with a fixed
 * "10" argument.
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
 * 个人主页
 */
public class PersonalHomeHandler extends RouteHandler {

    @Override
    public void handle(@NonNull Context context, @NonNull Uri data, @Nullable Object from) {
        IKLog.i("dev:进入跳转个人主页逻辑");

        readParams(data, from);

        String uidStr = data.getQueryParameter("user");
        final int uid = parseIntOrMinusOne(uidStr);

        // A missing or non-numeric user parses to -1, and then no page opens. The from value set
        // by readParams is not used here.
        if(uid != -1){
            DMGT.openUserHomeFrom(context, uid, "10");
        }

    }

}
