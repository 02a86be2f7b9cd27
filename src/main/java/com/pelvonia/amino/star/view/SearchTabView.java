/*
 * A single search tab made of a name label and an underline image, laid out from
 * R.layout.search_tab, with ButterKnife binding the child fields. Callers set the label with
 * setData and switch the look with chooseTab or cancleChooseTab.
 */
package com.pelvonia.amino.star.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.ixvivo.starstar.R;

public class SearchTabView extends RelativeLayout {

    @BindView(R.id.iv_search_star_underline)
    ImageView ivSearchStarUnderline;
    @BindView(R.id.tv_search_star_name)
    TextView tvSearchStarName;
    @BindView(R.id.rl_search_tab_view)
    RelativeLayout rlSearchTab;

    public SearchTabView(Context context) {
        super(context);
        initView(context);
    }

    public SearchTabView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView(context);
    }

    public SearchTabView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView(context);
    }

    /**
     * Binding has to follow inflation, because ButterKnife looks the ids up in the inflated
     * children.
     */
    private void initView(Context mContext) {
        inflate(mContext, R.layout.search_tab, this);
        ButterKnife.bind(this);
    }


    public void setData(String starName) {
        tvSearchStarName.setText(starName);
    }

    public void chooseTab() {
        tvSearchStarName.setTextColor(getResources().getColor(R.color.red_FF6159));
        // The one-argument setTextSize reads the value in sp, so a selected tab shows at 18sp and
        // an unselected one at 14sp.
        tvSearchStarName.setTextSize(18);
        ivSearchStarUnderline.setVisibility(VISIBLE);
    }

    public void cancleChooseTab() {
        tvSearchStarName.setTextColor(getResources().getColor(R.color.gray_999999));
        tvSearchStarName.setTextSize(14);
        // INVISIBLE rather than GONE keeps the underline's space in the layout, so the tab's
        // height stays the same when selection changes.
        ivSearchStarUnderline.setVisibility(INVISIBLE);
    }
}
