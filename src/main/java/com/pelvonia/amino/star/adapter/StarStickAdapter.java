/*
 * Binds one pinned-post row. If the item is marked sticky and the sticky field is not 1, the row
 * shows a fixed "置顶" label with the post title, or the feed content when the title is empty.
 * Otherwise the container is hidden. The pin icon is tinted with a main color set from outside,
 * and taps on the container go to the child click listener.
 */
package com.pelvonia.amino.star.adapter;

import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.pelvonia.amino.star.model.starMainPartModel.StarThreadsDetailModel;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.ixvivo.starstar.R;

public class StarStickAdapter extends BaseQuickAdapter<StarThreadsDetailModel, BaseViewHolder> {
    /**
     * These two fields hold only the views of the row bound most recently and are reassigned on
     * every convert call.
     */
    private LinearLayout llTopStick;
    private ImageView ivSearchDing;
    private int mainColor;
    /**
     * This starts at 0 and nothing in this class assigns it, so the display check reduces to
     * isSticky == 1.
     */
    private int sticky = 0;

    public StarStickAdapter() {
        super(R.layout.item_star_stick, null);
    }

    /**
     * Rows already on screen keep their old tint until they are rebound, so this must be set
     * before binding to affect every row.
     */
    public void setMainColor(int mainColor) {
        this.mainColor = mainColor;
    }

    @Override
    protected void convert(BaseViewHolder helper, StarThreadsDetailModel item) {
        helper.addOnClickListener(R.id.ll_top_stick);
        llTopStick = helper.getView(R.id.ll_top_stick);
        ivSearchDing = helper.getView(R.id.iv_search_ding);
        // Content is filled only when isSticky is 1 and the sticky field is not 1. Otherwise the
        // container is hidden. An empty title falls back to the feed
        // content.
        if (item.isSticky == 1 && sticky != 1) {
            llTopStick.setVisibility(View.VISIBLE);
            if (TextUtils.isEmpty(item.title)) {
                helper.setText(R.id.tv_stick_text, item.feedContent);
            } else {
                helper.setText(R.id.tv_stick_text, item.title);
            }
            helper.setText(R.id.tv_item_name, "置顶");
        } else {
            llTopStick.setVisibility(View.GONE);
        }
        // The tint is applied even when the container is hidden, so the icon is correct once the
        // row becomes visible again.
        ivSearchDing.setColorFilter(mainColor);
    }


}
