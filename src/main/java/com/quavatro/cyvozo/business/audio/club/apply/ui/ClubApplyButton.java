/*
 * A TextView that switches among three looks, each setting text, text color and background
 * together. Idle and disabled use the same grey #666666 color and the same background and differ
 * only in their text resource. Active takes its color from a color resource and uses a different
 * background.
 */
package com.quavatro.cyvozo.business.audio.club.apply.ui;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.widget.TextView;

import com.ixvivo.starstar.R;

@SuppressLint({"AppCompatCustomView"})
public class ClubApplyButton extends TextView {
    // The three constructors only forward to TextView, so the view can be built in code or
    // inflated from XML, with or without a default style attribute.
    public ClubApplyButton(Context context) {
        super(context);
    }

    public ClubApplyButton(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public ClubApplyButton(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public void showIdleState() {
        setText(getResources().getText(R.string.ca));
        setTextColor(Color.parseColor("#666666"));
        setBackgroundResource(R.drawable.ar);
    }

    public void showActiveState() {
        setText(getResources().getText(R.string.c_));
        setTextColor(getResources().getColor(R.color.hz));
        setBackgroundResource(R.drawable.ns);
    }

    public void showDisabledState() {
        setText(getResources().getText(R.string.cc));
        setTextColor(Color.parseColor("#666666"));
        setBackgroundResource(R.drawable.ar);
    }
}
