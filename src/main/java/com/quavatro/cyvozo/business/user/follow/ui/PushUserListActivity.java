/*
 * Shows the signed-in user's fans list on a single swipe-back page, using a UserListView with type
 * "type_fans" and the session uid as data. If checkLogin fails, the activity finishes. A startup
 * is tracked when MainActivity is not alive, and destroying the page calls DMGT.relaunchApp.
 */
package com.quavatro.cyvozo.business.user.follow.ui;

import android.os.Bundle;

import com.quavatro.cyvozo.business.main.ui.MainActivity;
import com.quavatro.cyvozo.business.user.account.ui.view.UserListView;
import com.quavatro.cyvozo.common.widget.ViewParam;
import com.quavatro.cyvozo.common.widget.base.OnePageSwipebackActivity;
import com.quavatro.cyvozo.mechanism.route.DMGT;

import app.login.UserSessionManager;
import app.tracking.StartupTracker;

public class PushUserListActivity extends OnePageSwipebackActivity {
    @Override
    public void configSwipeBack() {
        ViewParam viewParam = new ViewParam();
        viewParam.type = "type_fans";
        viewParam.data = Integer.valueOf(UserSessionManager.getInstance().getUid());
        openView(UserListView.class, viewParam);
    }

    @Override
    public void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        if (!UserSessionManager.getInstance().checkLogin(this)) {
            finish();
            return;
        }
        if (!MainActivity.isAlive) {
            StartupTracker.trackStartup(2);
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        DMGT.relaunchApp(this);
    }
}
