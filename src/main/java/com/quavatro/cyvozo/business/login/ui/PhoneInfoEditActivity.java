/*
 * Hosts the phone info editing screen. It lays out a PhoneInfoEditView, configures it from the
 * launching intent, and sends a page-show track event. Runtime permission results go through
 * InkePermission, which reports back to this activity's callbacks: a denied camera or storage
 * permission shows an explanatory dialog. The back key is consumed, so this screen cannot be left
 * with it.
 */
package com.quavatro.cyvozo.business.login.ui;

import android.Manifest;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.KeyEvent;

import com.ixvivo.starstar.R;
import com.quavatro.cyvozo.base.utils.permission.InkePermission;
import com.quavatro.cyvozo.business.login.ui.view.PhoneInfoEditView;
import com.quavatro.cyvozo.common.widget.base.CyvoZoBaseActivity;
import com.quavatro.cyvozo.mechanism.track.codegen.TrackDataPageShow;
import com.quavatro.cyvozo.tracker.Trackers;

import app.base.AppContext;
import app.permission2.AlertDialogUtils;
import com.galleza.common.ui.app.annotation.Immerse;

import java.util.List;

@Immerse(translucentStatus = true, fitSystemWindows = true, darkStatusBar = true)
public class PhoneInfoEditActivity extends CyvoZoBaseActivity implements InkePermission.PermissionCallbacks {

    public PhoneInfoEditView editView;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.ap);

        // Gives the window a plain white background behind the layout.
        getWindow().setBackgroundDrawable(new ColorDrawable(Color.WHITE));

        editView = this.findViewById(R.id.edit_view);
        // When the intent has no skin_edit_flag extra, the view receives 0.
        editView.setCanSkinEdit(getIntent().getIntExtra("skin_edit_flag", 0));
        editView.onViewHidden();

        Trackers.getInstance().sendTrackData(new TrackDataPageShow());

    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        // Hands the raw result to InkePermission and passes this activity as the callback target.
        InkePermission.onRequestPermissionsResult(requestCode, permissions, grantResults, this);
    }

    @Override
    public void onPermissionsDenied(int requestCode, List<String> perms) {
        // A null list shows no dialog.
        if (perms == null) {
            return;
        }

        // Camera is checked first, so when both camera and storage are denied, only the camera
        // dialog appears.
        if (perms.contains(Manifest.permission.CAMERA)) {
            AlertDialogUtils.showDialog(this,
                            AppContext.getString(R.string.bm), "取消", false);
        } else if (perms.contains(Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
            AlertDialogUtils.showDialog(this,
                            AppContext.getString(R.string.un), "取消", false);
        }
    }

    @Override
    public void onPermissionsGranted(int requestCode, List<String> perms) {

    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Returning true for back consumes the key. Every other key returns false without calling
        // super.onKeyDown.
        if(keyCode == KeyEvent.KEYCODE_BACK){
            return true;
        }
        return false;
    }
}
