/*
 * A fixed-size dialog asking the user to enable push. It is built entirely in the constructor. Its
 * open button launches the system push switch only when notifications are still off. Any click
 * dismisses the dialog.
 */
package com.quavatro.cyvozo.business.push.guide.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;

import com.ixvivo.starstar.R;
import com.quavatro.cyvozo.base.utils.android.AndroidUnit;

import com.quavatro.cyvozo.push.InkePushManage;

public class GuideNoticeDialog extends Dialog implements View.OnClickListener {

    public Button openButton;

    public Activity activity;

    public GuideNoticeDialog(Activity activity) {
        super(activity);
        this.activity = activity;
        Window window = getWindow();
        if (window != null) {
            // requestFeature must come before setContentView (done in setupWindow), or Android
            // throws. If the window is null, no content or button is set up.
            window.requestFeature(Window.FEATURE_NO_TITLE);
            setupWindow(window);
            bindOpenButton();
        }
    }

    public final void setupWindow(Window window) {
        setContentView(R.layout.hj);
        WindowManager.LayoutParams p = window.getAttributes();
        // The size is fixed at 280×340 dp and converted to pixels for the current density. The
        // transparent window background lets the layout's own shape show.
        p.width = (int) AndroidUnit.DP.toPx(280);
        p.height = (int) AndroidUnit.DP.toPx(340);
        p.gravity = Gravity.CENTER;
        window.setAttributes(p);
        window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
    }

    public final void bindOpenButton() {
        openButton = findViewById(R.id.open_button);
        // The dialog handles its own click rather than a separate listener, and no null check is
        // made, so the layout must contain open_button.
        openButton.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        if (!InkePushManage.isNotificationEnabled(activity)) {
            InkePushManage.openPushSwitch(activity);
        }
        // The dialog is dismissed even when notifications were already on, so the button always
        // closes it.
        dismiss();
    }
}
