/*
 * A FrameLayout that follows the finger once a touch moves past the system touch slop, positioning
 * itself by editing its FrameLayout margins. On release it slides horizontally to whichever parent
 * side is nearer. onTouchEvent tracks one pointer, feeds per-move deltas to handleDrag, and on up
 * or cancel calls handleDragRelease, which starts a margin animation; a tap without a drag is
 * reported through performClick. The parent must hand out FrameLayout.LayoutParams, since every
 * step casts to them, and the running animator is kept so that a new touch can cancel it.
 */
package com.quavatro.cyvozo.base.ui.view;

import android.animation.ValueAnimator;
import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.view.animation.DecelerateInterpolator;
import android.widget.FrameLayout;

/**
 * 可拖动的view
 */
public class DraggableView extends FrameLayout {
	
	private float mLastX;
	private float mLastY;
	private float mStartX;
	private float mStartY;
	
	private boolean isDragging;
	
	private int mActionIndex = -1;
	private ValueAnimator mAnimator;
	protected long mAnimatorDuration = 200;
	/**
	 * Field initializers run after the super constructor, so getContext() is already set here.
	 */
	protected float mDragThreshold = ViewConfiguration.get(getContext()).getScaledTouchSlop();
	
	public DraggableView(Context context) {
		super(context);
	}

