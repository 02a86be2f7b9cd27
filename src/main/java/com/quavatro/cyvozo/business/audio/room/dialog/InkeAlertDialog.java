/*
 * Builds a two-button alert dialog from the dialog_alert layout. The constructor looks up the
 * title, content, left and right buttons and close icon, and sends all their clicks to onClick.
 * Callers set text, sizes, colours, gravity and window type through the setters, then register an
 * OnDialogBtnClickListener that receives the left and right presses. The close icon dismisses the
 * dialog itself, while the two buttons leave dismissal to the listener.
 */
package com.quavatro.cyvozo.business.audio.room.dialog;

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

import com.ixvivo.starstar.R;
import com.growingio.android.sdk.autoburry.VdsAgent;
import com.quavatro.cyvozo.base.ui.dialog.CommonDialog;

public class InkeAlertDialog extends CommonDialog {


    protected TextView tv_dialog_title;
    protected TextView tv_dialog_content;
    protected Button btn_dialog_left;
    protected Button btn_dialog_right;
    protected ImageView iv_dialog_close;
    protected OnDialogBtnClickListener mOnClickListener;

    public InkeAlertDialog(Context context) {
        super(context, R.style.InkeAlertDialog);
        setContentView(R.layout.dialog_alert);
        tv_dialog_title = (TextView) findViewById(R.id.tv_dialog_title);
        iv_dialog_close = (ImageView)findViewById(R.id.iv_dialog_close);
        tv_dialog_content = (TextView) findViewById(R.id.tv_dialog_content);
        btn_dialog_left = (Button) findViewById(R.id.btn_dialog_left);
        btn_dialog_right = (Button) findViewById(R.id.btn_dialog_right);
        // The scrolling movement method lets long content scroll inside the text view instead of
        // stretching the dialog.
        tv_dialog_content.setMovementMethod(ScrollingMovementMethod.getInstance());

        // Content clicks reach onClick but match no branch there, so they do nothing.
        tv_dialog_content.setOnClickListener(this);
        iv_dialog_close.setOnClickListener(this);
        btn_dialog_left.setOnClickListener(this);
        btn_dialog_right.setOnClickListener(this);
    }

    public InkeAlertDialog(Context context, Boolean b) {
        this(context);
    }


    public void hideTitle() {
        tv_dialog_title.setVisibility(View.GONE);
    }
    public void setTitle(String title) {
        // An empty or null title hides the view. A later non-empty call only sets the text and
        // does not make the view visible again.
        if (!TextUtils.isEmpty(title)) {
            tv_dialog_title.setText(title);
        } else {
            tv_dialog_title.setVisibility(View.GONE);
        }
    }

    public void setTitleSize(float dp) {
        // The size is in dp, and zero or negative values are ignored. For example, 18 gives 18dp
        // text.
        if (tv_dialog_title != null && dp > 0) {
            tv_dialog_title.setTextSize(TypedValue.COMPLEX_UNIT_DIP, dp);
        }
    }

    public void setTitleColor(int color) {
        // A colour of 0 is treated as "keep the layout colour", so the call is skipped.
        if (color != 0)
            tv_dialog_title.setTextColor(color);
    }
    //内容对齐
    public void setContentGravity(int gravity) {
        if (tv_dialog_content != null) {
            tv_dialog_content.setGravity(gravity);
        }
    }

    public void setWindowType() {
        int type;
        //Android 4.4(API 19)到Android 7.0(API 24)之间，使用TYPE_TOAST可以悬浮在系统Window之上
        if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.KITKAT && android.os.Build.VERSION.SDK_INT <= android.os.Build.VERSION_CODES.N) {
            type = WindowManager.LayoutParams.TYPE_TOAST;
        } else {
            // Below API 19, and from API 25 up, the dialog uses the system alert window type
            // instead.
            type = WindowManager.LayoutParams.TYPE_SYSTEM_ALERT;
        }
        getWindow().setType(type);
    }

    public void setContent(String content) {
        tv_dialog_content.setText(content);
    }

    public void setContentSize(float dp) {
        if (tv_dialog_content != null && dp > 0) {
            tv_dialog_content.setTextSize(TypedValue.COMPLEX_UNIT_DIP, dp);
        }
    }

    public void setContentStyle(Typeface typeface) {
        if (typeface != null) {
            tv_dialog_content.setTypeface(typeface);
        }
    }

    public void setContentColor(int color) {
        if (color != 0)
            tv_dialog_content.setTextColor(color);
    }

    public void setLeftBtnText(String btn_left) {
        btn_dialog_left.setText(btn_left);
    }

    public void setRightBtnText(String btn_right) {
        btn_dialog_right.setText(btn_right);
    }

    public void setLeftBtnTextColor(int color) {
        // For the buttons, -1 means "keep the layout colour", unlike the title and content
        // setters, which use 0.
        if (color != -1)
            btn_dialog_left.setTextColor(color);
    }

    public void setRightBtnTextColor(int color) {
        if (color != -1)
            btn_dialog_right.setTextColor(color);
    }

    public void setOnBtnClickListener(OnDialogBtnClickListener onClickListener) {
        mOnClickListener = onClickListener;
    }

    /**
     * 是否展示关闭按钮
     */
    public void isShowCloseButton(boolean isShow) {
        if (isShow) {
            iv_dialog_close.setVisibility(View.VISIBLE);
        } else {
            iv_dialog_close.setVisibility(View.GONE);
        }
    }

    @Override
    public void onClick(View v) {
        VdsAgent.onClick(this, v);
        int i = v.getId();
        if (i == R.id.btn_dialog_left) {
            if (mOnClickListener != null) {
                // The button does not dismiss the dialog; the listener decides whether to call
                // dismiss.
                mOnClickListener.onLeftBtnClicked(this);
            }

        } else if (i == R.id.btn_dialog_right) {
            if (mOnClickListener != null) {
                mOnClickListener.onRightBtnClicked(this);
            }

        } else if (i == R.id.iv_dialog_close) {
            // Closing through the icon notifies no listener.
            dismiss();

        }
    }


    /**
     * Both callbacks receive the dialog, so one listener can serve and dismiss several dialogs.
     */
    public interface OnDialogBtnClickListener {
        public void onLeftBtnClicked(InkeAlertDialog dialog);

        public void onRightBtnClicked(InkeAlertDialog dialog);
    }

}
