/*
 * Placeholder card holder that binds no data and only sizes its card to one column of a
 * three-column grid. 196: Three columns share the screen minus four 15dp gaps. On a 1080px screen
 * at 3x density, each gap is 45px, so the width is (1080 - 180) / 3 = 300. The height is 300 * 145
 * / 107 = 406 after integer division.
 */
package com.pelvonia.amino.star.ui.home.star;

import android.content.Context;
import android.view.View;
import android.widget.RelativeLayout;

import androidx.cardview.widget.CardView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.pelvonia.amino.base.utils.DisplayUtil;
import com.ixvivo.starstar.R;

public class MyStarEmptyViewHolder extends MyStarBaseViewHolder {

    @BindView(R.id.mystar_empty_view)
    CardView mystarEmptyView;
    private Context mContext;

    public MyStarEmptyViewHolder(View itemView) {
        super(itemView);
        ButterKnife.bind(this, itemView);

        mContext = itemView.getContext();

        int itemWidth = (DisplayUtil.getScreenWidth(mContext) - DisplayUtil.dip2px(mContext, 15) * 4) / 3;
        int itemHeight = itemWidth * 145 / 107;
        // The cast requires the card's parent to be a RelativeLayout.
        RelativeLayout.LayoutParams layoutParams =
                (RelativeLayout.LayoutParams) mystarEmptyView.getLayoutParams();

        layoutParams.width = itemWidth;
        layoutParams.height = itemHeight;

        mystarEmptyView.setLayoutParams(layoutParams);
    }
}
