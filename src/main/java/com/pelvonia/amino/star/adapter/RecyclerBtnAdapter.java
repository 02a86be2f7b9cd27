/*
 * Renders list categories as buttons with single selection. Each row's button gets the item name
 * and a child-click listener, and the row whose layout position equals selectedPosition is drawn
 * activated. setSelectedPosition stores the index and redraws all rows so the previous button
 * loses its activated state.
 */
package com.pelvonia.amino.star.adapter;

import android.content.Context;

import com.pelvonia.amino.star.model.StarsListCategoriesModel;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.ixvivo.starstar.R;

public class RecyclerBtnAdapter  extends BaseQuickAdapter<StarsListCategoriesModel.DataBean.ListBean,BaseViewHolder> {
private int selectedPosition;

    public RecyclerBtnAdapter(Context context) {
        super(R.layout.item_recycler_btn, null);
    }

    @Override
    protected void convert(BaseViewHolder helper, StarsListCategoriesModel.DataBean.ListBean item) {
        int position=helper.getLayoutPosition();
        helper.addOnClickListener(R.id.btn_recycler);
        helper.setText(R.id.btn_recycler,item.getName());

        // Non-matching rows are explicitly deactivated because a recycled holder may still be
        // activated from an earlier binding.
        if(position==selectedPosition){
            helper.getView(R.id.btn_recycler).setActivated(true); //点击变色 activated方法

        }else {
            helper.getView(R.id.btn_recycler).setActivated(false);
        }
    }
    public void setSelectedPosition(int selectedPosition) {
        this.selectedPosition = selectedPosition;
        notifyDataSetChanged();
    }

}
