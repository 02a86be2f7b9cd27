/*
 * A root LinearLayout that reports its size to a KeyboardHeightObserver on every measure pass and
 * then measures as a plain LinearLayout. Each constructor creates the observer through init.
 */
package com.quavatro.cyvozo.common.widget.keyboard.widget;

import android.annotation.TargetApi;
import android.content.Context;
import android.os.Build;
import android.util.AttributeSet;
import android.widget.LinearLayout;

import app.panel.view.KeyboardHeightObserver;

public class KPSwitchRootLinearLayout extends LinearLayout {

	public KeyboardHeightObserver helper;

	public KPSwitchRootLinearLayout(Context context) {
		super(context);
		init();
	}

	public KPSwitchRootLinearLayout(Context context, AttributeSet attrs) {
		super(context, attrs);
		init();
	}

	@TargetApi(Build.VERSION_CODES.HONEYCOMB)
	public KPSwitchRootLinearLayout(Context context, AttributeSet attrs, int defStyleAttr) {
		super(context, attrs, defStyleAttr);
		init();
	}

	public final void init() {
		helper = new KeyboardHeightObserver(this);
	}

	@Override
	public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		// Passes the sizes in pixels taken out of the specs, not the specs themselves. It runs
		// before super.onMeasure, so the observer sees each new size before the children are
		// measured.
		helper.onHeightChanged(MeasureSpec.getSize(widthMeasureSpec), MeasureSpec.getSize(heightMeasureSpec));
		super.onMeasure(widthMeasureSpec, heightMeasureSpec);
	}
}
