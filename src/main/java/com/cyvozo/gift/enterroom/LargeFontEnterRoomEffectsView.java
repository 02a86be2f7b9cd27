/*
 * Variant of EnterRoomEffectsView that only replaces the layout resource with a large-font one and
 * keeps every other behavior of the base class.
 */
package com.cyvozo.gift.enterroom;

import android.content.Context;

import com.cyvozo.gift.R;

public class LargeFontEnterRoomEffectsView extends EnterRoomEffectsView {
    public LargeFontEnterRoomEffectsView(Context context) {
        super(context);
    }

    @Override
    public void afterInflate() {
        super.afterInflate();
    }

    @Override
    public int getLayoutId() {
        return R.layout.gift_layout_enter_room_effects_large_font;
    }
}
