/*
 * Replaces all chips with one centred 12sp TextView per label, each padded 10dp on the sides and
 * 4dp above and below, and leaves the wrapping into rows to FlowLayout.
 */
package com.pelvonia.amino.mine.view;

import android.content.Context;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.widget.TextView;

import com.pelvonia.amino.base.utils.DisplayUtil;
import com.quavatro.cyvozo.business.user.search.ui.view.FlowLayout;

import java.util.List;

/**
 * The user's labels on the profile page, one chip each, wrapped into rows.
 */
public class TagView extends FlowLayout {

    public TagView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setTags(List<String> tags) {
        // Old chips go first, so a null list leaves the view empty and a repeated call doesn't
        // duplicate chips.
        removeAllViews();
        if (tags == null) {
            return;
        }
        // dip2px turns the dp values into pixels for this screen once, outside the loop.
        int paddingH = DisplayUtil.dip2px(getContext(), 10);
        int paddingV = DisplayUtil.dip2px(getContext(), 4);
        for (String tag : tags) {
            TextView textView = new TextView(getContext());
            textView.setText(tag);
            textView.setGravity(Gravity.CENTER);
            textView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 12);
            textView.setPadding(paddingH, paddingV, paddingH, paddingV);
            addView(textView);
        }
    }
}
