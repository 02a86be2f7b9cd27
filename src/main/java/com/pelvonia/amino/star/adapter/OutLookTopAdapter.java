/*
 * A strip of string tabs in which one layout position is marked selected. setSelect stores that
 * position and rebinds every row, so both the old and the new tab update their selected state.
 */
package com.pelvonia.amino.star.adapter;

import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.ixvivo.starstar.R;

import java.util.List;

public class OutLookTopAdapter extends BaseQuickAdapter<String, BaseViewHolder> {
    /**
     * It defaults to 0, so the first tab shows as selected before any call to setSelect.
     */
    private int selectPosition;

    public OutLookTopAdapter(List<String> data) {
        super(R.layout.look_top_item, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, String item) {
        TextView textView = helper.getView(R.id.tv_tab);
        textView.setText(item);
        if (selectPosition == helper.getLayoutPosition()) {
            textView.setSelected(true);
        } else {
            textView.setSelected(false);
        }
    }

    public void setSelect(int layoutPosition) {
        selectPosition = layoutPosition;
        notifyDataSetChanged();
    }
}
