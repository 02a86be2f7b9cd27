package com.quavatro.cyvozo.business.main.topbar.simpleview;

import android.content.Context;

import androidx.appcompat.widget.AppCompatTextView;

/*
 * Tab标题: shows selectedColor when its tab is selected and normalColor otherwise; subclasses
 * animate between the two in onLeave and onEnter.
 */
public class SimplePagerTitleView extends AppCompatTextView {
    public int selectedColor;
    public int normalColor;

    public SimplePagerTitleView(Context context) {
        super(context);
    }

    public void onSelected(int index, int totalCount) {
        setTextColor(selectedColor);
    }

    public void onDeselected(int index, int totalCount) {
        setTextColor(normalColor);
    }

    public void onLeave(int index, int totalCount, float leavePercent, boolean leftToRight) {
    }

    public void onEnter(int index, int totalCount, float enterPercent, boolean leftToRight) {
    }

    public void setSelectedColor(int selectedColor) {
        this.selectedColor = selectedColor;
    }

    public void setNormalColor(int normalColor) {
        this.normalColor = normalColor;
    }
}
