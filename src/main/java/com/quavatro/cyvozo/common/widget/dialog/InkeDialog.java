/*
 * A two-button confirm dialog whose layout is set in the constructor. Cancel and confirm clicks
 * are forwarded to OnDialogButtonClickListener together with the dialog itself, and nothing here
 * dismisses it.
 */
package com.quavatro.cyvozo.common.widget.dialog;

import android.content.Context;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.ixvivo.starstar.R;
import com.quavatro.cyvozo.base.ui.dialog.CommonDialog;

public class InkeDialog extends CommonDialog {
    public Button cancelButton;
    public Button confirmButton;
    public OnDialogButtonClickListener listener;

    /**
     * Without a listener both buttons do nothing, so callers must register one and dismiss the
     * dialog from it.
     */
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_cancel:
                if (this.listener != null) {
                    this.listener.onCancel(this);
                    return;
                }
                return;
            case R.id.btn_confirm:
                if (this.listener != null) {
                    this.listener.onConfirm(this);
                    return;
                }
                return;
            default:
                return;
        }
    }

    public interface OnDialogButtonClickListener {
        void onCancel(InkeDialog inkeDialog);

        void onConfirm(InkeDialog inkeDialog);
    }

    /**
     * Replaces any earlier listener; passing null makes both buttons do nothing.
     */
    public void setOnBtnClickListener(OnDialogButtonClickListener listener) {
        this.listener = listener;
    }

    public InkeDialog(Context context) {
        super(context);
        setContentView(R.layout.ew);
        TextView titleView = (TextView) findViewById(R.id.tv_title);
        TextView contentView = (TextView) findViewById(R.id.txt_content);
        this.cancelButton = (Button) findViewById(R.id.btn_cancel);
        this.cancelButton.setOnClickListener(this);
        this.confirmButton = (Button) findViewById(R.id.btn_confirm);
        this.confirmButton.setOnClickListener(this);
        findViewById(R.id.view_divide);
    }
}
