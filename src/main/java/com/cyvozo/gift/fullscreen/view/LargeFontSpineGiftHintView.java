/*
 * Large-font hint view that keeps SpineGiftHintView's behavior and changes only the layout
 * resource id it returns; both constructors hand their arguments to the parent.
 */
package com.cyvozo.gift.fullscreen.view;

import android.content.Context;
import android.util.AttributeSet;

import com.cyvozo.gift.R;

public class LargeFontSpineGiftHintView extends SpineGiftHintView {

    public LargeFontSpineGiftHintView(Context context) {
        super(context);
    }

    public LargeFontSpineGiftHintView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public int getLayoutId() {
        return R.layout.layout_spine_hint_largefont;
    }

    @Override
    public void afterInflate() {
        // Pure delegation, so any extra setup for this layout belongs here.
        super.afterInflate();
    }
}
