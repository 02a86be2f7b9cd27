/*
 * Receives Huawei HMS push callbacks. Tokens are saved in the "star.push.huawei.token" preference
 * (default empty) and read back through getToken. Each message is decoded as UTF-8 JSON into a
 * PushModel. Models flagged inke_push go to the pass-through center with source "8", and
 * everything else goes to the chat message manager.
 */
package com.quavatro.cyvozo.business.push.platform.huawei;

import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;

import com.pelvonia.amino.base.utils.log.Logger;
import com.huawei.hms.support.api.push.PushReceiver;
import com.quavatro.cyvozo.base.utils.io.PreferenceStore;
import com.pelvonia.amino.util.track.IKLib.utils.Chars;
import com.quavatro.cyvozo.business.push.base.passthrough.PassThroughPushCenter;
import com.quavatro.cyvozo.business.push.base.passthrough.PushModel;
import com.quavatro.cyvozo.business.push.business.ChatPushMsgManager;
import com.quavatro.cyvozo.business.push.platform.registation.RegisterManager;
import com.quavatro.cyvozo.json.Jsons;

public class HuaWeiPushReceiver extends PushReceiver {
    private static final String TAG = "HuaWeiPushReceiver";
    private static final PreferenceStore.StringStore tokenStore = PreferenceStore.ofString("star.push.huawei.token", "");

    public static String getToken() {
        return tokenStore.get();
    }

    @Override
    public void onToken(Context context, String token) {
        super.onToken(context, token);
        Logger.i("华为推送 token: %s", token);
        // An empty token leaves any token stored by an earlier callback in place, but registration
        // is still triggered.
        if (!TextUtils.isEmpty(token)) {
            tokenStore.set(token);
        }
        RegisterManager.registerHuaWeiPush();
    }

    @Override
    public boolean onPushMsg(Context context, byte[] bytes, Bundle bundle) {
        String message = new String(bytes, Chars.UTF_8);
        // Unparseable JSON yields a null model, which sends the raw string down the chat branch.
        PushModel model = Jsons.parseJson(message, PushModel.class);
        if (model != null && model.inke_push) {
            PassThroughPushCenter.onReceivePush(message, "8");
            // Returns true only for pass-through pushes; the chat branch returns false.
            return true;
        } else {
            ChatPushMsgManager.INSTANCE.onReceiveMsg(message);

            return false;
        }
    }

    @Override
    public void onEvent(Context context, Event event, Bundle extras) {
        super.onEvent(context, event, extras);
    }

    @Override
    public void onPushState(Context context, boolean pushState) {
        super.onPushState(context, pushState);
    }
}
