/*
 * A swipe-back screen hosting the settings view with no parameters. While the screen is resumed it
 * runs a shake listener for log upload, and it releases the log upload manager on stop. If the
 * user is still logged in when it is destroyed, the app is relaunched through the route helper.
 */
package com.quavatro.cyvozo.business.user.account.ui;

import android.os.Bundle;

import com.ixvivo.starstar.R;
import com.quavatro.cyvozo.business.user.account.ui.view.UserSettingView;
import com.quavatro.cyvozo.common.widget.base.OnePageSwipebackActivity;
import com.quavatro.cyvozo.log.upload.manager.LogUploadManager;
import com.quavatro.cyvozo.mechanism.route.DMGT;

import com.galleza.common.ui.app.annotation.Immerse;
import app.login.UserSessionManager;
import push.CrashFiles;

@Immerse(fitSystemWindows = true, darkStatusBar = true, translucentStatus = true)
public class UserSettingActivity extends OnePageSwipebackActivity {

    @Override
    public void configSwipeBack() {
        // The settings view is opened with a null ViewParam, so it must not rely on parameters.
        openView(UserSettingView.class, null);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // After a logout the relaunch is skipped, so leaving settings in a logged-out state does
        // not restart into the main flow.
        if (UserSessionManager.getInstance().isLoggedIn()) {
            DMGT.relaunchApp(this);
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // Started on every resume and released in onStop, so the shake listener runs only between
        // those two points. It is restarted each time the screen returns.
        initShakeListener();
    }

    @Override
    public void onStop() {
        super.onStop();
        LogUploadManager.getInstance().release();
    }

    public final void initShakeListener() {
        // The uid is turned into a string by concatenation. The listener is given the crash log
        // file paths and a drawable resource.
        LogUploadManager.getInstance().startShakeListener(this,"meetstar",""+UserSessionManager.getInstance().getUid(), CrashFiles.logFilePaths(), R.drawable.lp);
    }

}
