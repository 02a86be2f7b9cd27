/*
 * Handles charge links by passing the option query value to the ShareSender service from
 * ServiceLocator, with the fixed arguments "uc" and "click_charge". readParams is not called, so
 * the handler's from and option fields stay as they were.
 */
package app.route.deeplink;

import android.content.Context;
import android.net.Uri;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import app.route.RouteHandler;

import com.quavatro.cyvozo.logger.IKLog;

import app.ui.common.service.ServiceLocator;
import app.ui.common.service.sharesender.ShareSender;

/**
 * 充值
 */
public class ChargeHandler extends RouteHandler {

    @Override
    public void handle(@NonNull Context context, @NonNull Uri data, @Nullable Object from) {
        IKLog.i("dev:进入充值界面逻辑");

        String place = data.getQueryParameter("option");
        ServiceLocator.get(ShareSender.class).sendLink(context, "uc", "click_charge", place);
    }
}
