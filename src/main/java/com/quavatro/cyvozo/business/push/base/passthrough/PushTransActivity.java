/*
 * Landing activity opened from a pass-through notification: it reads the PushModel from the
 * PUSH_MODEL extra, tracks the click, acts on the push type and finishes itself on every path. A
 * deeplink push opens SplashActivity when no activity is alive, or IntentEntryActivity otherwise,
 * with the link as "pushLink" and isFromRemote true. A "msg" push is posted on the default
 * EventBus; other types get only the tracking.
 */
package com.quavatro.cyvozo.business.push.base.passthrough;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import com.pelvonia.amino.base.utils.ActivityCollector;
import com.pelvonia.amino.base.utils.compat.ContextCompat;
import com.pelvonia.amino.login.activty.SplashActivity;
import com.pelvonia.amino.star.utils.StarTraceUtils;
import com.ixvivo.starstar.IntentEntryActivity;
import com.ixvivo.starstar.R;
import com.quavatro.cyvozo.business.push.PushTrackers;

import org.greenrobot.eventbus.EventBus;

/**
 * 处理点击通知后跳转的中转页
 */

public class PushTransActivity extends Activity {

    public static final String PUSH_MODEL = "PUSH_MODEL";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_push);
        Intent intent = getIntent();
        if (intent == null) {
            finish();
            return;
        }
        // A missing extra yields null, which the check below turns into an immediate finish.
        PushModel pushModel = (PushModel) intent.getSerializableExtra(PUSH_MODEL);
        if (pushModel == null || !pushModel.isValid()) {
            finish();
            return;
        }
        PushTrackers.sendPassThroughPushClickLog(pushModel);
        // The raw push_channel code is passed here, whereas NotifyPushCenter converts its channel
        // first.
        StarTraceUtils.trackRemotePushClicked(
                pushModel.type,
                pushModel.push_info.push_id,
                pushModel.push_channel,
                pushModel.push_info.push_token == null ? "" : pushModel.push_info.push_token,
                pushModel.inke_push ? 1 : 2
        );
        if (PushModel.PUSH_TYPE_DEEP_LINK.equals(pushModel.type)) {
            Intent intentSplash = new Intent();
            intentSplash.putExtra("pushLink", pushModel.data.link);
            intentSplash.putExtra("isFromRemote", true);
            if (ActivityCollector.isAllActivityFinished()) {
                intentSplash.setClass(getApplicationContext(), SplashActivity.class);
            } else {
                intentSplash.setClass(getApplicationContext(), IntentEntryActivity.class);
            }
            // Uses the application context, so the launch does not depend on this activity, which
            // finishes right after.
            ContextCompat.startActivity(getApplicationContext(), intentSplash);
        } else if (PushModel.PUSH_TYPE_MESSAGE.equals(pushModel.type)) {
            EventBus.getDefault().post(pushModel);
        }
        finish();
    }
}
