/*
 * A LinearLayout that acts as a panel shown in place of the soft keyboard. It hands measuring,
 * visibility and height to a PanelLayoutDelegate, which every constructor creates through init.
 * onMeasure measures with the specs the delegate returns, and setVisibility lets the delegate drop
 * a request. show() calls super.setVisibility directly, so it always makes the view visible. The
 * Panel and PanelHost calls pass straight to the delegate.
 */
package com.quavatro.cyvozo.common.widget.keyboard.widget;

import android.annotation.TargetApi;
import android.content.Context;
import android.os.Build;
import android.util.AttributeSet;
import android.widget.LinearLayout;

import app.panel.Panel;
import app.panel.PanelHost;
import app.panel.view.PanelLayoutDelegate;

public class KPSwitchPanelLinearLayout extends LinearLayout implements PanelHost, Panel {

	public PanelLayoutDelegate switchHelper;

	public KPSwitchPanelLinearLayout(Context context) {
		super(context);
		init(null);
	}

	public KPSwitchPanelLinearLayout(Context context, AttributeSet attrs) {
		super(context, attrs);
		init(attrs);
	}

	@TargetApi(Build.VERSION_CODES.HONEYCOMB)
	public KPSwitchPanelLinearLayout(Context context, AttributeSet attrs, int defStyleAttr) {
		super(context, attrs, defStyleAttr);
		init(attrs);
	}

	public final void init(AttributeSet attrs) {
		// Each constructor calls this, so the delegate exists before any measure or visibility
		// call reaches the overrides.
		switchHelper = new PanelLayoutDelegate(this, attrs);
	}

	@Override
	public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		// The delegate returns two specs, width at index 0 and height at index 1, and these
		// replace the specs given by the parent.
		int[] measureSpec = switchHelper.measurePanel(widthMeasureSpec, heightMeasureSpec);
		super.onMeasure(measureSpec[0], measureSpec[1]);
	}

	@Override
	public void setVisibility(int visibility) {
		// When the delegate reports a match for this visibility, the request is dropped and the
		// view's visibility stays as it is.
		if (switchHelper.matchesVisibility(visibility)) {
			return;
		}
		super.setVisibility(visibility);
	}

	@Override
	public void setPanelVisible(boolean visible) {
		switchHelper.setShowing(visible);
	}

	@Override
	public boolean isShowing() {
		return switchHelper.isShowing();
	}

	@Override
	public boolean isVisible() {
		return switchHelper.isVisible();
	}

	@Override
	public void hide() {
		switchHelper.hide();
	}

	@Override
	public void setPanelHeight(int height) {
		switchHelper.adjustHeight(height);
	}

	public void setIgnoreRecommendHeight(boolean ignoreRecommendHeight) {
		// Passed through to the delegate unchanged.
		switchHelper.setIgnoreRecommendHeight(ignoreRecommendHeight);
	}

	@Override
	public void show() {
		super.setVisibility(VISIBLE);
	}
}
