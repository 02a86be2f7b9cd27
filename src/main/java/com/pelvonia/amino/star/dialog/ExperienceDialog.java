/*
 * Shows a dialog near the top of the screen with a content line and an optional "+N" experience
 * count, and closes it two seconds after show(). The constructor fills both text views once.
 * show() schedules dissmissRunnable on the main handler before it displays the dialog. dismiss()
 * hides the dialog and removes that pending callback, so a manual close and the timed close end
 * the same way.
 */
package com.pelvonia.amino.star.dialog;

import android.app.Activity;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import butterknife.OnClick;

import com.pelvonia.amino.base.ThreadPoolManager;
import com.quavatro.cyvozo.base.ui.dialog.CommonDialog;
import com.ixvivo.starstar.R;
import com.growingio.android.sdk.autoburry.VdsAgent;

public class ExperienceDialog extends CommonDialog {

    private Activity mActivity;

    /**
     * show() posts this one instance and dismiss() removes it, so removeCallbacks can match it.
     */
    private Runnable dissmissRunnable = () -> {
        dismiss();
    };

    public ExperienceDialog(Activity activity, String content, int experience) {
        super(activity);
        mActivity = activity;
        setContentView(View.inflate(activity, R.layout.dialog_experience, null));
        Window window = getWindow();
        window.setGravity(Gravity.TOP);
        WindowManager.LayoutParams layoutParams = window.getAttributes();
        // Assignment replaces all window flags already in the attributes instead of adding to
        // them.
        layoutParams.flags = 8;
        layoutParams.verticalMargin = 0.4f;
        window.setAttributes(layoutParams);
        setCanceledOnTouchOutside(false);
        TextView tvContent = findViewById(R.id.tv_dialog_ex_text);
        TextView tvExp = findViewById(R.id.tv_dialog_ex_num);
        if (!TextUtils.isEmpty(content)) {
            // One specific content string paired with zero experience is replaced by a fixed
            // shorter text. Any other non-empty content is shown as given, and null or empty
            // content leaves the layout's text as it is.
            if (content.equals("\u53d1\u5e03\u6210\u529f!\u7ecf\u9a8c\u503c") && experience == 0) {
                tvContent.setText("\u53d1\u5e03\u6210\u529f!");
            } else {
                tvContent.setText(content);
            }
        }
        // For example, experience 15 shows "+15", while 0 hides the count with GONE so it takes no
        // space.
        if (experience != 0) {
            tvExp.setVisibility(View.VISIBLE);
            tvExp.setText("+" + experience);
        } else {
            tvExp.setVisibility(View.GONE);
            tvExp.setText("");
        }
    }

    @OnClick({R.id.ll_experience_content})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.ll_experience_content:
                break;
            default:
                break;
        }
    }

    @Override
    public void show() {
        try {
            // This is scheduled before super.show(), so the timed dismiss stays pending even if
            // showing throws and the exception is caught.
            ThreadPoolManager.getMainHandler().postDelayed(dissmissRunnable, 2000);
            super.show();
            VdsAgent.showDialog(this);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void dismiss() {
        // When the activity is null, finishing or destroyed, this method neither closes the dialog
        // nor removes the callback.
        if (mActivity != null && !mActivity.isDestroyed() && !mActivity.isFinishing()) {
            if (isShowing()) {
                super.dismiss();
            }
            ThreadPoolManager.getMainHandler().removeCallbacks(dissmissRunnable);
        }
    }
}
