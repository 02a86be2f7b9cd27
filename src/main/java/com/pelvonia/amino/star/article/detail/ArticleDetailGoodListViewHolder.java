/*
 * Shows the full list of members who liked an article as a non-scrolling horizontal row, plus a
 * count. The constructor binds the views and creates one ThreadDetailMemberAdapter that lasts as
 * long as the holder. It also wires item clicks to open the tapped member's profile. Each
 * onBindData replaces the adapter's data with the item's member list.
 */
package com.pelvonia.amino.star.article.detail;

import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.pelvonia.amino.mine.activity.PersonalInfoActivity;
import com.pelvonia.amino.star.adapter.ThreadDetailMemberAdapter;
import com.pelvonia.amino.util.track.IKLib.utils.CollectionUtils;
import com.ixvivo.starstar.R;

public class ArticleDetailGoodListViewHolder extends ArticleDetailListBaseViewHolder {

    @BindView(R.id.tv_good_list_num)
    TextView tvGoodListNum;
    @BindView(R.id.rv_article_detail_good_list)
    RecyclerView goodListRecyclerView;

    private ThreadDetailMemberAdapter adapter;

    public ArticleDetailGoodListViewHolder(View view) {
        super(view);
        ButterKnife.bind(this, view);
        adapter = new ThreadDetailMemberAdapter();
        // Horizontal scrolling is switched off, so members past the visible width of the row
        // cannot be scrolled to.
        LinearLayoutManager layoutManager = new LinearLayoutManager(activity, LinearLayoutManager.HORIZONTAL, false) {
            @Override
            public boolean canScrollHorizontally() {
                return false;
            }
        };
        goodListRecyclerView.setLayoutManager(layoutManager);
        goodListRecyclerView.setAdapter(adapter);
        adapter.setOnItemClickListener((adapter, view1, position) -> {
            // The listener reads itemEntity when the tap happens, so it follows the most recent
            // bind. The check skips taps when that list is null or empty, or shorter than the
            // tapped position.
            if (CollectionUtils.isEmpty(itemEntity.goodListMembers) || position >= itemEntity.goodListMembers.size()) {
                return;
            }
            PersonalInfoActivity.start(activity, itemEntity.goodListMembers.get(position).getUid());
        });
    }

    @Override
    public void onBindData(ArticleDetailItemEntity itemEntity) {
        super.onBindData(itemEntity);
        int goodCount = 0;
        if (detailListAdapter != null && detailListAdapter.getDetailBean() != null) {
            goodCount = detailListAdapter.getDetailBean().likeCount;
        }
        // The number shown is the detail bean's likeCount, not the size of the list, and is 0 if
        // the adapter or the bean is missing.
        tvGoodListNum.setText(String.valueOf(goodCount));
        adapter.setNewData(itemEntity.goodListMembers);
    }
}
