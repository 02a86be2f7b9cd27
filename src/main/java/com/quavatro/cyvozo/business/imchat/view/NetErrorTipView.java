/*
 * A clickable horizontal bar, centred and coloured, that shows the global_no_net_tip layout. A tap
 * logs the click with the GrowingIO agent and opens the system Settings screen so the user can fix
 * the network.
 */
package com.quavatro.cyvozo.business.imchat.view;

import android.content.Context;
import android.content.Intent;
import android.provider.Settings;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;

import com.pelvonia.amino.base.utils.compat.ContextCompat;
import com.ixvivo.starstar.R;
import com.growingio.android.sdk.autoburry.VdsAgent;
import com.pelvonia.amino.base.ui.view.CustomBaseViewLinear;

public class NetErrorTipView extends CustomBaseViewLinear implements View.OnClickListener {
    public NetErrorTipView(Context context) {
        super(context);
    }

    public NetErrorTipView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * defStyle is not passed to the superclass, so this acts like the two-argument constructor.
     */
    public NetErrorTipView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs);
    }

    @Override
    protected void initView() {
        setOrientation(HORIZONTAL);
        setGravity(Gravity.CENTER);
        setBackgroundColor(getResources().getColor(R.color.inke_color_73));

        setOnClickListener(this);
    }

    @Override
    public void onClick(View view) {
        VdsAgent.onClick(this, view);
        // Starting Settings can throw if no activity handles the intent, and the catch keeps the
        // tap from crashing the app.
        try {
            Intent goSettings = new Intent(Settings.ACTION_SETTINGS);
            ContextCompat.startActivity(getContext(), goSettings);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    protected int getLayoutId() {
        return R.layout.global_no_net_tip;
    }
}
