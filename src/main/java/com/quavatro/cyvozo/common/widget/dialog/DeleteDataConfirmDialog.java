/*
 * Asks the user to confirm deleting an object supplied by the caller, in a bottom-gravity window
 * with a delete button and a cancel button. The object given to the constructor is passed back
 * unchanged to OnDeleteConfirmListener when delete is tapped. Cancel, or delete with no listener
 * set, just dismisses the dialog.
 */
package com.quavatro.cyvozo.common.widget.dialog;

import android.app.Dialog;
import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import com.ixvivo.starstar.R;

public class DeleteDataConfirmDialog extends Dialog implements View.OnClickListener {
    /**
     * This payload is never inspected here; it is only handed back through onConfirm.
     */
    public Object data;
    public TextView cancelButton;
    public TextView deleteButton;
    public OnDeleteConfirmListener listener;

    public interface OnDeleteConfirmListener {
        void onConfirm(Dialog dialog, Object obj);
    }

    public DeleteDataConfirmDialog(Context context, Object data) {
        super(context, R.style.ez);
        this.data = data;
        setContentView(R.layout.dm);
        Window window = getWindow();
        WindowManager.LayoutParams layoutParams = window.getAttributes();
        // An empty ColorDrawable is transparent, and it replaces the theme's window background.
        window.setBackgroundDrawable(new ColorDrawable());
        layoutParams.height = WindowManager.LayoutParams.WRAP_CONTENT;
        window.setGravity(Gravity.BOTTOM);
        setCancelable(true);
        setCanceledOnTouchOutside(true);
        this.deleteButton = (TextView) findViewById(R.id.txt_delete);
        this.deleteButton.setOnClickListener(this);
        this.cancelButton = (TextView) findViewById(R.id.txt_cancel);
        this.cancelButton.setOnClickListener(this);
    }

    public void setOnDeleteConfirmListener(OnDeleteConfirmListener listener) {
        this.listener = listener;
    }

    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.txt_delete:
                // When a listener is set, the dialog stays open: the listener receives the dialog
                // itself and must dismiss it.
                if (this.listener != null) {
                    this.listener.onConfirm(this, this.data);
                    return;
                } else {
                    dismiss();
                    return;
                }
            case R.id.txt_cancel:
                dismiss();
                return;
            default:
                dismiss();
                return;
        }
    }
}
