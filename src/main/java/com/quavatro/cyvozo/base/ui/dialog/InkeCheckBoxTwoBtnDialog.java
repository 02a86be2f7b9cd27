/*
 * Two-button dialog with a checkbox. Cancel calls the listener's onCancel, and confirm calls
 * onConfirm with the checkbox's current state. Neither click dismisses the dialog, so the listener
 * has to. setCancelable(false) stops outside touches and the framework back handling from
 * cancelling it, but CommonDialog's back-key listener still dismisses it directly.
 */
package com.quavatro.cyvozo.base.ui.dialog;

import android.content.Context;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.quavatro.cyvozo.base.ui.R;

/**
 * Description : InkeCheckBoxTwoBtnDialog
 *
 */
public class InkeCheckBoxTwoBtnDialog extends CommonDialog {
	public TextView contentView;
	public TextView titleView;

	public Button confirmButton;
	public Button cancelButton;
	public CheckBox checkBox;
	public TextView checkBoxText;

	public CheckBoxDialogListener listener;

	public InkeCheckBoxTwoBtnDialog(Context context) {
		super(context);

		setContentView(R.layout.dialog_checkbox_twobutton);
		setCancelable(false);

		titleView = (TextView)findViewById(R.id.txt_title);
		contentView = (TextView)findViewById(R.id.txt_content);
		LinearLayout checkBoxLayout = (LinearLayout) findViewById(R.id.checkbox_layout);
		checkBox = (CheckBox) findViewById(R.id.checkbox);
		checkBoxText = (TextView) findViewById(R.id.tv_checkbox);

		cancelButton = (Button)findViewById(R.id.btn_cancel);
		confirmButton = (Button)findViewById(R.id.btn_confirm);

		cancelButton.setOnClickListener(this);
		confirmButton.setOnClickListener(this);
	}

	public void setChecked(boolean checked){
		checkBox.setChecked(checked);
	}

	public void setCheckBoxText(String text) {
		checkBoxText.setText(text);
	}

	public void setContentText(String content){
		contentView.setText(content);
	}

	@Override public void onClick(View v) {
		int id = v.getId();
		if (id == R.id.btn_cancel) {
			if (this.listener != null) this.listener.onCancel(this);
		} else if (id == R.id.btn_confirm) {
			// isChecked is read at click time, so it reflects any toggling by the user or by
			// setChecked.
			if (this.listener != null) this.listener.onConfirm(this, checkBox.isChecked());
		}
	}

	/**
	 * 按钮点击监听接口
	 */
	public void setOnBtnClickListener(CheckBoxDialogListener listener) {
		this.listener = listener;
	}

	/**
	 * Overloads rather than overrides Dialog.setTitle(CharSequence). A String argument lands here
	 * and fills the layout's title view, while a CharSequence call still goes to the window title.
	 */
	public void setTitle(String content){
		titleView.setText(content);
	}

	public interface CheckBoxDialogListener {
		public void onCancel(InkeCheckBoxTwoBtnDialog inkeDialogOneButton);

		public void onConfirm(InkeCheckBoxTwoBtnDialog inkeDialogOneButton, boolean isChecked);
	}
}
