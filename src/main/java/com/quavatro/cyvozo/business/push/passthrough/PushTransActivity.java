/*
 * Trampoline activity started from a passthrough push. It records the click, checks the target
 * class name and the login state, and then either forwards the intent with its extras to the named
 * activity or opens the push link through the router. Every path ends in finish(), so the activity
 * does not stay on screen past onCreate.
 */
package com.quavatro.cyvozo.business.push.passthrough;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;

import com.ixvivo.starstar.R;
import com.quavatro.cyvozo.business.imchat.activity.IMChatContactsActivity;
import com.quavatro.cyvozo.business.login.ui.SelectLoginActivity;
import com.quavatro.cyvozo.common.widget.base.CyvoZoBaseActivity;

import push.PushTracker;
import app.route.RouteInitializer;
import app.login.UserSessionManager;

public class PushTransActivity extends CyvoZoBaseActivity {

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.av);
        Intent intent = getIntent();
        if (intent == null) {
            finish();
            return;
        }

        // The click is tracked before the target and login checks, so it is recorded even when
        // nothing opens.
        PushModel pushModel = (PushModel) intent.getSerializableExtra("PUSH_MODEL");
        if (pushModel != null) {
            PushTracker.trackPassthroughClick(pushModel);
        }

        Bundle b = intent.getExtras();
        String clsName = intent.getStringExtra("PUSH_TO_WHERE");
        if (TextUtils.isEmpty(clsName)) {
            finish();
            return;
        }
        // A logged-out user is sent to the login page instead, and the push target is dropped.
        if (!UserSessionManager.getInstance().isLoggedIn()) {
            SelectLoginActivity.launchLoginPage(this, "UNDEFINE");
            finish();
            return;
        }
        // For the chat contacts target, a non-empty link takes priority over that activity.
        // Without a link, this case falls through to the normal class launch.
        if (IMChatContactsActivity.class.getCanonicalName().equals(clsName)) {
            if (pushModel != null && !TextUtils.isEmpty(pushModel.link)) {
                RouteInitializer.routeUri(this, pushModel.link, "push");
                finish();
                return;
            }
        }

        Intent i = null;
        try {
            // An unknown class name only prints a stack trace, so the activity closes without
            // starting anything.
            final Class<?> cls = Class.forName(clsName);
            i = new Intent(intent);
            i.setClass(this, cls);
        } catch (ClassNotFoundException e) {
            e.printStackTrace();
        }
        if (i != null) {
            i.putExtras(b);
            startActivity(i);
        }
        finish();
    }
}
