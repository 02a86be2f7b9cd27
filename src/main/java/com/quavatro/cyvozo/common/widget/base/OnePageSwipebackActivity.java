/*
 * Hosts a single CyvoZoBaseView in a container layout, with swipe-to-close and slide animations.
 * onCreate inflates the container, sets up the swipe layout from SwipeBackActivity, calls the
 * abstract configSwipeBack, applies the background colour and plays the open animation. A subclass
 * then calls openView, which builds the view through ViewFactory and stores it as currentView, so
 * the base lifecycle forwarding and onActivityResult reach it. finish plays the close animation.
 */
package com.quavatro.cyvozo.common.widget.base;

import com.quavatro.cyvozo.common.R;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.ViewGroup;

import androidx.core.content.ContextCompat;

import com.quavatro.cyvozo.common.widget.ViewParam;
import com.quavatro.cyvozo.h5container.ui.widget.SwipeBackLayout;

import app.util2.ViewFactory;
import ui.display.ScreenUtils;

/**
 * 可滑动关闭的页面
 * 支持页面切换动画
 */
public abstract class OnePageSwipebackActivity extends SwipeBackActivity implements SwipeBackLayout.SwipeListener {

	public SwipeBackLayout swipeBackLayout;
	
	public void playOpenAnimation() {
		overridePendingTransition(R.anim.slide_right_in, R.anim.empyt_anim);
	}
	
	public void playCloseAnimation() {
		overridePendingTransition(R.anim.empyt_anim, R.anim.slide_right_out);
	}

	public void openView(Class<?> classType, ViewParam viewParam) {
		if (classType == null) {
			return;
		}
		CyvoZoBaseView currentView = ViewFactory.createView(this, classType, viewParam);
		// Assigned before the null check, so a failed creation leaves currentView null rather than
		// pointing at an earlier view.
		this.currentView = currentView;
		if (currentView == null) {
			return;
		}

		// The view is attached at full size first; markRefreshed and onViewLoaded run only after
		// it is in the container.
		getContainer().addView(currentView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
		currentView.markRefreshed();
		currentView.onViewLoaded();
	}

	@Override
	public void finish() {
		super.finish();
		// Called after super.finish so that the slide-out transition applies to this activity's
		// exit.
		playCloseAnimation();
	}
	
	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		if (currentView != null) {
			currentView.dispatchActivityResult(this, requestCode, resultCode, data);
		}
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The layout must provide R.id.container for getContainer.
		setContentView(R.layout.container);
		swipeBackLayout=getSwipeBackLayout();
		swipeBackLayout.setEdgeTrackingEnabled(1);
		swipeBackLayout.setSwipeListener(this);
		// The edge size comes from ScreenUtils.getCenterOffset, not from a fixed value.
		int offset=ScreenUtils.getCenterOffset(this);
		swipeBackLayout.setEdgeSize(offset);
		configSwipeBack();
        getWindow().setBackgroundDrawable(new ColorDrawable(ContextCompat.
        		getColor(this, getBackgroundColorId())));
		playOpenAnimation();
	}
	
	@Override
	public void onDestroy() {
		super.onDestroy();
	}

    @Override
    public void onResume() {
        super.onResume();
        // Edge tracking is set again on every resume, not only in onCreate.
        swipeBackLayout.setEdgeTrackingEnabled(1);
    }

	@Override
    public void onViewPositionChanged(float fraction) {
	}

	@Override
    public void onScrollStateChange(int state, float scrollPercent) {
    }

	@Override
    public void onEdgeTouch(int edgeFlag) {
    }

	@Override
    public void onScrollOverThreshold() {
    }

	public int getBackgroundColorId(){
	    return R.color.inke_color_29;
    }

	public ViewGroup getContainer() {
		// Looked up on each call and not cached; SwipeBackActivity.findViewById also falls back to
		// the helper's views.
		return (ViewGroup) findViewById(R.id.container);
	}
	
	/**
	 * Called in onCreate after swipeBackLayout is configured and before the background and open
	 * animation are applied.
	 */
	public abstract void configSwipeBack();
	
}
