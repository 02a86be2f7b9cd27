package com.quavatro.cyvozo.business.main.ui.view;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.widget.RadioButton;

/**
 * A button of the main tab bar: its icon stands above its text.
 */
public class TabButton extends RadioButton {

    public TabButton(Context context) {
        super(context);
    }

    public TabButton(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * Sets the icon above the text (HomeSkinManager passes a selector for the skin).
     */
    public void setTabBarIcon(Drawable icon) {
        setCompoundDrawablesWithIntrinsicBounds(null, icon, null, null);
    }
}
