/*
 * A linear custom view that does no setup in initView and whose only behaviour is returning
 * R.layout.il from getLayoutId.
 */
package com.quavatro.cyvozo.business.imchat.ui.widget;

import android.content.Context;
import android.util.AttributeSet;

import com.ixvivo.starstar.R;
import com.pelvonia.amino.base.ui.view.CustomBaseViewLinear;

public class IMChatGiftRemindCenterView extends CustomBaseViewLinear {

    public IMChatGiftRemindCenterView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public void initView() {

    }

    @Override
    public int getLayoutId() {
        return R.layout.il;
    }
}
