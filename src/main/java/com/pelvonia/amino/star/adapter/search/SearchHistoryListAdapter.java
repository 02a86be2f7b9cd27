/*
 * Shows search history strings, one per row, setting each row's text and registering both the
 * close button and the row itself as child click targets so the list's owner can react to each
 * separately.
 */
package com.pelvonia.amino.star.adapter.search;

import android.content.Context;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.ixvivo.starstar.R;

/**
 * Description: 搜索历史
 */
public class SearchHistoryListAdapter extends BaseQuickAdapter<String, BaseViewHolder> {


    public SearchHistoryListAdapter(Context context) {
        super(R.layout.item_search_history, null);
    }

    @Override
    protected void convert(BaseViewHolder helper, String item) {
        helper.addOnClickListener(R.id.rl_close)
                .addOnClickListener(R.id.rl_item);

        helper.setText(R.id.tv_content, item);
    }
}
