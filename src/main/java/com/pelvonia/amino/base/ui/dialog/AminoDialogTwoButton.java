/*
 * Shows a dialog with a title, content text, left and right buttons and an optional close icon,
 * built from the dialog_custom layout. The constructor inflates the layout, finds the views and
 * registers this dialog as the click handler for both buttons and the close icon. Button taps go
 * to the OnDialogBtnClickListener, which decides whether to dismiss, while the close icon always
 * dismisses. initDialogAttrs sizes the window to wrap its content, centers it and installs a
 * back-key rule that setFromBackToShow can switch off.
 */
package com.pelvonia.amino.base.ui.dialog;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.pelvonia.amino.base.ui.R;
import com.quavatro.cyvozo.base.ui.dialog.CommonDialog;
import com.growingio.android.sdk.autoburry.VdsAgent;

public class AminoDialogTwoButton extends CommonDialog {
    protected TextView txt_title;
    protected TextView txt_content;
    protected Button btn_cancel;
    protected Button btn_confirm;

    /**
     * isShowClose only makes this icon visible; nothing here hides it again.
     */
    private ImageView ivClose;

    protected OnDialogBtnClickListener mOnClickListener;
    /**
     * When true, the back-key listener skips its own dismiss call.
     */
    protected boolean isFromBackToShow = false;

    public AminoDialogTwoButton(Context context) {
        super(context);
        setContentView(R.layout.dialog_custom);

        txt_title = findViewById(R.id.tv_title);
        txt_content = findViewById(R.id.txt_content);
        btn_cancel = findViewById(R.id.btn_cancel);
        btn_cancel.setOnClickListener(this);
        btn_confirm = findViewById(R.id.btn_confirm);
        ivClose = findViewById(R.id.iv_close);
        btn_confirm.setOnClickListener(this);
        ivClose.setOnClickListener(this);

    }

    public void setFromBackToShow(boolean isBack) {
        this.isFromBackToShow = isBack;
    }

    @Override
    public void initDialogAttrs(Context context) {
        setCanceledOnTouchOutside(true);

        // Width, height and vertical offset are written into the window's attribute object, and
        // the setAttributes call below applies them.
        getWindow().getAttributes().width = WindowManager.LayoutParams.WRAP_CONTENT;
        getWindow().getAttributes().height = WindowManager.LayoutParams.WRAP_CONTENT;
        getWindow().getAttributes().y = 0;
        getWindow().setGravity(Gravity.CENTER);

        getWindow().setAttributes(getWindow().getAttributes());
        // Only an Activity context is recorded as the owner activity; any other context leaves it
        // unset.
        if (context instanceof Activity) {
            setOwnerActivity((Activity) context);
        }
        setOnKeyListener(new DialogInterface.OnKeyListener() {
            @Override
            public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
                // A repeat count of 0 limits this to the first event of a back press, ignoring
                // auto-repeats while the key is held.
                if (keyCode == KeyEvent.KEYCODE_BACK && event.getRepeatCount() == 0) {
                    // 点击回退
                    if (isShowing() && !isFromBackToShow) {
                        dialog.dismiss();
                    }
                }
                // Returning false lets the key go on to the dialog's default back handling,
                // whichever branch ran.
                return false;
            }
        });
    }

    public static AminoDialogTwoButton newInstance(Context context) {
        return new AminoDialogTwoButton(context);
    }

    public void hideTitle() {
        txt_title.setVisibility(View.GONE);
    }

    public void setTitle(String title) {
        txt_title.setText(title);
    }

    public void isShowClose() {
        ivClose.setVisibility(View.VISIBLE);
    }

    public void setContent(String content) {
        if (TextUtils.isEmpty(content)) {
            txt_content.setVisibility(View.GONE);
        } else {
            txt_content.setVisibility(View.VISIBLE);
            txt_content.setText(content);
        }
    }

    public void setLeftBtnText(String leftBtnText) {
        btn_cancel.setText(leftBtnText);
    }

    public void setLeftBtnTextColor(int color) {
        btn_cancel.setTextColor(color);
    }

    public void setRightBtnTextColor(int color) {
        btn_confirm.setTextColor(color);
    }

    public void setRightBtnText(String rightBtnText) {
        btn_confirm.setText(rightBtnText);
    }

    public void setOnBtnClickListener(OnDialogBtnClickListener onClickListener) {
        mOnClickListener = onClickListener;
    }

    @Override
    public void onClick(View v) {
        VdsAgent.onClick(this, v);
        int id = v.getId();
        if (id == R.id.btn_cancel) {
            // With no listener set, the left and right buttons do nothing and the dialog stays
            // open.
            if (mOnClickListener != null) {
                mOnClickListener.onLeftBtnClicked(this);
            }
        } else if (id == R.id.btn_confirm) {
            if (mOnClickListener != null) {
                mOnClickListener.onRightBtnClicked(this);
            }
        } else if (id == R.id.iv_close) {
            dismiss();
        }
    }

    @Override
    public void show() {
        // An exception from super.show() is caught and ignored, and VdsAgent.showDialog is then
        // not reached.
        try {
            super.show();
            VdsAgent.showDialog(this);
        } catch (Exception e) {

        }
    }

    public interface OnDialogBtnClickListener {
        void onRightBtnClicked(AminoDialogTwoButton dialog);

        void onLeftBtnClicked(AminoDialogTwoButton dialog);
    }
}
