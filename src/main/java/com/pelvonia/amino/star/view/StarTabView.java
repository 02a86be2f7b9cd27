/*
 * One tab of the Star screen, made of a label, a StarTabLineView underline and a message dot, all
 * styled by the owner through the setters. A tap is turned into a page switch on the hosting
 * StarActivity, using the index stored in this view's tag.
 */
package com.pelvonia.amino.star.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.pelvonia.amino.star.activty.StarActivity;
import com.ixvivo.starstar.R;

public class StarTabView extends LinearLayout {

    @BindView(R.id.iv_tab_message_dot)
    ImageView ivTabMessageDot;
    @BindView(R.id.tv_star_tab)
    TextView tvStarTab;
    @BindView(R.id.v_star_tab_line)
    StarTabLineView vStarTabLine;

    public StarTabView(Context context) {
        this(context, null);
    }

    public StarTabView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public StarTabView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        inflate(context, R.layout.item_star_tab, this);
        ButterKnife.bind(this);
    }

    /**
     * String.valueOf turns a null label into the text "null" rather than failing.
     */
    public void setData(String str, boolean showLine, boolean showDot) {
        tvStarTab.setText(String.valueOf(str));
        vStarTabLine.setVisibility(showLine ? VISIBLE : GONE);
        ivTabMessageDot.setVisibility(showDot ? VISIBLE : GONE);
    }

    /**
     * The same color goes to the text and, through StarTabLineView's overridden
     * setBackgroundColor, to both underline bars. The sp value is applied in TextView's default
     * scaled-pixel unit.
     */
    public void setTextSize(int sp, int color, boolean showLine) {
        tvStarTab.setTextSize(sp);
        tvStarTab.setTextColor(color);
        vStarTabLine.setBackgroundColor(color);
        vStarTabLine.setVisibility(showLine ? VISIBLE : GONE);
    }

    public void setDotStatus(boolean showDot) {
        ivTabMessageDot.setVisibility(showDot ? VISIBLE : GONE);
    }

    /**
     * Requires a StarActivity context and a numeric tag. A missing tag, a non-numeric tag or any
     * other context type makes this throw.
     */
    @OnClick(R.id.ll_layout_tab)
    public void onClickTab() {
        // the tab's tag holds its page index
        ((StarActivity)getContext()).setViewPager(Integer.valueOf(getTag().toString()));
    }
}
