/*
 * A swipe-back screen hosting the profile editing view, filled from the launching intent's extras,
 * that also reacts to runtime permission results. Android's permission callback is forwarded to
 * InkePermission, which calls back into onPermissionsDenied or onPermissionsGranted here. Denied
 * camera or storage access shows an explanatory dialog, and a granted location request starts a
 * location fetch. Leaving the screen posts a dispatcher message on back and an event bus event on
 * pause, and destroying it asks the route helper to relaunch the app.
 */
package com.quavatro.cyvozo.business.user.account.ui;

import android.content.Intent;

import com.ixvivo.starstar.R;
import com.quavatro.cyvozo.LocationComponent;
import com.quavatro.cyvozo.base.utils.permission.InkePermission;
import com.quavatro.cyvozo.common.widget.ViewParam;
import com.quavatro.cyvozo.common.widget.base.OnePageSwipebackActivity;
import com.quavatro.cyvozo.mechanism.route.DMGT;

import com.galleza.common.ui.app.annotation.Immerse;
import app.room.model.MessageDispatcher;
import app.permission2.AlertDialogUtils;
import app.base.AppContext;
import app.user.presenter.stub.EmptyPlaceholder;

import java.util.List;

@Immerse(fitSystemWindows = true, darkStatusBar = true, translucentStatus = true)
public class UserInfoEditActivity extends OnePageSwipebackActivity implements InkePermission.PermissionCallbacks {

    @Override
    public void configSwipeBack() {
        ViewParam param = new ViewParam();

        Intent intent = getIntent();
        // The extras are copied into differently named ViewParam fields, so the edit view reads
        // the "from" extra as road_ids. A missing "anchor" extra gives index -1.
        param.title = intent.getStringExtra("transforImageUrlFromLocal");
        param.road_ids = intent.getStringExtra("from");
        param.index = intent.getIntExtra("anchor", -1);

        openView(EditHomePageView.class, param);
    }

    @Override
    public void onPermissionsDenied(int requestCode, List<String> perms) {
        if (perms == null) {
            return;
        }
        // Camera is checked before storage, so if both are denied only the camera dialog is shown.
        if (perms.contains("android.permission.CAMERA")) {
            AlertDialogUtils.showPermissionDialog(this, AppContext.getString(R.string.bm),"取消", false);
        } else if (perms.contains("android.permission.WRITE_EXTERNAL_STORAGE")) {
            AlertDialogUtils.showPermissionDialog(this, AppContext.getString(R.string.un),"取消", false);
        }
    }

    @Override
    public void onPermissionsGranted(int requestCode, List<String> perms) {
        // Only request code 100 is handled. The location fetch starts only when at least one
        // location permission is in the granted list and every permission in LOCATION_PERMISSIONS
        // is now held.
        if (requestCode == 100) {
            if ((perms.contains("android.permission.ACCESS_FINE_LOCATION")
                    || perms.contains("android.permission.ACCESS_COARSE_LOCATION"))
                    && InkePermission.hasPermissions(AlertDialogUtils.LOCATION_PERMISSIONS)) {
                LocationComponent.INSTANCE.requestLocation();
            }
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        InkePermission.onRequestPermissionsResult(requestCode, permissions, grantResults, this);
    }

    @Override
	public void onBackPressed() {
		// The message is posted before super.onBackPressed, so listeners hear about it while this
		// activity is still alive.
		MessageDispatcher.getInstance().post(2103, 0,0 , null);
		super.onBackPressed();
	}

	@Override
	public void onDestroy() {
		super.onDestroy();

        DMGT.relaunchApp(this);
	}

    @Override
	public void onPause() {
		super.onPause();
		de.greenrobot.event.EventBus.getDefault().post(new EmptyPlaceholder());
	}

}
