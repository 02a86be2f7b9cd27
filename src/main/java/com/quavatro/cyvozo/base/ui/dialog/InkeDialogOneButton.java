/*
 * Single-button tip dialog with a title, content text, divider and confirm button. btn_confirm and
 * txt_content hold the same views as confirmButton and strView. create, newInstance and the paired
 * setter names each lead to one implementation. A confirm click goes to the ConfirmListener when
 * one is set, which then owns the dismissal; without one, the dialog dismisses itself.
 */
package com.quavatro.cyvozo.base.ui.dialog;

import android.app.Dialog;
import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import app.util2.DensityUtils;

import com.quavatro.cyvozo.base.ui.R;

/**
 * Description : InkeDialogOneButton
 *
 */
public class InkeDialogOneButton extends CommonDialog implements android.view.View.OnClickListener {
	public TextView  strView;
	public TextView  titleView;
	public Button    confirmButton;
	public View     line_first;
	public ConfirmListener confirmListener;
	public Button    btn_confirm;
	public TextView  txt_content;

	public InkeDialogOneButton(Context context) {
		super(context);

		setContentView(R.layout.dialog_tip_onebutton);
		setCancelable(true);
		setCanceledOnTouchOutside(true);

		titleView = (TextView)findViewById(R.id.tv_title);
		strView = (TextView)findViewById(R.id.txt_content);
		confirmButton = (Button)findViewById(R.id.btn_confirm);
		line_first = findViewById(R.id.line_first);
		btn_confirm = confirmButton;
		txt_content = strView;

		confirmButton.setOnClickListener(this);
	}

	public static InkeDialogOneButton create(Context context) {
		return new InkeDialogOneButton(context);
	}

	public static InkeDialogOneButton newInstance(Context context) {
		return new InkeDialogOneButton(context);
	}

	public void hideDivider() {
		line_first.setVisibility(View.GONE);
	}

	public void hideTitle() {
		titleView.setVisibility(View.GONE);
		line_first.setVisibility(View.GONE);
	}

	/**
	 * 设置按钮
	 */
	public void setButtonText(String str) {
		confirmButton.setText(str);
	}

	/**
	 * Routes through setButtonText, so a subclass overriding it, such as the countdown dialog,
	 * also sees this call.
	 */
	public void setBtnText(String str) {
		setButtonText(str);
	}

	public void hideLineFirst() {
		hideDivider();
	}

	/**
	 * 设置文本
	 */
	public void setContent(CharSequence str) {
		strView.setText(str);
	}

	/**
	 * 设置按钮的文字颜色
	 */
	public void setButtonTextColor(int color) {
		confirmButton.setTextColor(color);
	}

	public void setRightBtnTextColor(int color) {
		setButtonTextColor(color);
	}

	/**
	 * Casts the content view's layout params to LinearLayout.LayoutParams, so that view's parent
	 * must be a LinearLayout. Sets a 5dp top margin converted to pixels for the current density
	 * and left-aligns the text.
	 */
	public void alignContentLeft() {
		LinearLayout.LayoutParams params = (LinearLayout.LayoutParams)strView.getLayoutParams();
		params.topMargin = DensityUtils.dpToPx(getContext(), 5.0F);
		strView.setGravity(Gravity.LEFT);
	}

	@Override public void onClick(View v) {
		if (v.getId() == R.id.btn_confirm) {
			if (this.confirmListener != null) {
				this.confirmListener.onConfirm(this);
			} else {
				dismiss();
			}
		}
	}

	/**
	 * 确定点击监听接口
	 */
	public void setOnConfirmListener(ConfirmListener listener) {
		this.confirmListener = listener;
	}

	public void setTitle(String title) {
		titleView.setText(title);
	}

	/**
	 * Callback for the confirm click; it receives the dialog so it can dismiss it.
	 * OnConfirmListener adds no methods and is accepted wherever a ConfirmListener is.
	 */
	public interface ConfirmListener {
		void onConfirm(Dialog dialog);
	}

	public interface OnConfirmListener extends ConfirmListener {
	}
}
