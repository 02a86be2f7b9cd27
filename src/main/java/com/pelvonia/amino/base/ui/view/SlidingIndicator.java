/*
 * Row of page-indicator views, one per item, each backed by its own copy of a shared drawable. The
 * selected one gets the selected state, which a state-list drawable can render differently. The
 * constructor reads the drawable and margin from the indicator attributes. setCount rebuilds the
 * children, and setSelectedPosition marks one of them. setCount must be called first, because
 * setSelectedPosition indexes the array that setCount creates.
 */
package com.pelvonia.amino.base.ui.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;

import com.pelvonia.amino.base.ui.R;

public class SlidingIndicator extends LinearLayout {

	private LayoutInflater inflater;



	/**
	 * A null drawable is ignored. A new drawable affects only children built by later setCount
	 * calls.
	 */
	public void setIndicatorDrawable(Drawable indicatorDrawable) {
		if(indicatorDrawable != null) {
			this.indicatorDrawable = indicatorDrawable;
		}
	}

	private Drawable indicatorDrawable = new ColorDrawable();

	private View[] indicators;
	
	private int indicatorMargin = 0;
	private int defaultMargin = 0;
	
	public SlidingIndicator(Context context, AttributeSet attrs) {
		super(context, attrs);
		TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.indicator);
		Drawable drawable = a.getDrawable(R.styleable.indicator_indicator_drawable);
		if(drawable != null) {
			indicatorDrawable = drawable;
		}
		indicatorMargin = (int) a.getDimension(R.styleable.indicator_indicator_margin, 0);
		defaultMargin = context.getResources().getDimensionPixelSize(R.dimen.dimens_dip_5);
		// An explicit margin of 0 cannot be told apart from a missing one, so both get
		// dimens_dip_5.
		if(indicatorMargin == 0){
			indicatorMargin = defaultMargin;
		}
		inflater = LayoutInflater.from(context);
		a.recycle();
		this.setOrientation(HORIZONTAL);
	}


	public synchronized void setCount(int count) {
		
		this.count = count;
		// Old children are discarded, so the previous selection is lost until setSelectedPosition
		// is called again.
		this.removeAllViews();
		
		int indicatorWidth = indicatorDrawable.getIntrinsicWidth();
		int indicatorHeight = indicatorDrawable.getIntrinsicHeight();
		
		indicators = new View[count];
		for (int i = 0; i < count; i++) {
			indicators[i] = inflater.inflate(R.layout.img_gallery_indicator, null);
			// Each child gets a fresh drawable from the constant state, so one child's selected
			// state does not change how the others draw.
			indicators[i].setBackgroundDrawable(indicatorDrawable.getConstantState().newDrawable());
			
			
			LayoutParams layoutParams = new LayoutParams(LayoutParams.WRAP_CONTENT,LayoutParams.WRAP_CONTENT);
			layoutParams.width = indicatorWidth;
			layoutParams.height = indicatorHeight;
			// The margin is applied on both sides, so neighbouring indicators sit two margins
			// apart. For example, a 5 px margin gives a 10 px gap.
			layoutParams.setMargins(indicatorMargin, 0, indicatorMargin, 0);
			layoutParams.gravity = Gravity.CENTER_VERTICAL;
            addView(indicators[i], layoutParams);
		}

	}
	
	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		super.onMeasure(widthMeasureSpec, heightMeasureSpec);
		int itemCount = getChildCount();
		int width = indicatorDrawable.getIntrinsicWidth();
		int height = indicatorDrawable.getIntrinsicHeight();
		
		for (int i = 0; i < itemCount; i++) {
			// After the default pass, each child is measured again at exactly the drawable's
			// intrinsic size, matching the width and height set in setCount.
			getChildAt(i).measure(MeasureSpec.makeMeasureSpec(width, MeasureSpec.EXACTLY), 
					MeasureSpec.makeMeasureSpec(height, MeasureSpec.EXACTLY));
		}
	}


	private int count;
	
	private int selectedIndex;
	
	public synchronized void setSelectedPosition(int position) {
		selectedIndex = position;
		// Covers indices 0 to count - 1, so a position outside that range leaves every indicator
		// unselected. For example, with a count of 3, position 3 selects none.
		for (int i = count -1; i >= 0; i--) {
			boolean be = selectedIndex == i;
			if(indicators[i] != null) {
				indicators[i].setSelected(be);
			}
		}

	}
}
