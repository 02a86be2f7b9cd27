/*
 * A tip view that only inflates the layout returned by getLayoutId; initView is empty, so it adds
 * no listeners or state of its own.
 */
package com.quavatro.cyvozo.business.audio.playlist.ui;

import android.content.Context;
import android.util.AttributeSet;

import com.ixvivo.starstar.R;
import com.pelvonia.amino.base.ui.view.CustomBaseViewLinear;

public class VolumeMuteTipView extends CustomBaseViewLinear {

    public VolumeMuteTipView(Context context) {
        super(context);
    }

    public VolumeMuteTipView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }


    @Override
    public int getLayoutId() {
        return R.layout.pf;
    }

    @Override
    public void initView() {

    }

}
