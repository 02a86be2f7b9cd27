/*
 * Builds a styled alert dialog with a title, scrollable content text, a close icon and two
 * buttons, and routes their clicks. The constructor inflates the layout, caches the five views and
 * registers the dialog itself as their click listener, so every setter after that can touch the
 * views directly. Callers set text, sizes, colors and visibility, then attach an
 * OnDialogBtnClickListener. onClick forwards left and right taps to that listener and handles the
 * close icon itself by dismissing.
 */
package com.quavatro.cyvozo.base.ui.dialog;

import android.content.Context;
import android.graphics.Typeface;
import android.os.Build;
import android.text.TextUtils;
import android.text.method.ScrollingMovementMethod;
import android.util.TypedValue;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.growingio.android.sdk.autoburry.VdsAgent;
import com.quavatro.cyvozo.base.ui.R;

public class InkeAlertDialog extends CommonDialog {


    protected TextView tv_dialog_title;
    protected ImageView iv_dialog_close;
    protected TextView tv_dialog_content;
    protected Button btn_dialog_left;
    protected Button btn_dialog_right;


    /**
     * Callback for the two buttons. Each method receives this dialog so the receiver can dismiss
     * it or read its state, because the buttons do not dismiss on their own.
     */
    public interface OnDialogBtnClickListener {
        public void onLeftBtnClicked(InkeAlertDialog dialog);

        public void onRightBtnClicked(InkeAlertDialog dialog);
    }

    /**
     * Null until setOnBtnClickListener is called; while it is null, button taps do nothing.
     */
    protected OnDialogBtnClickListener mOnClickListener;


    public InkeAlertDialog(Context context) {
        super(context, R.style.InKeAlertDialog);
        setContentView(R.layout.dialog_alert);

        tv_dialog_title = (TextView) findViewById(R.id.tv_dialog_title);
        iv_dialog_close = (ImageView) findViewById(R.id.iv_dialog_close);
        tv_dialog_content = (TextView) findViewById(R.id.tv_dialog_content);
        btn_dialog_left = (Button) findViewById(R.id.btn_dialog_left);
        btn_dialog_right = (Button) findViewById(R.id.btn_dialog_right);
        // The scrolling movement method lets long content scroll inside the text area instead of
        // growing the dialog.
        tv_dialog_content.setMovementMethod(ScrollingMovementMethod.getInstance());
        tv_dialog_content.setOnClickListener(this);
        iv_dialog_close.setOnClickListener(this);
        btn_dialog_left.setOnClickListener(this);
        btn_dialog_right.setOnClickListener(this);


    }

    public InkeAlertDialog(Context context, Boolean isTextSelectable) {
        this(context);


    }

    public void hideTitle() {
        tv_dialog_title.setVisibility(View.GONE);
    }

    /**
     * An empty or null title hides the title view. A non-empty title only sets the text and does
     * not make a title hidden earlier visible again.
     */
    public void setTitle(String title) {
        if (!TextUtils.isEmpty(title)) {
            tv_dialog_title.setText(title);
        } else {
            tv_dialog_title.setVisibility(View.GONE);
        }

    }

    /**
     * Sizes are in dip units, and zero or negative values are ignored so the layout's size stays.
     */
    public void setTitleSize(float textSize) {
        if (tv_dialog_title != null && textSize > 0) {
            tv_dialog_title.setTextSize(TypedValue.COMPLEX_UNIT_DIP, textSize);
        }

    }

    /**
     * Any non-zero value is applied. Zero leaves the current color.
     */
    public void setTitleColor(int titleColor) {
        if (titleColor != 0) {
            tv_dialog_title.setTextColor(titleColor);
        }
    }

    public void setContentGravity(int contentGravity) {
        if (tv_dialog_content != null) {
            tv_dialog_content.setGravity(contentGravity);
        }
    }

    public void setWindowType() {
        // Chooses TYPE_TOAST for API 19 through 24 inclusive and TYPE_PHONE for every other level.
        // For example, API 23 gets TYPE_TOAST and API 26 gets TYPE_PHONE.
        getWindow().setType(Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT
                && Build.VERSION.SDK_INT <= Build.VERSION_CODES.N ? WindowManager.LayoutParams.TYPE_TOAST
                : WindowManager.LayoutParams.TYPE_PHONE);
    }

    public void setContent(String content) {
        tv_dialog_content.setText(content);
    }

    public void setContentSize(float textSize) {
        if (tv_dialog_content != null && textSize > 0) {
            tv_dialog_content.setTextSize(TypedValue.COMPLEX_UNIT_DIP, textSize);
        }
    }

    public void setContentStyle(Typeface typeface) {
        if (typeface != null) {
            tv_dialog_content.setTypeface(typeface);
        }
    }

    public void setContentColor(int contentColor) {
        if (contentColor != 0) {
            tv_dialog_content.setTextColor(contentColor);
        }
    }

    public void setLeftBtnText(String text) {
        btn_dialog_left.setText(text);
    }

    public void setRightBtnText(String text) {
        btn_dialog_right.setText(text);
    }

    /**
     * Here -1 means keep the current color, whereas the title and content color setters use 0 for
     * that.
     */
    public void setLeftBtnTextColor(int textColor) {
        if (textColor != -1) {
            btn_dialog_left.setTextColor(textColor);
        }
    }

    public void setRightBtnTextColor(int textColor) {
        if (textColor != -1) {
            btn_dialog_right.setTextColor(textColor);
        }
    }

    public void setOnBtnClickListener(OnDialogBtnClickListener listener) {
        mOnClickListener = listener;
    }

    public void isShowCloseButton(boolean isShow) {
        if (isShow) {
            iv_dialog_close.setVisibility(View.VISIBLE);
        } else {
            iv_dialog_close.setVisibility(View.GONE);
        }
    }


    @Override
    public void onClick(View view) {
        // Reports the click to the analytics agent before any handling.
        VdsAgent.onClick(this, view);
        int id = view.getId();
        if (id == R.id.btn_dialog_left) {
            if (mOnClickListener != null) {
                mOnClickListener.onLeftBtnClicked(this);
            }
        } else if (id == R.id.btn_dialog_right) {
            if (mOnClickListener != null) {
                mOnClickListener.onRightBtnClicked(this);
            }
        } else if (id == R.id.iv_dialog_close) {
            dismiss();
        }
    }


}
