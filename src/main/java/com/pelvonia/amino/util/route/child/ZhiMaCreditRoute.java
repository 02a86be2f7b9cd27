/*
 * Copies every query parameter of a "zmxy" link into the zmxymap of a JSZmxyAuthSuccessEvent and
 * posts it on the default EventBus for subscribers waiting on the credit authorization result.
 */
package com.pelvonia.amino.util.route.child;

import android.content.Context;
import android.net.Uri;
import android.os.Bundle;

import com.pelvonia.amino.util.route.Route;
import com.pelvonia.amino.webkit.bridge.event.JSZmxyAuthSuccessEvent;
import com.quavatro.cyvozo.logger.IKLog;

import java.util.HashMap;
import java.util.Set;

import org.greenrobot.eventbus.EventBus;

/**
 * <p>
 * <p>
 * Description:芝麻信用快速认证跳转
 */
public class ZhiMaCreditRoute extends Route {
    public static final String PNAME = "zmxy";

    @Override
    public void handle(Context context, Uri uri, Object from) {
        IKLog.i("zhr:进入芝麻信用统跳逻辑");
        IKLog.i("芝麻信用快速认证结果: ", PNAME, uri);

        Bundle bundle = new Bundle();
        bundle.putInt("from_source", 1);
        JSZmxyAuthSuccessEvent event = new JSZmxyAuthSuccessEvent();
        event.zmxymap = new HashMap<>();

        //获取参数
        Set<String> queryParameterNames = uri.getQueryParameterNames();
        if (queryParameterNames != null) {
            // getQueryParameter returns the first value for a name, so a repeated key keeps only
            // its first value.
            for (String key : queryParameterNames) {
                String value = uri.getQueryParameter(key);
                bundle.putString(key, value);
                event.zmxymap.put(key, value);
            }
        }

        // Posted even when the link has no parameters, in which case the map is empty.
        EventBus.getDefault().post(event);
    }
}
