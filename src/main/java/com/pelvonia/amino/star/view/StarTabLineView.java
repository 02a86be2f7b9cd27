/*
 * Draws a two-bar tab underline whose bars are recoloured together. Construction inflates the bar
 * layout into this view and binds both bars.
 */
package com.pelvonia.amino.star.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.pelvonia.amino.base.utils.DisplayUtil;
import com.mylhyl.circledialog.res.drawable.CircleDrawable;
import com.ixvivo.starstar.R;

public class StarTabLineView extends LinearLayout {

    @BindView(R.id.view_left)
    View viewLeft;
    @BindView(R.id.view_right)
    View viewRight;

    /**
     * The shorter constructors chain down to the three-argument one, so the layout is inflated
     * exactly once per instance.
     */
    public StarTabLineView(Context context) {
        this(context, null);
    }

    public StarTabLineView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public StarTabLineView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        inflate(context, R.layout.star_viewpager_tab_line, this);
        ButterKnife.bind(this);
    }

    /**
     * Overridden without calling super, so the container keeps its own background. Each bar gets a
     * CircleDrawable built from the color and dip2px(getContext(), 2).
     */
    @Override
    public void setBackgroundColor(int color) {
        viewLeft.setBackground(new CircleDrawable(color, DisplayUtil.dip2px(getContext(), 2)));
        viewRight.setBackground(new CircleDrawable(color, DisplayUtil.dip2px(getContext(), 2)));
    }

}