	public DraggableView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public DraggableView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}
	
	@Override
	public boolean onTouchEvent(MotionEvent ev) {
		ViewGroup parent = (ViewGroup)getParent();
		if(parent != null){
			switch (ev.getAction()) {
	        	case MotionEvent.ACTION_DOWN:
	        		break;
	        	case MotionEvent.ACTION_MOVE:
	        		// Once the finger moves, the parent is kept from taking over the gesture; up
	        		// and cancel hand it back.
	        		parent.requestDisallowInterceptTouchEvent(true);
	                break;
	            case MotionEvent.ACTION_UP:
	            	parent.requestDisallowInterceptTouchEvent(false);
	            	break;
	            case MotionEvent.ACTION_CANCEL:
	            	parent.requestDisallowInterceptTouchEvent(false);
	                break;
			}
		}
		int actionMasked = ev.getActionMasked();
		switch (actionMasked) {
			case MotionEvent.ACTION_DOWN:
				if (mAnimator != null) {
					mAnimator.cancel();
				}
				mActionIndex = ev.getActionIndex();
				mStartX = ev.getRawX();
				mStartY = ev.getRawY();
				mLastX = mStartX;
				mLastY = mStartY;
				break;

			case MotionEvent.ACTION_POINTER_UP:
			case MotionEvent.ACTION_UP:

				if (mActionIndex != ev.getActionIndex()) {
					// Ignore secondary pointers
					break;
				}

				if (isDragging) {
					handleDragRelease();
				} else {
					performClick();
				}

				mActionIndex = -1;
				isDragging = false;
				break;

			case MotionEvent.ACTION_MOVE:
				if (mActionIndex != ev.getActionIndex()) {
					return true;
				}
				// Check if the difference in the coordinates exceeds the drag threshold
				float x = ev.getRawX();
				float y = ev.getRawY();

				// Deltas are measured from the previous event rather than the start, so each move
				// adds only its own step to the margins.
				float diffX = x - mLastX;
				float diffY = y - mLastY;

				mLastX = x;
				mLastY = y;

				if (isDragging) {
					handleDrag(diffX, diffY);
				} else if (checkIsInDrag()) {
					isDragging = true;
				}
				break;

			case MotionEvent.ACTION_CANCEL:
				if (isDragging) {
					handleDragRelease();
				}
				mActionIndex = -1;
				isDragging = false;
				break;
		}

		return true;
	}
	
	private boolean checkIsInDrag() {
		float diffX = mLastX - mStartX;
		float diffY = mLastY - mStartY;

		// Straight-line distance from the down point. With a slop of 16 px, a move of (10, 13)
		// gives about 16.4 and starts the drag.
		return Math.sqrt(diffX * diffX + diffY * diffY) >= mDragThreshold;
	}
	    
	private void handleDrag(float diffX, float diffY) {
		final FrameLayout.LayoutParams params = (FrameLayout.LayoutParams) getLayoutParams();
		params.leftMargin = (int)(params.leftMargin + diffX);
		params.topMargin = (int)(params.topMargin + diffY);
		final int width = getMeasuredWidth();
		final int height =  getMeasuredHeight();
		final int parentWidth = ((View)getParent()).getMeasuredWidth();
		final int parentHeight = ((View)getParent()).getMeasuredHeight();
		
		// 判断是否越界，避免拖出父控件
        if (params.leftMargin < 0) {
            params.leftMargin = 0;
        }
        if (params.topMargin < 0) {
            params.topMargin = 0;
        }
        // Clamping keeps the view inside the parent. For example, in a parent 1000 wide, a view
        // 200 wide with leftMargin 850 becomes 800.
        if (params.leftMargin + width > parentWidth) {
            params.leftMargin = parentWidth - width;
        }
        if (params.topMargin + height > parentHeight) {
            params.topMargin = parentHeight - height;
        }
        // Right and bottom margins are kept as the leftover space, so handleDragRelease can
        // compare left against right to find the nearer side; a tie goes right.
        params.rightMargin = parentWidth - width - params.leftMargin;
        params.bottomMargin = parentHeight - height - params.topMargin;
		
		this.setLayoutParams(params);
	}
	
	private void handleDragRelease() {
		final FrameLayout.LayoutParams params = (FrameLayout.LayoutParams) getLayoutParams();
	    if(params.leftMargin < params.rightMargin){
	    	animateToLeft();
	    }else{
	    	animateToRight();
	    }
	}
	
	private void animateToLeft(){
		final FrameLayout.LayoutParams params = (FrameLayout.LayoutParams) getLayoutParams();
		final int leftMargin = params.leftMargin;
		final int width = getMeasuredWidth();
		final int parentWidth = ((View)getParent()).getMeasuredWidth();
		ValueAnimator animator = ValueAnimator.ofFloat(0,1);
		mAnimator = animator;
		animator.setInterpolator(new DecelerateInterpolator());
		// Duration scales with distance, with mAnimatorDuration covering the travel from the
		// centered position. For a 200 px view in a 1000 px parent with a 200 px margin, that is
		// 200 ms × 200 / (500 − 100) = 100 ms. Math.max(1, …) avoids dividing by zero when the
		// view is as wide as the parent.
		animator.setDuration(Math.max(0, mAnimatorDuration * leftMargin / Math.max(1, parentWidth / 2 - width / 2)));
		animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {

			@Override
			public void onAnimationUpdate(ValueAnimator animation) {
				params.leftMargin = (int)(leftMargin *(1 - animation.getAnimatedFraction()));
				params.rightMargin = parentWidth - width - params.leftMargin;
				DraggableView.this.setLayoutParams(params);
			}
		});
		animator.start();
	}
	
	private void animateToRight(){
		final FrameLayout.LayoutParams params = (FrameLayout.LayoutParams) getLayoutParams();
		final int rightMargin = params.rightMargin;
		final int leftMargin = params.leftMargin;
		final int width = getMeasuredWidth();
		final int parentWidth = ((View)getParent()).getMeasuredWidth();
		ValueAnimator animator = ValueAnimator.ofFloat(0,1);
		mAnimator = animator;
		animator.setInterpolator(new DecelerateInterpolator());
		animator.setDuration(Math.max(0, mAnimatorDuration * rightMargin / Math.max(1, parentWidth / 2 - width / 2)));
		animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {

			@Override
			public void onAnimationUpdate(ValueAnimator animation) {
				// Moves leftMargin from its start to parentWidth − width, where the view's right
				// edge meets the parent's; the duration above uses the right margin the same way
				// animateToLeft uses the left.
				params.leftMargin = leftMargin + (int)((parentWidth - width - leftMargin) * animation.getAnimatedFraction());
				params.rightMargin = parentWidth - width - params.leftMargin;
				DraggableView.this.setLayoutParams(params);
			}
		});
		animator.start();
	}
}
