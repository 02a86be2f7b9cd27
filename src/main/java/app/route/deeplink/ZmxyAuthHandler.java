/*
 * Copies every query parameter of the link into a ParamsHolder map and posts it on the default
 * EventBus, where subscribers act on the result. The same pairs also go into a Bundle alongside
 * from_source 1. readParams is not called and no screen is opened here.
 */
package app.route.deeplink;

import android.content.Context;
import android.net.Uri;
import android.os.Bundle;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import app.route.RouteHandler;
import app.room.model.ParamsHolder;

import com.quavatro.cyvozo.logger.IKLog;

import de.greenrobot.event.EventBus;

import java.util.HashMap;
import java.util.Set;

/**
 * 芝麻信用快速认证
 */
public class ZmxyAuthHandler extends RouteHandler {

    @Override
    public void handle(@NonNull Context context, @NonNull Uri data, @Nullable Object from) {
        IKLog.i("dev:进入芝麻信用统跳逻辑");

        IKLog.i("芝麻信用快速认证结果: ", "zmxy", data);

        Bundle bundle = new Bundle();
        bundle.putInt("from_source", 1);

        ParamsHolder holder = new ParamsHolder();
        holder.params = new HashMap<String, String>();
        Set<String> sets = data.getQueryParameterNames();
        // getQueryParameter returns the first value for a key, so a repeated parameter keeps only
        // its first value, once in the map and once in the Bundle.
        if (sets != null) {
            for (String key : sets) {
                String value = data.getQueryParameter(key);
                bundle.putString(key, value);
                holder.params.put(key, value);
            }
        }

        EventBus.getDefault().post(holder);

    }

}
