/*
 * Shows category names as a row of tabs, one marked selected. Each row holds two text views with
 * the same name. convert shows the selected view for the row whose layout position equals
 * selectedPosition and the unselected view otherwise. setSelectedPosition changes the choice and
 * redraws every row, and taps on rl_home_tab reach the adapter's child-click listener.
 */
package com.pelvonia.amino.star.adapter;

import android.content.Context;
import android.view.View;

import com.pelvonia.amino.star.model.StarsHomeTabCategoriesModel;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.ixvivo.starstar.R;

public class HomeTabAdapter  extends BaseQuickAdapter<StarsHomeTabCategoriesModel.DataBean.ListBean,BaseViewHolder> {
    /**
     * Starts at 0, so the first tab is drawn selected until a caller changes it.
     */
    private int selectedPosition;

    public HomeTabAdapter(Context context) {
        super(R.layout.item_home_tab_text, null);
    }

    @Override
    protected void convert(BaseViewHolder helper, StarsHomeTabCategoriesModel.DataBean.ListBean item) {
        int position=helper.getLayoutPosition();
        helper.addOnClickListener(R.id.rl_home_tab);
        helper.setText(R.id.tv_home_tab_s,item.getName());
        helper.setText(R.id.tv_home_tab_un,item.getName());

        if(position==selectedPosition){
            helper.getView(R.id.tv_home_tab_s).setVisibility(View.VISIBLE);
            helper.getView(R.id.tv_home_tab_un).setVisibility(View.GONE);
        }else {
            helper.getView(R.id.tv_home_tab_s).setVisibility(View.GONE);
            helper.getView(R.id.tv_home_tab_un).setVisibility(View.VISIBLE);
        }
    }
    public void setSelectedPosition(int selectedPosition) {
        this.selectedPosition = selectedPosition;
        notifyDataSetChanged();
    }

}
