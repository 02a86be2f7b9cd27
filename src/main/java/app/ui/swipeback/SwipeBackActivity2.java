/*
 * Base activity that wraps its content in a FullSwipeBackLayout, so swiping it fully away finishes
 * the activity with no transition. Every setContentView variant triggers the wrap after the
 * content is set. onCreate runs onPrepare and then initViews, and finish is always followed by
 * releaseResources.
 */
package app.ui.swipeback;

import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.Nullable;

import com.quavatro.cyvozo.swipeback.FullSwipeBackLayout;
import com.quavatro.cyvozo.common.widget.base.CyvoZoBaseActivity;
import com.quavatro.cyvozo.logger.IKLog;

import com.quavatro.cyvozo.swipeback.Utils;

public abstract class SwipeBackActivity2 extends CyvoZoBaseActivity {

	public FullSwipeBackLayout swipeLayout;

	@Override
	public void onCreate(@Nullable Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		onPrepare();
		initViews();
	}

	@Override
	public void finish() {
		super.finish();
		releaseResources();
	}

	@Override
	public void setContentView(int layoutResID) {
		super.setContentView(layoutResID);
		wrapWithSwipeBack();
	}

	/**
	 * 在initViews之前调用
	 */
	public void onPrepare() {
	}

	/**
	 * Hook methods for prepare data and init views
	 */
	public abstract void initViews();

	@Override
	public void setContentView(View view) {
		super.setContentView(view);
		wrapWithSwipeBack();
	}

	@Override
	public void setContentView(View view, ViewGroup.LayoutParams params) {
		super.setContentView(view, params);
		wrapWithSwipeBack();
	}

	public void wrapWithSwipeBack() {
		// An attached layout means the content is already wrapped, so repeated setContentView
		// calls don't nest another swipe layout.
		if (swipeLayout != null && swipeLayout.getParent() != null) {
			return;
		}
		int pos = 0;
		swipeLayout = new FullSwipeBackLayout(this);
		swipeLayout.addOnSwipeProgressChangedListener(new FullSwipeBackLayout.OnSwipeProgressChangedListener() {

			@Override
			public void onChanged(float progress, float offset) {
				// Either value reaching 1 means the page has been swiped off; a pending transition
				// of 0,0 drops the exit animation.
				if (progress >= 1.f || offset >= 1.f) {
					SwipeBackActivity2.this.finish();
					SwipeBackActivity2.this.overridePendingTransition(0, 0);
				}
			}
		});
		// The translucent window and transparent background let the activity beneath show through
		// while swiping.
		Utils.convertActivityToTranslucent(this);
		getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
		ViewGroup decor = (ViewGroup) getWindow().getDecorView();
		ViewGroup decorChild = (ViewGroup) decor.getChildAt(pos);

		try {
			// The decor's first child is moved under the swipe layout, which then becomes the
			// decor's child. A failed removal is only logged.
			decor.removeView(decorChild);
		} catch (Exception e) {
			IKLog.d(e.getMessage());
		}
		swipeLayout.addView(decorChild);
		decor.addView(swipeLayout);
	}

	/**
	 * Called from finish()
	 */
	public abstract void releaseResources();

	public FullSwipeBackLayout getSwipeLayout() {
		return swipeLayout;
	}

}
