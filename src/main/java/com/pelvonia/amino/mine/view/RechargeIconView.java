/*
 * A RelativeLayout that inflates view_recharge_icon into itself and adds no behaviour of its own.
 */
package com.pelvonia.amino.mine.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.RelativeLayout;

import com.ixvivo.starstar.R;

public class RechargeIconView extends RelativeLayout {
    public RechargeIconView(Context context) {
        super(context);
        initViews(context,null);
    }

    public RechargeIconView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initViews(context,attrs);
    }

    public RechargeIconView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initViews(context,attrs);
    }

    /**
     * All three constructors end here, so each instance inflates the layout once, whichever
     * constructor built it.
     */
    private void initViews(Context context, AttributeSet attrs){
        LayoutInflater.from(context).inflate(R.layout.view_recharge_icon,this);
    }
}
