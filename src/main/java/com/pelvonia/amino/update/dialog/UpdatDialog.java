/*
 * An update prompt dialog built on CommonDialog, with a title, a list of description lines, a
 * right action button and a close icon. onClick routes the right button to the registered
 * listener, which is expected to dismiss the dialog itself. The close icon is handled here: it
 * clears the "updataDialogIsShow" preference flag and dismisses. UpdatePresenter also resets that
 * flag before each update check.
 */
package com.pelvonia.amino.update.dialog;

import android.content.Context;
import android.os.Build;
import androidx.annotation.ColorInt;
import android.text.TextUtils;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.quavatro.cyvozo.base.ui.dialog.CommonDialog;
import com.quavatro.cyvozo.base.utils.io.PreferenceStore;
import com.ixvivo.starstar.R;
import com.growingio.android.sdk.agent.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;

/**
 * 两个按钮的dialog
 */
public class UpdatDialog extends CommonDialog {

    protected TextView titleView;
    protected TextView messageView;
    protected ImageView closeView;
    protected Button leftButton;
    protected Button rightButton;
    protected OnDialogBtnClickListener listener;
    private ListView descriptionList;

    public UpdatDialog(Context context) {
        super(context, R.style.InkeAlertDialog);
    }

    public UpdatDialog(Context context, Boolean isVertical) {
        this(context);
    }

    @Deprecated
    public void setSubTitle(String subTitle) {

    }

    public void setLeftButtonText(String text) {
    }

    public void hideTitle() {
        titleView.setVisibility(View.GONE);
    }

    /**
     * A null or empty title hides the title view rather than setting blank text.
     */
    public void setTitle(String title) {
        if (!TextUtils.isEmpty(title)) {
            titleView.setText(title);
        } else {
            titleView.setVisibility(View.GONE);
        }
    }

    /**
     * -1 acts as a "keep current color" sentinel, so opaque white (0xFFFFFFFF, which equals -1)
     * cannot be applied through this setter.
     */
    public void setLeftButtonColor(@ColorInt int resId) {
        if (resId != -1)
            leftButton.setTextColor(resId);
    }

    public void setRightButtonColor(@ColorInt int resId) {
        if (resId != -1)
            rightButton.setTextColor(resId);
    }

    public void setMessageGravity(int gravity) {
        if (messageView != null) {
            messageView.setGravity(gravity);
        }
    }

    /**
     * 设置Window Type
     */
    public void setWindowType() {
        int type;
        if (Build.VERSION.SDK_INT >= 19 && Build.VERSION.SDK_INT <= 24) {
            type = 2005;
        } else {
            type = WindowManager.LayoutParams.TYPE_PHONE;
        }
        getWindow().setType(type);
    }

    public void setDescription(Context context, String des) {
        des = des.replace("\\n", "@amino@");
        String[] temp = des.split("@amino@");

        UpdateAdapter adapter = new UpdateAdapter(context, temp);
        descriptionList.setAdapter(adapter);
    }

    public void setRightButtonText(String text) {
        rightButton.setText(text);
    }

    public void setOnBtnClickListener(OnDialogBtnClickListener listener) {
        this.listener = listener;
    }

    public void setCloseVisible(boolean isVisible) {
        if (isVisible) {
            closeView.setVisibility(View.VISIBLE);
        } else {
            closeView.setVisibility(View.GONE);
        }
    }

    @Override
    @Instrumented
    public void onClick(View v) {
        VdsAgent.onClick(this, v);
        int id = v.getId();
        // The dialog is not dismissed here, so the listener must call dismiss itself when it is
        // done.
        if (id == R.id.btn_dialog_right) { // 关闭Dialog操作放在接口中进行
            if (listener != null) {
                listener.onRightClick(this);
            }
        } else if (id == R.id.iv_dialog_close) {
            // 标记更新弹窗已关闭
            PreferenceStore.ofBoolean("updataDialogIsShow", false).set(false);
            dismiss();
        }
    }

    /**
     * dialog按钮点击的回调
     */
    public interface OnDialogBtnClickListener {
        /**
         * 左侧按钮的回调
         *
         * @param dialog
         */
        void onLeftClick(UpdatDialog dialog);

        /**
         * 右侧按钮的回调
         *
         * @param dialog
         */
        void onRightClick(UpdatDialog dialog);
    }

}
