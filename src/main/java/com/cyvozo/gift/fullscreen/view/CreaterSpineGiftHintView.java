/*
 * Spine gift hint view that behaves like SpineGiftHintView but supplies its own layout resource;
 * both the code and XML constructors pass straight through to the base class.
 */
package com.cyvozo.gift.fullscreen.view;

import android.content.Context;
import android.util.AttributeSet;

import com.cyvozo.gift.R;

public class CreaterSpineGiftHintView extends SpineGiftHintView {

    public CreaterSpineGiftHintView(Context context) {
        super(context);
    }

    public CreaterSpineGiftHintView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public int getLayoutId() {
        return R.layout.layout_spine_hint_creater;
    }

    @Override
    public void afterInflate() {
        // Only delegates, so post-inflation setup is the base class's.
        super.afterInflate();
    }
}
