// Stand-in for CircleDialog (not served): a filled rectangle of one colour with rounded corners.
package com.mylhyl.circledialog.res.drawable;

import android.graphics.drawable.GradientDrawable;

public class CircleDrawable extends GradientDrawable {

    public CircleDrawable(int backgroundColor, int radius) {
        this(backgroundColor, radius, radius, radius, radius);
    }

    public CircleDrawable(int backgroundColor, int leftTopRadius, int rightTopRadius, int rightBottomRadius, int leftBottomRadius) {
        setColor(backgroundColor);
        setCornerRadii(new float[]{leftTopRadius, leftTopRadius, rightTopRadius, rightTopRadius,
                rightBottomRadius, rightBottomRadius, leftBottomRadius, leftBottomRadius});
    }
}
