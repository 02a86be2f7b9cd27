/*
 * One-button confirm dialog. Tapping the button calls the registered ConfirmListener, if any, with
 * this dialog and then always dismisses it, so the listener need not dismiss.
 */
package com.quavatro.cyvozo.base.ui.dialog;

import android.content.Context;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.quavatro.cyvozo.base.ui.R;

public class InKeConfirmDialog extends CommonDialog implements android.view.View.OnClickListener {
	public InkeDialogOneButton.ConfirmListener confirmListener;
	public Button    confirmButton;

	public InKeConfirmDialog(Context context) {
		super(context);

		setContentView(R.layout.inke_confirm_dialog);
		setCancelable(true);
		setCanceledOnTouchOutside(true);

		TextView strView = (TextView)findViewById(R.id.tv_content);
		confirmButton = (Button)findViewById(R.id.btn_confirm);

		confirmButton.setOnClickListener(this);
	}

	/**
	 * Only the confirm button is registered with this handler, so no view id check is needed.
	 */
	@Override
	public void onClick(View v) {
		if (this.confirmListener != null) {
			this.confirmListener.onConfirm(this);
		}
		dismiss();
	}

	/**
	 * 确定点击监听接口
	 */
	public void setOnConfirmListener(InkeDialogOneButton.ConfirmListener listener) {
		this.confirmListener = listener;
	}
}
