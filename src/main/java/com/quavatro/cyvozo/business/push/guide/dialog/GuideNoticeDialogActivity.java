/*
 * A transparent activity that exists only to host GuideNoticeDialog. It lets the dialog be shown
 * from a non-activity context such as PushGuideManager's. The activity finishes as soon as the
 * dialog is dismissed, so it never stays on screen alone.
 */
package com.quavatro.cyvozo.business.push.guide.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.KeyEvent;

import com.ixvivo.starstar.R;
import com.quavatro.cyvozo.common.widget.base.CyvoZoBaseActivity;

import app.navigation2.ActivityLauncher;
import com.galleza.common.ui.app.annotation.Immerse;

@Immerse(darkStatusBar = true, translucentStatus = true)
public class GuideNoticeDialogActivity extends CyvoZoBaseActivity {

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.pk);
        getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        Dialog guideNoticeDialog = new GuideNoticeDialog(this);
        // Finishing on dismiss matters: without it, an invisible activity would stay on top after
        // the dialog closes.
        guideNoticeDialog.setOnDismissListener(dialog -> onDialogDismissed(dialog));
        guideNoticeDialog.show();
    }

    private void onDialogDismissed(DialogInterface dialog) {
        finish();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back key-downs are consumed here and never reach the default handling. Other keys fall
        // through to super.
        return keyCode == KeyEvent.KEYCODE_BACK || super.onKeyDown(keyCode, event);
    }

    public static void start(Context context) {
        Intent intent = new Intent(context, GuideNoticeDialogActivity.class);
        if (!(context instanceof Activity))
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        ActivityLauncher.startActivitySafely(context, intent);
    }
}
