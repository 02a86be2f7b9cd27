/*
 * An AppCompatImageView subclass whose constructors only chain to the three-argument form with
 * default attributes and style, adding no sizing or drawing behaviour of its own.
 */
package com.pelvonia.amino.star.view;

import android.content.Context;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatImageView;

public class AutoSizeImageView extends AppCompatImageView {
    public AutoSizeImageView(Context context) {
        this(context,null);
    }

    public AutoSizeImageView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public AutoSizeImageView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }
}
