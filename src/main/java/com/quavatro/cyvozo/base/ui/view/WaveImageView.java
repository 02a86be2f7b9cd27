package com.quavatro.cyvozo.base.ui.view;

import android.content.Context;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatImageView;

/**
 * The live-wave mark shown beside a user who is on air; it shows the image its layout gives it.
 */
public class WaveImageView extends AppCompatImageView {

    public WaveImageView(Context context) {
        super(context);
    }

    public WaveImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public WaveImageView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }
}
