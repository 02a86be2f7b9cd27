/*
 * Bottom-anchored confirmation dialog with delete and cancel buttons. It carries an arbitrary
 * model object and hands it back to a listener when delete is tapped. The constructor inflates
 * delete_dialog, gives the window an empty ColorDrawable background, wraps its height and pins it
 * to the bottom. It also lets back or an outside touch cancel it. Cancel and any other clicked
 * view dismiss the dialog. Delete dismisses it only when no listener has been set.
 */
package com.quavatro.cyvozo.business.audio.user.manager.ui.dialog;

import android.app.Dialog;
import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import com.ixvivo.starstar.R;
import com.growingio.android.sdk.autoburry.VdsAgent;

/**
 * 确认删除消息提示框
 */
public class DeleteDataConfirmDialog extends Dialog implements View.OnClickListener {
    /**
     * Payload passed unchanged to the listener; it may be null, and nothing here reads it.
     */
    protected Object mModel;
    private OnDeleteDataConfirmListener mOnDeleteConfirmListener;

    private TextView txt_delete;
    private TextView txt_cancel;

    public DeleteDataConfirmDialog(Context context, Object model) {
        super(context, R.style.BottomShowDialog);
        this.mModel = model;
        setContentView(R.layout.delete_dialog);

        Window window = getWindow();

        WindowManager.LayoutParams wl = window.getAttributes();
        window.setBackgroundDrawable(new ColorDrawable());
        wl.height = ViewGroup.LayoutParams.WRAP_CONTENT;

        window.setGravity(Gravity.BOTTOM);

        setCancelable(true);
        setCanceledOnTouchOutside(true);//可外部取消

        txt_delete = (TextView) findViewById(R.id.txt_delete);
        txt_delete.setOnClickListener(this);

        txt_cancel = (TextView) findViewById(R.id.txt_cancel);
        txt_cancel.setOnClickListener(this);
    }

    public void setOnDeleteConfirmListener(OnDeleteDataConfirmListener listener) {
        this.mOnDeleteConfirmListener = listener;
    }

    @Override
    public void onClick(View v) {
        // Reports the click to the GrowingIO agent before the click is handled.
        VdsAgent.onClick(this, v);
        switch (v.getId()) {
            case R.id.txt_delete:
                // With a listener the dialog stays open, so the listener, which receives this
                // dialog and mModel, must dismiss it itself.
                if (mOnDeleteConfirmListener != null) {
                    mOnDeleteConfirmListener.onDeleteDataConfirm(this, mModel);
                } else {
                    dismiss();
                }
                break;
            case R.id.txt_cancel:
                dismiss();
                break;
            default:
                dismiss();
                break;
        }
    }

    /**
     * Receives the dialog being confirmed and the model it was built with.
     */
    public interface OnDeleteDataConfirmListener {
        void onDeleteDataConfirm(Dialog dialog, Object model);
    }
}
