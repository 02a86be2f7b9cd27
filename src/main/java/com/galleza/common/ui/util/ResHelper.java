/*
 * Builds colors and drawables for buttons, text and separators in code. A pressed color is made by
 * blending a base color 20% toward black. Each button background is a StateListDrawable with the
 * disabled state added first, the pressed state second and an empty catch-all last. The order
 * matters because a state list uses the first entry that matches. Border widths in dp are turned
 * into pixels with dip2px.
 */
package com.galleza.common.ui.util;

import android.content.Context;
import android.content.res.ColorStateList;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.graphics.drawable.LayerDrawable;
import android.graphics.drawable.ShapeDrawable;
import android.graphics.drawable.StateListDrawable;
import android.util.TypedValue;

import com.galleza.common.ui.R;

public class ResHelper {

    /**
     * In dp, and turned into pixels by dip2px wherever it is used.
     */
    private static final int DRAWABLE_STROKE_WIDTH = 1;

    // #ECECEC
    private static final int DRAWABLE_DISABLE_COLOR = 0xFFECECEC;

    /**
     * 根据密度，将dip单位的数据转换成像素
     *
     * @param dpValue dip数据
     */
    public static int dip2px(Context context, float dpValue) {
        final float scale = context.getResources().getDisplayMetrics().density;
        // For non-negative values, adding 0.5 before the int cast rounds to the nearest pixel. For
        // example, 1 dp at density 2.75 gives 2.75 + 0.5 = 3.25, which becomes 3 px.
        return (int) (dpValue * scale + 0.5f);
    }

    private static int createPressedColor(int normalColor) {
        // Mask 0 is black, so each channel is scaled by 0.8. For example, white's 255 becomes 204.
        return createNewColor(normalColor, 0, 0.2f);
    }

    /**
     * Alpha is not carried over, because Color.rgb returns a fully opaque color, so a translucent
     * input gives an opaque result.
     */
    private static int createNewColor(int src, int mask, float step) {
        int srcR = Color.red(src);
        int srcG = Color.green(src);
        int srcB = Color.blue(src);
        int destR = Color.red(mask);
        int destG = Color.green(mask);
        int destB = Color.blue(mask);

        srcR = createColor(srcR, destR, step);
        srcG = createColor(srcG, destG, step);
        srcB = createColor(srcB, destB, step);

        return Color.rgb(srcR, srcG, srcB);
    }

    private static int createColor(int src, int mask, float step) {
        // Linear blend per channel, truncated to int. Step 0 keeps src and step 1 gives mask. For
        // example, src 100, mask 0 and step 0.2 give 80.
        return (int) (src * (1 - step) + mask * step);
    }

    /**
     * Resolves colorPrimary from the context's theme, following references. typedValue.data holds
     * the color when the attribute resolves to a color value.
     */
    public static int getThemeColor(Context context) {
        TypedValue typedValue = new TypedValue();
        context.getTheme().resolveAttribute(R.attr.colorPrimary, typedValue, true);
        return typedValue.data;
    }

    public static StateListDrawable createRoundButtonBackground(Context context, int themeColor, float radius, boolean solid) {
        // With solid true, the background is filled with themeColor. Otherwise it is outlined in
        // themeColor and filled with it when pressed.
        return solid ? createSolidRoundButtonBackground(themeColor, radius) : createRoundButtonBackground(context, themeColor, radius);
    }

    /**
     * Neutral outline: a white fill and a 1 dp grey border in every state. The normal and disabled
     * entries look the same, and only the pressed fill darkens, to a grey of 204.
     */
    public static StateListDrawable createRoundButtonBackground(Context context, float radius) {
        final StateListDrawable bg3 = new StateListDrawable();
        final int stroke = dip2px(context, 1);
        final GradientDrawable normal = createGradientDrawable(Color.WHITE, DRAWABLE_DISABLE_COLOR, stroke, radius);
        final GradientDrawable pressed = createGradientDrawable(createPressedColor(Color.WHITE), DRAWABLE_DISABLE_COLOR, stroke, radius);
        final GradientDrawable disable = createGradientDrawable(Color.WHITE, DRAWABLE_DISABLE_COLOR, stroke, radius);
        bg3.addState(new int[] {-android.R.attr.state_enabled}, disable);
        bg3.addState(new int[] {android.R.attr.state_pressed}, pressed);
        bg3.addState(new int[]{}, normal);
        return bg3;
    }

