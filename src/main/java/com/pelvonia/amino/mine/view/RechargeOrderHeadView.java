/*
 * A LinearLayout that inflates view_head_recharge_order into itself and has no other state or
 * behaviour.
 */
package com.pelvonia.amino.mine.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.LinearLayout;

import com.ixvivo.starstar.R;

public class RechargeOrderHeadView extends LinearLayout {

    /**
     * The shorter constructors delegate with null attrs and style 0, so only the three-argument
     * one inflates.
     */
    public RechargeOrderHeadView(Context context) {
        this(context,null);
    }

    public RechargeOrderHeadView(Context context, AttributeSet attrs) {
        this(context, attrs,0);

    }

    public RechargeOrderHeadView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        inflate(context, R.layout.view_head_recharge_order,this);

    }
}
