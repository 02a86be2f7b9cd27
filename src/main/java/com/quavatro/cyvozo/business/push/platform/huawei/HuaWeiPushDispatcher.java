/*
 * Activity opened from a Huawei notification tap, with the payload as a JSON string in the "data"
 * extra. A parsed, valid NotifyPushModel goes to NotifyPushCenter tagged with the HwPush channel.
 * Any other payload, including unparseable JSON, goes to the chat click handler. The activity
 * shows no content and finishes in both branches.
 */
package com.quavatro.cyvozo.business.push.platform.huawei;

import android.app.Activity;
import android.os.Bundle;
import android.os.Handler;
import android.view.Window;

import com.quavatro.cyvozo.business.push.base.notify.NotifyPushCenter;
import com.quavatro.cyvozo.business.push.base.notify.NotifyPushModel;
import com.quavatro.cyvozo.business.push.business.ChatPushMsgManager;
import com.quavatro.cyvozo.json.Jsons;

public class HuaWeiPushDispatcher extends Activity {
    private static final String TAG = "HuaWeiPushDispatcher";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        getWindow().requestFeature(Window.FEATURE_NO_TITLE);

        final String message = getIntent().getStringExtra("data");

        NotifyPushModel model = Jsons.parseJson(message, NotifyPushModel.class);

        if (model != null && model.isValid()) {
            NotifyPushCenter.onNotifyPush(this, model, NotifyPushCenter.NotifyPushChannel.HwPush);
            // Finishing is posted to the main looper, so it runs after onCreate returns; the chat
            // branch finishes immediately instead.
            new Handler().post(new Runnable() {
                @Override
                public void run() {
                    finish();
                }
            });
        } else {
            ChatPushMsgManager.INSTANCE.onClickMsg(this, message);
            finish();
        }
    }
}