    public static ColorStateList createTextStateColor(int normal,
                                                      int pressed,
                                                      int disable) {

        // colors[i] pairs with states[i]. Disabled comes first, so a disabled view that is pressed
        // still gets the disable color. The empty state set comes last and matches everything
        // else.
        int[] colors = new int[] { disable, pressed, normal };
        int[][] states = new int[3][];
        states[0] = new int[] { -android.R.attr.state_enabled };
        states[1] = new int[] { android.R.attr.state_pressed };
        states[2] = new int[] {};
        return new ColorStateList(states, colors);
    }

    private static StateListDrawable createSolidRoundButtonBackground(int color, float radius) {
        final StateListDrawable bg3 = new StateListDrawable();
        // A transparent stroke of width 0 gives no visible border, so only the fill changes from
        // state to state.
        final GradientDrawable normal = createGradientDrawable(color, 0x00000000, 0, radius);
        final GradientDrawable pressed = createGradientDrawable(createPressedColor(color), 0x00000000, 0, radius);
        final GradientDrawable disable = createGradientDrawable(DRAWABLE_DISABLE_COLOR, 0x00000000, 0, radius);
        bg3.addState(new int[] {-android.R.attr.state_enabled}, disable);
        bg3.addState(new int[] {android.R.attr.state_pressed}, pressed);
        bg3.addState(new int[]{}, normal);
        return bg3;
    }

    private static StateListDrawable createRoundButtonBackground(Context context, int color, float radius) {
        final StateListDrawable bg3 = new StateListDrawable();
        final int stroke = dip2px(context, DRAWABLE_STROKE_WIDTH);
        final GradientDrawable normal = createGradientDrawable(Color.WHITE, color, stroke, radius);
        // When pressed, the border goes and the shape fills with color, so the outline turns into
        // a solid block while touched.
        final GradientDrawable pressed = createGradientDrawable(color, 0x00000000, 0, radius);
        final GradientDrawable disable = createGradientDrawable(Color.WHITE, DRAWABLE_DISABLE_COLOR, stroke, radius);
        bg3.addState(new int[] {-android.R.attr.state_enabled}, disable);
        bg3.addState(new int[] {android.R.attr.state_pressed}, pressed);
        bg3.addState(new int[]{}, normal);
        return bg3;
    }

    /**
     * Arguments are the fill color, then the border color, then the border width in pixels, then
     * the corner radius.
     */
    public static GradientDrawable createGradientDrawable(int bg, int stroke, int width, float radius) {
        GradientDrawable drawable = new GradientDrawable();
        drawable.setCornerRadius(radius);
        drawable.setColor(bg);
        drawable.setStroke(width, stroke);
        return drawable;
    }

    /**
     * Two solid rectangles are stacked, with color1 underneath and color2 on top. Insetting the
     * top layer by insetTop pixels leaves a strip of color1 showing: at the top when shopTopLayer
     * is true, and at the bottom otherwise.
     */
    public static LayerDrawable createItemSeparatorBg(int color1, int color2, int insetTop, boolean shopTopLayer) {
        Drawable[] layers = new Drawable[2];
        ShapeDrawable drawbleT = new ShapeDrawable();
        drawbleT.getPaint().setStyle(Paint.Style.FILL);
        drawbleT.getPaint().setColor(color1);
        layers[0] = drawbleT;
        ShapeDrawable drawableB = new ShapeDrawable();
        drawableB.getPaint().setStyle(Paint.Style.FILL);
        drawableB.getPaint().setColor(color2);
        layers[1] = drawableB;
        LayerDrawable drawable = new LayerDrawable(layers);
        if (shopTopLayer) {
            drawable.setLayerInset(1, 0, insetTop, 0, 0);
        } else {
            drawable.setLayerInset(1, 0, 0, 0, insetTop);
        }
        return drawable;
    }

    /**
     * Index 1, the layer drawn on top, is filled with color1 and inset from the top. So color2
     * shows as a band insetTop pixels high along the top, and color1 covers the rest. cornerRadii
     * must hold eight values, an x and a y radius for each corner. Both layers share these values,
     * so the upper layer rounds at its own inset edge.
     */
    public static LayerDrawable createSeparatorDrawable(int color1, int color2, int insetTop, float[] cornerRadii) {

        final GradientDrawable topLayerDrawable = new GradientDrawable();
        topLayerDrawable.setColor(color2);
        topLayerDrawable.setCornerRadii(cornerRadii);

        final GradientDrawable separatorLayerDrawable = new GradientDrawable();
        separatorLayerDrawable.setColor(color1);
        separatorLayerDrawable.setCornerRadii(cornerRadii);

        final LayerDrawable layerDrawable = new LayerDrawable(new Drawable[] {topLayerDrawable, separatorLayerDrawable});
        layerDrawable.setLayerInset(1, 0, insetTop, 0, 0);
        return layerDrawable;
    }
}
