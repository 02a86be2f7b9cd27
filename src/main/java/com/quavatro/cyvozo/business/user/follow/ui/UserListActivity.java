/*
 * Single swipe-back page showing a UserListView whose list kind and user id come from the
 * friend_type and userid Intent extras. Android's permission result is forwarded to
 * InkePermission, which reports back through onPermissionsGranted or onPermissionsDenied. A grant
 * broadcasts a PermissionEvent over EventBus once every video permission is held. A denial shows a
 * permission dialog with the start-video explanation text.
 */
package com.quavatro.cyvozo.business.user.follow.ui;

import android.os.Bundle;

import com.quavatro.cyvozo.base.utils.permission.InkePermission;
import com.quavatro.cyvozo.business.user.account.ui.view.UserListView;
import com.quavatro.cyvozo.common.widget.ViewParam;
import com.quavatro.cyvozo.common.widget.base.OnePageSwipebackActivity;
import com.quavatro.cyvozo.mechanism.route.DMGT;

import de.greenrobot.event.EventBus;
import app.permission2.AlertDialogUtils;
import com.quavatro.cyvozo.business.audio.permission.PermissionEvent;
import com.quavatro.cyvozo.business.audio.permission.PermissionUtil;
import com.galleza.common.ui.app.annotation.Immerse;

import java.util.List;

@Immerse(darkStatusBar = true, fitSystemWindows = true, translucentStatus = true)
public class UserListActivity extends OnePageSwipebackActivity implements InkePermission.PermissionCallbacks {
    @Override
    public void configSwipeBack() {
        // A missing friend_type extra yields null, which is passed on as the view type.
        String friendType = getIntent().getStringExtra("friend_type");
        // A missing userid extra yields 0.
        int userId = getIntent().getIntExtra("userid", 0);
        ViewParam viewParam = new ViewParam();
        viewParam.type = friendType;
        viewParam.data = userId;
        openView(UserListView.class, viewParam);
    }

    @Override
    public void onPermissionsGranted(int requestCode, List<String> list) {
        // The event is posted only when every permission in videoPerms is held, not just the
        // ones granted by this request.
        if (InkePermission.hasPermissions(PermissionUtil.videoPerms)) {
            EventBus.getDefault().post(new PermissionEvent(1));
        }
    }

    @Override
    public void onCreate(Bundle bundle) {
        super.onCreate(bundle);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // relaunchApp runs before the current view is told it is destroyed. The null check lets a
        // page whose view was never opened be destroyed without calling onViewDestroy.
        DMGT.relaunchApp(this);
        if (this.currentView != null) {
            this.currentView.onViewDestroy();
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        InkePermission.onRequestPermissionsResult(requestCode, permissions, grantResults, this);
    }

    @Override
    public void onPermissionsDenied(int requestCode, List<String> list) {
        AlertDialogUtils.showPermissionDialog(this, PermissionUtil.getStartVideoContent(this), "取消", false);
    }
}
