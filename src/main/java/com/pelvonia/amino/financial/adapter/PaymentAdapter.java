/*
 * Binds each PaymentInfo row of a recharge list and highlights the row whose position equals the
 * stored selected index, showing its amount and formatted price. Callers set the index and must
 * then rebind the rows, because setting it triggers no refresh.
 */
package com.pelvonia.amino.financial.adapter;

import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.pelvonia.amino.financial.model.PaymentInfo;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.ixvivo.starstar.R;
import com.quavatro.cyvozo.base.utils.GlobalContext;

import java.text.DecimalFormat;

public class PaymentAdapter extends BaseQuickAdapter<PaymentInfo, BaseViewHolder> {
    /**
     * Starts at 0, so the first row is highlighted until a caller picks another. A value outside
     * the list highlights no row.
     */
    private int selectIndex = 0;

    public PaymentAdapter() {
        // Passing null starts the adapter with no data, and rows come from later data updates.
        super(R.layout.item_account_charge, null);
    }

    public void setSelectIndex(int index) {
        selectIndex = index;
    }

    public int getSelectIndex() {
        return selectIndex;
    }

    @Override
    protected void convert(BaseViewHolder helper, PaymentInfo item) {


        int position = helper.getAdapterPosition();

        RelativeLayout rlybg =  helper.getView(R.id.rly_charge_view_cell_bg);
        ImageView imgBg =  helper.getView(R.id.img_charge_item_choice);
        TextView txtGearDescription = helper.getView(R.id.txt_cell_charge_money);
        TextView tv = helper.getView(R.id.txt_cell_diamond);
        // Each branch sets the background, both text colors and the check mark, so a recycled view
        // never keeps the other state's styling.
        if (selectIndex == position) {
            rlybg.setBackgroundResource(R.drawable.charge_item_select);
            tv.setTextColor(mContext.getResources().getColor(R.color.charge_page_color));
            txtGearDescription.setTextColor(mContext.getResources().getColor(R.color.charge_page_color));
            imgBg.setVisibility(View.VISIBLE);
        } else {
            rlybg.setBackgroundResource(R.drawable.charge_item_normal);
            tv.setTextColor(mContext.getResources().getColor(R.color.inke_color_100));
            txtGearDescription.setTextColor(mContext.getResources().getColor(R.color.inke_color_127));
            imgBg.setVisibility(View.GONE);
        }


        tv.setText(GlobalContext.getString(R.string.charge_view_balance, item.getNum()));

        // Divides payMoney by 100 and formats it with two decimals, so 1990 becomes 19.90 and 5
        // becomes 0.05.
        txtGearDescription.setText(GlobalContext.getString(R.string.charge_money,
                String.valueOf(new DecimalFormat("0.00").format(item.getPayMoney() / 100f))));
    }

}
