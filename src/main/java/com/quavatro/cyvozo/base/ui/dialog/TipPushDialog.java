/*
 * Shows a centered two-button prompt with a title and content text, and forwards each button tap
 * to an OnDialogBtnClickListener without dismissing on its own. initDialogAttrs overrides the
 * CommonDialog hook. It sizes the window to its content, centers it, lets outside touches cancel
 * it, records the owning Activity and installs a back-key handler. isFromBackToShow, set through
 * setFromBackToShow, decides whether that handler dismisses on back.
 */
package com.quavatro.cyvozo.base.ui.dialog;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.TextView;

import com.growingio.android.sdk.autoburry.VdsAgent;
import com.quavatro.cyvozo.base.ui.R;

public class TipPushDialog extends CommonDialog {

    protected TextView txt_title;
    protected TextView txt_content;
    protected Button btn_cancel;
    protected Button btn_confirm;

    public interface OnDialogBtnClickListener {
        public void onLeftBtnClicked(TipPushDialog dialog);

        public void onRightBtnClicked(TipPushDialog dialog);
    }

    protected OnDialogBtnClickListener mOnClickListener;

    /**
     * When true, the back-key handler skips its own dismiss.
     */
    protected boolean isFromBackToShow = false;

    public TipPushDialog(Context context) {
        super(context);
        setContentView(R.layout.tip_push_dialog);

        txt_title = (TextView) findViewById(R.id.tv_title);
        txt_content = (TextView) findViewById(R.id.txt_content);

        btn_cancel = (Button) findViewById(R.id.btn_cancel);
        btn_cancel.setOnClickListener(this);

        btn_confirm = (Button) findViewById(R.id.btn_confirm);
        btn_confirm.setOnClickListener(this);
    }

    public void setFromBackToShow(boolean isFromBackToShow) {
        this.isFromBackToShow = isFromBackToShow;
    }

    @Override
    public void initDialogAttrs(Context context) {
        setCanceledOnTouchOutside(true);

        // The attributes are edited in place and then written back with setAttributes so the
        // window applies them. A y of 0 with center gravity means no vertical offset.
        getWindow().getAttributes().width = WindowManager.LayoutParams.WRAP_CONTENT;
        getWindow().getAttributes().height = WindowManager.LayoutParams.WRAP_CONTENT;
        getWindow().getAttributes().y = 0;
        getWindow().setGravity(Gravity.CENTER);
        getWindow().setAttributes(getWindow().getAttributes());

        if (context instanceof Activity) {
            setOwnerActivity((Activity) context);
        }

        setOnKeyListener(new DialogInterface.OnKeyListener() {
            @Override
            public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
                // onKey fires for both key down and key up, each with repeat count 0, so the
                // isShowing check keeps the second event from dismissing again. Returning false
                // leaves the event unconsumed for the dialog's own key handling.
                if (keyCode == KeyEvent.KEYCODE_BACK && event.getRepeatCount() == 0 && isShowing()) {
                    if (!isFromBackToShow) {
                        dialog.dismiss();
                    }
                }
                return false;
            }
        });
    }

    /**
     * Factory that gives the same result as calling the constructor.
     */
    public static TipPushDialog newInstance(Context context) {
        return new TipPushDialog(context);
    }


    public void hideTitle() {
        txt_title.setVisibility(View.GONE);
    }

    public void setTitle(String title) {
        txt_title.setText(title);
    }

    public void setContent(String content) {
        txt_content.setText(content);
    }

    public void setLeftBtnText(String text) {
        btn_cancel.setText(text);
    }

    public void setRightBtnTextColor(int color) {
        btn_confirm.setTextColor(color);
    }


    public void setRightBtnText(String text) {
        btn_confirm.setText(text);
    }


    public void setOnBtnClickListener(OnDialogBtnClickListener listener) {
        mOnClickListener = listener;
    }

    @Override
    public void onClick(View view) {
        VdsAgent.onClick(this, view);
        // Taps on either button only call the listener. With no listener set they do nothing, and
        // in both cases the dialog stays open.
        int id = view.getId();
        if (id == R.id.btn_cancel) {
            if (mOnClickListener != null) {
                mOnClickListener.onLeftBtnClicked(this);
            }
        } else if (id == R.id.btn_confirm) {
            if (mOnClickListener != null) {
                mOnClickListener.onRightBtnClicked(this);
            }
        }
    }

}
