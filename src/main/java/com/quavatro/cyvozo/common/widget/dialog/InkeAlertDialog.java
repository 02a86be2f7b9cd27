/*
 * Builds an alert with a title, a scrollable message, two buttons and an optional close icon, and
 * binds all of these views once in the constructor. The setters only change those views. onClick
 * forwards taps on the left and right buttons to OnAlertButtonClickListener and leaves dismissal
 * to the listener; only the close icon dismisses the dialog directly.
 */
package com.quavatro.cyvozo.common.widget.dialog;

import com.quavatro.cyvozo.common.R;
import android.content.Context;
import android.text.TextUtils;
import android.text.method.ScrollingMovementMethod;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.ColorInt;

import com.quavatro.cyvozo.base.ui.dialog.CommonDialog;

public class InkeAlertDialog extends CommonDialog {
    public Button leftButton;
    public Button rightButton;
    public ImageView closeView;
    public TextView titleView;
    public TextView contentView;
    public OnAlertButtonClickListener listener;

    /**
     * Clicks on the content view also arrive here but match no branch, so they are ignored.
     * Without a listener, the two buttons do nothing.
     */
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.btn_dialog_left) {
            if (this.listener != null) {
                this.listener.onLeftClick(this);
            }
        } else if (id == R.id.btn_dialog_right) {
            if (this.listener != null) {
                this.listener.onRightClick(this);
            }
        } else if (id == R.id.iv_dialog_close) {
            dismiss();
        }
    }

    public void setOnBtnClickListener(OnAlertButtonClickListener listener) {
        this.listener = listener;
    }

    public InkeAlertDialog(Context context) {
        super(context, R.style.InkeAlertDialog);
        setContentView(R.layout.dialog_alert);
        this.titleView = (TextView) findViewById(R.id.tv_dialog_title);
        this.closeView = (ImageView) findViewById(R.id.iv_dialog_close);
        this.contentView = (TextView) findViewById(R.id.tv_dialog_content);
        this.leftButton = (Button) findViewById(R.id.btn_dialog_left);
        this.rightButton = (Button) findViewById(R.id.btn_dialog_right);
        // ScrollingMovementMethod lets a long message scroll inside the TextView, so the message
        // does not make the dialog taller.
        this.contentView.setMovementMethod(ScrollingMovementMethod.getInstance());
        this.contentView.setOnClickListener(this);
        this.closeView.setOnClickListener(this);
        this.leftButton.setOnClickListener(this);
        this.rightButton.setOnClickListener(this);
    }

    public void setTitle(String title) {
        // A null or empty title hides the title view.
        if (TextUtils.isEmpty(title)) {
            this.titleView.setVisibility(View.GONE);
        } else {
            this.titleView.setText(title);
        }
    }

    /**
     * GONE is used rather than INVISIBLE, so a hidden close icon takes up no space in the layout.
     */
    public void setCloseVisible(boolean visibility) {
        if (visibility) {
            this.closeView.setVisibility(View.VISIBLE);
        } else {
            this.closeView.setVisibility(View.GONE);
        }
    }

    public void setContent(String content) {
        this.contentView.setText(content);
    }

    public void setLeftText(String text) {
        this.leftButton.setText(text);
    }

    public void setLeftTextColor(@ColorInt int textColor) {
        // A value of -1 keeps the button's current color; any other value, for example 0xFF333333,
        // is applied.
        if (textColor != -1) {
            this.leftButton.setTextColor(textColor);
        }
    }

    public void setRightText(String text) {
        this.rightButton.setText(text);
    }

    public void setRightTextColor(@ColorInt int textColor) {
        // The same -1 rule as setLeftTextColor applies here.
        if (textColor != -1) {
            this.rightButton.setTextColor(textColor);
        }
    }

    public interface OnAlertButtonClickListener {
        void onLeftClick(InkeAlertDialog inkeAlertDialog);

        void onRightClick(InkeAlertDialog inkeAlertDialog);
    }
}
