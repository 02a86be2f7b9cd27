/*
 * Binds each recharge order item to a row of the recharge order layout: the creation time goes
 * through TimeUtils.showDetailTime, the description is shown as is, and the coin count is signed
 * and coloured by whether it is positive.
 */
package com.pelvonia.amino.mine.adapter;

import android.widget.TextView;

import com.pelvonia.amino.base.utils.text.TimeUtils;
import com.pelvonia.amino.mine.model.RechargeOrderListModel;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.ixvivo.starstar.R;

public class RechargeOrderAdapter extends BaseQuickAdapter<RechargeOrderListModel.ListBean, BaseViewHolder> {

    public RechargeOrderAdapter() {
        super(R.layout.adapter_recharge_order);
    }

    @Override
    protected void convert(BaseViewHolder helper, RechargeOrderListModel.ListBean model) {
        TextView time = helper.getView(R.id.recharge_order_date_adpater);
        TextView details = helper.getView(R.id.recharge_order_details_adpater);
        TextView number = helper.getView(R.id.recharge_order_coin_adpater);
        time.setText(TimeUtils.showDetailTime(model.create_time));
        details.setText(model.desc);
        String num=null;
        int n= model.num;
        // Only counts above zero get a plus sign and red text. Zero and negatives print as
        // String.valueOf gives them in dark text, so 5 shows "+5", -3 shows "-3" and 0 shows "0".
        if(n>0 ){
            number.setTextColor(mContext.getResources().getColor(R.color.red_EC6964));
            num="+"+n;
        }else{
            number.setTextColor(mContext.getResources().getColor(R.color.black_33));
            num=String.valueOf(n);
        }
        number.setText(num);
    }
}
