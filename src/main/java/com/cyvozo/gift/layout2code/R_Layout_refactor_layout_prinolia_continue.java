/*
 * Builds the continue-send gift button in code and adds it to the given operation panel, returning
 * the panel rather than the button.
 */
package com.cyvozo.gift.layout2code;

import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;

import androidx.core.content.ContextCompat;

import com.ixvivo.starstar.R;
import com.pelvonia.amino.base.utils.DisplayUtil;

/**
 * 连送礼物
 */

public class R_Layout_refactor_layout_prinolia_continue {

    public static View inflate(FrameLayout operationPanel) {
        final Context context = operationPanel.getContext();
        //continue send button
        Button mContinueSendBtn = new Button(context);
        mContinueSendBtn.setId(R.id.gift_btn_continue_send);
        mContinueSendBtn.setGravity(Gravity.CENTER);
        // The button is added hidden (GONE), so it takes no space in the panel until its
        // visibility is changed.
        mContinueSendBtn.setVisibility(View.GONE);
        mContinueSendBtn.setTextColor(ContextCompat.getColor(context, R.color.inke_color_12));
        mContinueSendBtn.setBackgroundResource(R.drawable.bg_btn_gift_continue_send);
        mContinueSendBtn.setText(R.string.room_gift_continue_send_default);
        // The params start at 0x0 and are then overwritten with 74dp square, with 20dp right and
        // bottom margins; BOTTOM | RIGHT gravity pins the button to the panel's lower right
        // corner.
        FrameLayout.LayoutParams layoutParams =
                new FrameLayout.LayoutParams(0, 0);
        layoutParams.width = DisplayUtil.dip2px(context, 74);
        layoutParams.height = DisplayUtil.dip2px(context, 74);
        layoutParams.rightMargin = DisplayUtil.dip2px(context, 20);
        layoutParams.bottomMargin = DisplayUtil.dip2px(context, 20);
        layoutParams.gravity = Gravity.BOTTOM | Gravity.RIGHT;
        operationPanel.addView(mContinueSendBtn, layoutParams);
        // The panel is returned, not the new button; the button is reachable through the id set
        // above.
        return operationPanel;
    }
}
