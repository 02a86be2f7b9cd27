/*
 * Helpers for bubble backgrounds: a rounded, filled, stroked GradientDrawable and a dp-to-pixel
 * conversion.
 */
package game.bubble.util;

import android.content.Context;
import android.graphics.drawable.GradientDrawable;

/**
 * 通用Drawable生成类型、
 */
public class BubbleViewUtils {
    public static GradientDrawable createBubbleDrawable(int color, int borderColor, int borderWidth, float radius) {
        GradientDrawable drawable = new GradientDrawable();
        drawable.setCornerRadius(radius);
        drawable.setColor(color);
        drawable.setStroke(borderWidth, borderColor);
        return drawable;
    }

    /**
     * dp转换为px
     */
    public static int dpToPx(Context context, float dips) {
        // Adding 0.5 before the int cast rounds to nearest. For example, 22 dp at density 2.75
        // gives 60.5 + 0.5 = 61 px.
        return (int) (dips * context.getResources().getDisplayMetrics().density + 0.5f);
    }
}
