/*
 * Chat-styled variant of the gift bottom bar. It keeps the base layout and logic but recolors
 * texts, buttons and arrow icons after the base inflation, and after every balance update it hides
 * the exchange button and the score row whatever the star and score counts are.
 */
package com.cyvozo.gift.prinolia.bottom;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import app.base.AppContext;

import com.cyvozo.gift.R;

public class ChatBottomView extends BottomView {
    public ChatBottomView(Context context, String enterSource, int colorResId) {
        super(context, enterSource, colorResId);
    }

    @Override
    public void initView() {
        // super.initView() must run first, because it inflates the layout and binds the fields
        // that are restyled below.
        super.initView();
        txtAccountBalance.setTextColor(AppContext.getResources().getColor(R.color.inke_color_1));
        roomGiftAccountStarlightTv.setTextColor(AppContext.getResources().getColor(R.color.inke_color_1));
        btnCharge.setBackgroundResource(R.drawable.bg_shape_prinolia_btn);
        btnExcharge.setBackgroundResource(R.drawable.bg_shape_chat_prinolia_btn);
        firstChargeIcon.setImageResource(R.drawable.icon_gift_chat);
        ((ImageView)findViewById(R.id.iv_charge_arrow)).setImageResource(R.drawable.pay_arrow);
        ((ImageView)findViewById(R.id.iv_excharge_arrow)).setImageResource(R.drawable.pay_arrow);
        chargeText.setTextColor(AppContext.getResources().getColor(R.color.inke_color_1));
        ((TextView)findViewById(R.id.tv_excharge)).setTextColor(AppContext.getResources().getColor(R.color.inke_color_1));
    }

    @Override
    public void updateBalance(String diamond, String star, double starCnt, double integralCnt) {
        // The base call runs first, so the visibility it chose for btnExcharge and llScore is
        // overridden right after.
        super.updateBalance(diamond, star, starCnt, integralCnt);
        btnExcharge.setVisibility(View.GONE);
        if (llScore != null) {
            llScore.setVisibility(View.GONE);
        }
    }
}
