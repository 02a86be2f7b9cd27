/*
 * Base for the app's dialogs. Construction runs initDialogAttrs, which subclasses may override; it
 * makes the window wrap its content, centres it, records the owning Activity and installs a
 * back-key listener. An optional TouchTypeListener hears OUT_DISMISS for touches beyond the window
 * bounds plus the touch slop, and BACK_DISMISS for back presses, before any dismissal happens.
 * dismiss is guarded, so late or repeated calls do not throw.
 */
package com.quavatro.cyvozo.base.ui.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.Window;
import android.view.WindowManager.LayoutParams;

import com.quavatro.cyvozo.base.ui.R;
import com.quavatro.cyvozo.logger.IKLog;

public abstract class CommonDialog extends Dialog implements View.OnClickListener {

	public static final int OUT_DISMISS = 0;
	public static final int BACK_DISMISS = 1;
	private TouchTypeListener mIKDialogOnTouchType;

	public CommonDialog(Context context) {
		super(context, R.style.CommonDialog);
		initDialogAttrs(context);
	}

	public CommonDialog(Context context, int theme) {
		super(context, theme);
		initDialogAttrs(context);
	}

	/**
	 * Does nothing when the dialog is not showing or the owning Activity is already finishing. Any
	 * exception from the framework dismiss is logged at debug level rather than rethrown.
	 */
	@Override
	public void dismiss() {
		if (!isShowing()) {
			return;
		}
		Context context = getContext();
		if (context instanceof Activity) {
			if (((Activity)context).isFinishing()) {
				return;
			}
		}
		try {
			super.dismiss();
		} catch (Exception e) {
			IKLog.d(e.getMessage());
		}
	}

	@Override
	public void onClick(View v) {}

	public void initDialogAttrs(Context context) {
		setCanceledOnTouchOutside(true);
		getWindow().getAttributes().width = LayoutParams.WRAP_CONTENT;
		getWindow().getAttributes().height = LayoutParams.WRAP_CONTENT;
		getWindow().getAttributes().y = 0;
		getWindow().setGravity(Gravity.CENTER);
		// Changes made to the returned attributes object only reach the window once it is passed
		// back through setAttributes.
		getWindow().setAttributes(getWindow().getAttributes());
		if (context instanceof Activity) {
			setOwnerActivity((Activity)context);
		}
		setOnKeyListener(new OnKeyListener() {
			@Override
			public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
				// Only the first event of a press counts; auto-repeated events with a repeat count
				// above zero are ignored.
				if (keyCode == KeyEvent.KEYCODE_BACK && event.getRepeatCount() == 0) {
					if (mIKDialogOnTouchType != null) mIKDialogOnTouchType.onTouchType(BACK_DISMISS);
					if (isShowing()) {
						dialog.dismiss();
					}
				}
				// Returning false leaves the event unconsumed, so the dialog's own key handling
				// still runs afterwards.
				return false;
			}
		});
	}

	/**
	 * 是否在控件外点击
	 */
	public boolean isOutOfBounds(Context context, MotionEvent event) {
		final Window window = getWindow();
		if (window == null) { return false; }
		final int x = (int)event.getX();
		final int y = (int)event.getY();

		boolean isOutOfBounds = false;
		// Coordinates are relative to the dialog window, and the bounds are widened by the scaled
		// window touch slop on every side. Example: with a slop of 16 and a 300px-wide decor view,
		// x from -16 to 316 counts as inside, so x = 320 is out.
		final int slop = ViewConfiguration.get(context).getScaledWindowTouchSlop();
		final View decorView = getWindow().getDecorView();
		if (x < -slop || y < -slop || x > (decorView.getWidth() + slop) || y > (decorView.getHeight() + slop)) {
			isOutOfBounds = true;
		} else {
			isOutOfBounds = false;
		}
		return isOutOfBounds;
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		// The listener hears every out-of-bounds touch event here, before the superclass decides
		// whether to cancel the dialog.
		if (isOutOfBounds(getContext(), event)) {
			if (mIKDialogOnTouchType != null) { mIKDialogOnTouchType.onTouchType(OUT_DISMISS); }
		}
		return super.onTouchEvent(event);
	}

	/**
	 * Places the window, e.g. Gravity.CENTER.
	 */
	public void setGravity(int gravity) {
		getWindow().setGravity(gravity);
	}

	public void setIKDialogOnTouchType(TouchTypeListener mIKDialogOnTouchType) {
		this.mIKDialogOnTouchType = mIKDialogOnTouchType;
	}

	public interface TouchTypeListener {
		void onTouchType(int type);
	}
}
