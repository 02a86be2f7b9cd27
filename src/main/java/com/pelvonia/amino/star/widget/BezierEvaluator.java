/*
 * Interpolates a point on a cubic Bézier curve for PointF animations, using the animator's start
 * and end values as the endpoints and the two control points given at construction.
 */
package com.pelvonia.amino.star.widget;

import android.animation.TypeEvaluator;
import android.graphics.PointF;

/**
 * 三阶贝塞尔曲线
 */
public class BezierEvaluator implements TypeEvaluator<PointF> {

    private PointF controlPoint1 = null;
    private PointF controlPoint2 = null;

    public BezierEvaluator(PointF controlPoint1, PointF controlPoint2) {
        this.controlPoint1 = controlPoint1;
        this.controlPoint2 = controlPoint2;
    }

    @Override
    public PointF evaluate(float fraction, PointF startValue, PointF endValue) {
        float timeLeft = 1.0f - fraction;
        PointF point = new PointF();// 结果
        float g = timeLeft * timeLeft * timeLeft;
        // Each coordinate is the Bernstein sum (1-t)^3·P0 + 3(1-t)^2·t·C1 + 3(1-t)·t^2·C2 +
        // t^3·P3; at fraction 0.5 the four weights are 0.125, 0.375, 0.375 and 0.125.
        point.x = g * startValue.x
                + 3 * timeLeft * timeLeft * fraction * controlPoint1.x
                + 3 * timeLeft * fraction * fraction * controlPoint2.x + fraction
                * fraction * fraction * endValue.x;
        point.y = g * startValue.y
                + 3 * timeLeft * timeLeft * fraction * controlPoint1.y
                + 3 * timeLeft * fraction * fraction * controlPoint2.y + fraction
                * fraction * fraction * endValue.y;
        return point;
    }
}
