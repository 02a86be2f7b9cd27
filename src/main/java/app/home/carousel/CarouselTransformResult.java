/*
 * Immutable holder for the scale and translation an ItemTransformer computes for one item view;
 * each field matches the View setter named in its doc.
 */
package app.home.carousel;

/**
 * itemView 的放缩参数
 */
public class CarouselTransformResult {

    /**
     * {@link android.view.View#setScaleX(float)}
     */
    public final float scaleX;

    /**
     * {@link android.view.View#setScaleY(float)}
     */
    public final float scaleY;

    /**
     * {@link android.view.View#setTranslationX(float)}
     */
    public final float translationX;

    /**
     * {@link android.view.View#setTranslationY(float)}
     */
    public final float translationY;

    /**
     * CarouselScaleTransformer passes the same value for scaleX and scaleY, so its items shrink
     * uniformly.
     */
    public CarouselTransformResult(float scaleX, float scaleY, float translationX, float translationY) {
        this.scaleX = scaleX;
        this.scaleY = scaleY;
        this.translationX = translationX;
        this.translationY = translationY;
    }
}
