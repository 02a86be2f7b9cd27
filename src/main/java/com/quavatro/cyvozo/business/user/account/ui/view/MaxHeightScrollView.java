/*
 * A ScrollView that caps its measured height at maxHeight, read from a styled attribute or set in
 * code.
 */
package com.quavatro.cyvozo.business.user.account.ui.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.widget.ScrollView;

import com.quavatro.cyvozo.R;

public class MaxHeightScrollView extends ScrollView {

    /**
     * -1 means no cap, and it is also the value kept when the attribute is absent.
     */
    private int maxHeight = -1;

    public MaxHeightScrollView(Context context) {
        super(context);
    }

    public MaxHeightScrollView(Context context, AttributeSet attrs) {

        this(context, attrs, 0);
    }

    public MaxHeightScrollView(Context context, AttributeSet attrs,
                               int defStyle) {
        super(context, attrs, defStyle);
        TypedArray attrsArray = context.obtainStyledAttributes(attrs,
                R.styleable.MaxHeightScrollView);
        // Index 0 is the first attribute of the MaxHeightScrollView styleable. getDimension
        // returns pixels, which are truncated to int here.
        maxHeight = (int) attrsArray.getDimension(
                0, -1);
        attrsArray.recycle();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int heightSpec = heightMeasureSpec;
        int specModel = MeasureSpec.getMode(heightMeasureSpec);
        final int specSize = MeasureSpec.getSize(heightMeasureSpec);
        // Only AT_MOST specs are capped; EXACTLY keeps its size and UNSPECIFIED is left free. For
        // example, maxHeight 300 with AT_MOST 500 measures with AT_MOST 300, while AT_MOST 200
        // stays 200.
        if (maxHeight != -1 && specModel == MeasureSpec.AT_MOST) {
            heightSpec = MeasureSpec.makeMeasureSpec(
                    Math.min(maxHeight, specSize), specModel);
        }
        super.onMeasure(widthMeasureSpec, heightSpec);
    }

    public void setMaxHeight(int maxHeight) {
        this.maxHeight = maxHeight;
        // Triggers a new measure so the new cap takes effect.
        requestLayout();
    }

}
