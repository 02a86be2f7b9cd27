/*
 * Bottom-anchored delete confirmation that carries an arbitrary data object chosen by the caller.
 * Tapping the delete row hands both the dialog and that object to the listener, and the listener
 * is then expected to close the dialog. Cancel and any other click only dismiss the dialog.
 */
package com.quavatro.cyvozo.base.ui.dialog;

import android.app.Dialog;
import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import com.growingio.android.sdk.autoburry.VdsAgent;
import com.quavatro.cyvozo.base.ui.R;

public class DeleteDataConfirmDialog extends Dialog implements
		View.OnClickListener {

	private OnDeleteDataConfirmListener mOnDeleteConfirmListener;
	/**
	 * Protected so subclasses can read the data object passed to the constructor.
	 */
	protected Object mModel;

	private TextView txt_delete;
	private TextView txt_cancel;

	public DeleteDataConfirmDialog(Context context, Object data) {
		super(context, R.style.BottomShowDialog);
		mModel = data;

		this.setContentView(R.layout.delete_dialog);

		Window window = getWindow();
		WindowManager.LayoutParams param = window.getAttributes();
		// An empty ColorDrawable is transparent, which replaces the themed window background.
		window.setBackgroundDrawable(new ColorDrawable());
		param.height = WindowManager.LayoutParams.WRAP_CONTENT;
		window.setGravity(Gravity.BOTTOM);
		this.setCancelable(true);
		this.setCanceledOnTouchOutside(true);

		txt_delete = (TextView) findViewById(R.id.txt_delete);
		txt_delete.setOnClickListener(this);

		txt_cancel = (TextView) findViewById(R.id.txt_cancel);
		txt_cancel.setOnClickListener(this);
	}

	public void setOnDeleteConfirmListener(OnDeleteDataConfirmListener listener) {
		mOnDeleteConfirmListener = listener;
	}

	@Override
	public void onClick(View v) {
	    VdsAgent.onClick(this, v);
		int id = v.getId();
		if (id == R.id.txt_delete) {
			// When a listener is set the dialog stays open here, and the listener receives it so
			// it can dismiss it after handling the delete. Without a listener, delete behaves like
			// cancel.
			if (mOnDeleteConfirmListener != null) {
				mOnDeleteConfirmListener.onDeleteDataConfirm(this, mModel);
			} else {
				dismiss();
			}
		} else if (id == R.id.txt_cancel) {
			dismiss();
		} else {
			dismiss();
		}
	}

	public static interface OnDeleteDataConfirmListener {
		public void onDeleteDataConfirm(Dialog dialog, Object data);
	}
}
