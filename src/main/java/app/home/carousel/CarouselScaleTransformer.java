/*
 * Shrinks carousel items along an arctangent curve as they move away from the center, and shifts
 * each one toward the center to close the gap its shrinking leaves.
 */
package app.home.carousel;

import android.view.View;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;

import com.quavatro.cyvozo.business.main.home.ui.view.carousel.CarouselLayoutManager;

/**
 * 利用反正切函数处理 item 的 {@link View#setScaleX(float)} 和放缩的偏移
 */
public class CarouselScaleTransformer implements CarouselLayoutManager.ItemTransformer {

    @Override
    public CarouselTransformResult transformItem(@NonNull View view, float itemOffsetRatio, int orientation) {
        // 反正切函数，偏移越大 item 越小
        double offsetOfOffsetRatio = StrictMath.atan(1 + StrictMath.abs(itemOffsetRatio)) * 2 / StrictMath.PI;
        float transformScale = (float) (1.0 + -1 * offsetOfOffsetRatio);
        float translationX;
        float translationY;
        // Doubling makes ratio 0 give atan(1)*2/π = 0.5, so scale 1.0. Ratio 1 gives about 0.70,
        // so scale about 0.59, and the scale approaches 0 as the ratio grows.
        transformScale = 2 * transformScale;
        if (LinearLayout.VERTICAL == orientation) {
            translationX = 0;
            // 为了抵消效果带来的偏移
            translationY = (view.getMeasuredHeight() * (1 - transformScale) / 2.0f) * Math.signum(itemOffsetRatio);
        } else {
            translationY = 0;
            // 为了抵消效果带来的偏移
            translationX = (view.getMeasuredWidth() * (1 - transformScale) / 2.0f) * Math.signum(itemOffsetRatio);
        }
        return new CarouselTransformResult(transformScale, transformScale, translationX, translationY);
    }
}
