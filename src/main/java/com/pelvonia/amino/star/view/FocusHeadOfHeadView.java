/*
 * A horizontal row inflated from a layout that holds a single text view, whose text
 * setStarHeaderText replaces.
 */
package com.pelvonia.amino.star.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.ixvivo.starstar.R;

public class FocusHeadOfHeadView extends LinearLayout {

    TextView tvStarHeader;

    /**
     * The shorter constructors chain down to the three-argument one, so inflation and the text
     * view lookup happen in one place.
     */
    public FocusHeadOfHeadView(Context context) {
        this(context, null);
    }

    public FocusHeadOfHeadView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public FocusHeadOfHeadView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        setOrientation(HORIZONTAL);
        inflate(context, R.layout.view_head_focus_headview, this);
        tvStarHeader = findViewById(R.id.tvStarHeader);
    }

    public void setStarHeaderText(String text) {
        tvStarHeader.setText(text);
    }
}
