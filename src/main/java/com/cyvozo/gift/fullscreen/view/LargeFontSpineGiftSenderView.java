/*
 * Sender view for large fonts that inherits all of SpineGiftSenderView and overrides only the
 * layout id; both constructors simply call the parent's.
 */
package com.cyvozo.gift.fullscreen.view;

import android.content.Context;
import android.util.AttributeSet;

import com.cyvozo.gift.R;

public class LargeFontSpineGiftSenderView extends SpineGiftSenderView {

    public LargeFontSpineGiftSenderView(Context context) {
        super(context);
    }

    public LargeFontSpineGiftSenderView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public int getLayoutId() {
        return R.layout.largefont_gift_spine_sender;
    }

    @Override
    public void initView() {
        // Calls only the parent, so this layout must contain whatever views the parent's
        // initialization uses.
        super.initView();
    }

}
