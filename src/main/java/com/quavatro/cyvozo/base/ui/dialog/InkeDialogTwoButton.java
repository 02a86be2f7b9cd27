/*
 * Two-button dialog with title, content, cancel and confirm buttons, built from the default layout
 * or a caller-supplied one with the same view ids. Clicks go to a TwoButtonListener and never
 * dismiss on their own, so the listener decides. It replaces CommonDialog's window and back-key
 * setup with a version that skips the touch-type callback and lets preventBackDismiss stop that
 * listener's dismiss. OnDialogBtnClickListener is adapted onto TwoButtonListener, left to cancel
 * and right to confirm.
 */
package com.quavatro.cyvozo.base.ui.dialog;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.view.WindowManager.LayoutParams;
import android.widget.Button;
import android.widget.TextView;

import androidx.annotation.LayoutRes;
import androidx.annotation.StringRes;

import com.quavatro.cyvozo.base.ui.R;

public class InkeDialogTwoButton extends CommonDialog {
	public TextView contentView;
	public TextView titleView;

	public Button cancelButton;
	public Button confirmButton;

	public InkeDialogTwoButton.TwoButtonListener listener;

	public boolean preventBackDismiss = false;

	public InkeDialogTwoButton(Context context) {
		super(context);
		initView(R.layout.dialog);
	}

	public static InkeDialogTwoButton create(Context context) {
		return new InkeDialogTwoButton(context);
	}

	public static InkeDialogTwoButton newInstance(Context context) {
		return new InkeDialogTwoButton(context);
	}

	public void hideTitle() {
		titleView.setVisibility(View.GONE);
	}

	public InkeDialogTwoButton(Context context, @LayoutRes int layoutID) {
		super(context);
		initView(layoutID);
	}

	/**
	 * Final, so subclasses cannot change what the constructors run. The layout must contain
	 * tv_title, txt_content, btn_cancel and btn_confirm, since both buttons are dereferenced at
	 * once.
	 */
	public final void initView(@LayoutRes int layoutID) {
		setContentView(layoutID);

		titleView = (TextView)findViewById(R.id.tv_title);
		contentView = (TextView)findViewById(R.id.txt_content);

		cancelButton = (Button)findViewById(R.id.btn_cancel);
		confirmButton = (Button)findViewById(R.id.btn_confirm);

		cancelButton.setOnClickListener(this);
		confirmButton.setOnClickListener(this);
	}

	/**
	 * The int overload takes a string resource id, which the TextView resolves to text instead of
	 * showing the number.
	 */
	public void setContent(@StringRes int str) {
		contentView.setText(str);
	}

	public void setContent(String str) {
		contentView.setText(str);
	}

	public void setContentText(String str) {
		contentView.setText(str);
	}

	public void setCancelText(String str) {
		cancelButton.setText(str);
	}

	public void setConfirmText(@StringRes int str) {
		confirmButton.setText(str);
	}

	public void setConfirmText(String str) {
		confirmButton.setText(str);
	}

	/**
	 * Runs from the CommonDialog constructor, before this class's field initializers. That is fine
	 * because preventBackDismiss is read only when a key arrives, after construction.
	 */
	@Override public void initDialogAttrs(Context context) {
		setCanceledOnTouchOutside(true);
		getWindow().getAttributes().width = LayoutParams.WRAP_CONTENT;
		getWindow().getAttributes().height = LayoutParams.WRAP_CONTENT;
		getWindow().getAttributes().y = 0;
		getWindow().setGravity(Gravity.CENTER);
		getWindow().setAttributes(getWindow().getAttributes());
		if (context instanceof Activity) { setOwnerActivity((Activity)context); }

		setOnKeyListener(new OnKeyListener() {
			@Override public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
				if (keyCode == KeyEvent.KEYCODE_BACK && event.getRepeatCount() == 0) {
					// preventBackDismiss only blocks this dismiss call. The event is still
					// returned unconsumed, so the dialog's own back handling cancels it when it is
					// cancelable.
					if (isShowing() && !preventBackDismiss) {
						dialog.dismiss();
					}
				}//back键
				return false;
			}
		});
	}

	public void setConfirmTextColor(int color) {
		confirmButton.setTextColor(color);
	}

	public void setLeftBtnText(String str) {
		setCancelText(str);
	}

	public void setRightBtnText(String str) {
		setConfirmText(str);
	}

	public void setRightBtnTextColor(int color) {
		setConfirmTextColor(color);
	}

	/**
	 * Neither branch dismisses; without a listener, both buttons do nothing.
	 */
	@Override public void onClick(View v) {
		int id = v.getId();
		if (id == R.id.btn_cancel) {
			if (this.listener != null) this.listener.onCancel(this);
		} else if (id == R.id.btn_confirm) {
			if (this.listener != null) this.listener.onConfirm(this);
		}
	}

	/**
	 * 按钮点击监听接口
	 */
	public void setOnBtnClickListener(TwoButtonListener listener) {
		this.listener = listener;
	}

	/**
	 * The left button is the cancel button, the right one the confirm button.
	 */
	public void setOnBtnClickListener(final OnDialogBtnClickListener listener) {
		// A null listener clears the routing instead of wrapping null.
		setOnBtnClickListener(listener == null ? null : new TwoButtonListener() {
			@Override public void onCancel(InkeDialogTwoButton dialog) {
				listener.onLeftBtnClicked(dialog);
			}

			@Override public void onConfirm(InkeDialogTwoButton dialog) {
				listener.onRightBtnClicked(dialog);
			}
		});
	}

	public void setTitle(String title) {
		titleView.setText(title);
	}

	public interface TwoButtonListener {
		void onCancel(InkeDialogTwoButton inkeDialogTwoButton);

		void onConfirm(InkeDialogTwoButton inkeDialogTwoButton);
	}

	public interface OnDialogBtnClickListener {
		void onRightBtnClicked(InkeDialogTwoButton dialog);

		void onLeftBtnClicked(InkeDialogTwoButton dialog);
	}
}
