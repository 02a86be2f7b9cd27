/*
 * Base activity for audio rooms: onCreate posts an AudioRoomCreatedEvent, locks portrait, keeps
 * the screen on, measures the screen after the first layout pass and then calls the subclass's
 * setupContent. Runtime permission results are passed to InkePermission with this activity as the
 * callback target, which posts a RoomKey event for a grant and shows a tip dialog for some
 * denials.
 */
package com.quavatro.cyvozo.business.audio.base;

import android.Manifest;
import android.content.pm.ActivityInfo;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.ViewTreeObserver;

import com.quavatro.cyvozo.base.utils.permission.InkePermission;
import com.quavatro.cyvozo.common.widget.base.CyvoZoBaseActivity;

import modules.base.common.kit.app.utils.ListUtils;
import app.live.model.RoomKey;
import app.room.model.AudioRoomCreatedEvent;
import app.permission2.AlertDialogUtils;
import app.permission2.PermissionHelper;

import de.greenrobot.event.EventBus;

import java.util.List;

/**
 * 语音房间业务基础 Activity。
 */
public abstract class AudioRoomBaseActivity extends CyvoZoBaseActivity implements InkePermission.PermissionCallbacks {

    /**
     * Zero until the first global layout after onCreate, so they are not yet set while
     * setupContent runs.
     */
    public int screenWidth;
    public int screenHeight;

    @Override
    public void onPermissionsGranted(int requestCode, List<String> list) {
        //授权成功
        if (!ListUtils.isEmpty(list)) {
            // Only the first granted permission is forwarded, paired with the request code.
            EventBus.getDefault().post(new RoomKey(requestCode, list.get(0)));
        }
    }

    @Override
    public void onPermissionsDenied(int requestCode, List<String> list) {
        //授权失败
        if (ListUtils.isEmpty(list)) {
            return;
        }
        // Denials are matched on the first permission only; other permissions get no dialog.
        switch (list.get(0)) {
            case Manifest.permission.CAMERA:
                AlertDialogUtils.show(this, PermissionHelper.getCameraTip(), "取消", false);
                break;
            case Manifest.permission.RECORD_AUDIO:
                // Audio denials show the tip only for request codes 300 and 301.
                if (requestCode == 300 || requestCode == 301) {
                    AlertDialogUtils.show(this, PermissionHelper.getRecordAudioTip(), "取消", false);
                }
                break;
            case Manifest.permission.WRITE_EXTERNAL_STORAGE:
                AlertDialogUtils.show(this, PermissionHelper.getStorageTip(), "取消", false);
                break;
        }
    }


    @Override
    public void onBackPressed() {
        // Any exception from the default back handling is logged instead of propagating.
        try {
            super.onBackPressed();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Posted before orientation, screen or content setup.
        EventBus.getDefault().post(new AudioRoomCreatedEvent());

        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);

        //保持屏幕常亮
        keepScreenOn();

        final View contentView = findViewById(android.R.id.content);
        contentView.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                // Removed on the first callback, so the measurement runs once.
                contentView.getViewTreeObserver().removeGlobalOnLayoutListener(this);
                final DisplayMetrics dm = new DisplayMetrics();
                getWindowManager().getDefaultDisplay().getMetrics(dm);
                screenWidth = dm.widthPixels;
                screenHeight = dm.heightPixels;
                // Takes the larger of display height and content height; for example, a display of
                // 1920 and content of 2000 gives 2000.
                screenHeight = Math.max(screenHeight, contentView.getHeight());
            }
        });
        //子类完成具体业务内容装载。
        setupContent();
    }


    /**
     * 子类填充语音房间业务内容。
     */
    public abstract void setupContent();

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        InkePermission.onRequestPermissionsResult(requestCode, permissions, grantResults, this);
    }
}
