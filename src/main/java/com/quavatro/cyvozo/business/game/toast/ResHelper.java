/*
 * Builds Android drawables and color lists for rounded buttons and toasts. The public entry points
 * assemble StateListDrawables from GradientDrawables made by createGradientDrawable, always adding
 * the disabled set, then the pressed set, then the empty fallback, and createTextStateColor pairs
 * them with a ColorStateList in the same order. Pressed shades come from createPressedColor, which
 * mixes each RGB channel 20 percent toward zero through createNewColor and createColor. dip2px
 * converts dip sizes such as stroke widths to pixels.
 */
package com.quavatro.cyvozo.business.game.toast;

import android.content.Context;
import android.content.res.ColorStateList;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.graphics.drawable.StateListDrawable;

public class ResHelper {
    private static final int DRAWABLE_DISABLE_COLOR = -1250068;
    private static final int DRAWABLE_STROKE_WIDTH = 1;


    /**
     * dip转pix
     *
     * @param context Context
     * @param dip     int
     */
    public static int dip2px(Context context, float dip) {
        float scale = context.getResources().getDisplayMetrics().density;
        // Adding 0.5 before the int cast rounds to nearest: 1 dip at density 1.5 gives 1.5 + 0.5 =
        // 2.0, so 2 px.
        return (int) (dip * scale + 0.5f);
    }

    /**
     * Darkens a color by blending 20 percent toward newC 0, whose RGB channels are all zero; a red
     * of 200 becomes 0.8 * 200 = 160.
     */
    private static int createPressedColor(int color) {
        return createNewColor(color, 0, 0.2f);
    }

    /**
     * Blends each RGB channel of oldC toward newC by percent; the alpha of both inputs is dropped
     * because Color.rgb always builds a fully opaque color.
     */
    private static int createNewColor(int oldC, int newC, float percent) {
        int red = Color.red(oldC);
        int green = Color.green(oldC);
        int blue = Color.blue(oldC);
        int toR = Color.red(newC);
        int toG = Color.green(newC);
        int toB = Color.blue(newC);
        red = createColor(red, toR, percent);
        green = createColor(green, toG, percent);
        blue = createColor(blue, toB, percent);
        return Color.rgb(red, green, blue);
    }

    /**
     * Picks the fill-only version when solid is true, otherwise the outlined version that fills
     * with background only while pressed.
     */
    public static StateListDrawable createRoundButtonBackground(Context context, int background, float radius, boolean solid) {
        if (solid) {
            return createSolidRoundButtonBackground(background, radius);
        }
        return createRoundButtonBackground(context, background, radius);
    }

    /**
     * Normal and disabled layers are built identically, so only the pressed layer, a darkened
     * fill, changes the look; the stroke literal equals DRAWABLE_DISABLE_COLOR and is 1 dip wide.
     */
    public static StateListDrawable createRoundButtonBackground(Context context, float radius) {
        StateListDrawable stateListDrawable = new StateListDrawable();
        int strokeWidth = dip2px(context, 1);
        GradientDrawable normalDrawable = createGradientDrawable(-1, -1250068, strokeWidth, radius);
        GradientDrawable pressedDrawable = createGradientDrawable(createPressedColor(-1), -1250068, strokeWidth, radius);
        GradientDrawable disableDrawable = createGradientDrawable(-1, -1250068, strokeWidth, radius);
        // StateListDrawable uses the first entry whose states match, so the empty state set must
        // stay last; moving it earlier would hide the disabled and pressed entries.
        stateListDrawable.addState(new int[]{-16842910}, disableDrawable);
        stateListDrawable.addState(new int[]{16842919}, pressedDrawable);
        stateListDrawable.addState(new int[0], normalDrawable);
        return stateListDrawable;
    }

    /**
     * colors and states are parallel arrays: disableColor pairs with the first state set,
     * pressedColor with the second, and the empty set gives normalTextColor as the fallback, so
     * both orders must change together.
     */
    public static ColorStateList createTextStateColor(int normalTextColor, int pressedColor, int disableColor) {
        int[] colors = new int[]{disableColor, pressedColor, normalTextColor};
        int[][] states = new int[3][];
        int[] iArr = new int[1];
        iArr[0] = -16842910;
        states[0] = iArr;
        iArr = new int[1];
        iArr[0] = 16842919;
        states[1] = iArr;
        states[2] = new int[0];
        return new ColorStateList(states, colors);
    }

    /**
     * Fill-only background: stroke width 0 draws no outline, and the disabled layer is filled with
     * the same value as DRAWABLE_DISABLE_COLOR.
     */
    private static StateListDrawable createSolidRoundButtonBackground(int background, float radius) {
        StateListDrawable stateListDrawable = new StateListDrawable();
        GradientDrawable normalDrawable = createGradientDrawable(background, 0, 0, radius);
        GradientDrawable pressedDrawable = createGradientDrawable(createPressedColor(background), 0, 0, radius);
        GradientDrawable disableDrawable = createGradientDrawable(-1250068, 0, 0, radius);
        stateListDrawable.addState(new int[]{-16842910}, disableDrawable);
        stateListDrawable.addState(new int[]{16842919}, pressedDrawable);
        stateListDrawable.addState(new int[0], normalDrawable);
        return stateListDrawable;
    }

    /**
     * Outlined button: normal draws a 1 dip stroke in the given color around a fill of -1, while
     * pressed drops the stroke and fills with that color.
     */
    private static StateListDrawable createRoundButtonBackground(Context context, int normalBackgroundColor, float radius) {
        StateListDrawable stateListDrawable = new StateListDrawable();
        int strokeWidth = dip2px(context, 1);
        GradientDrawable normalDrawable = createGradientDrawable(-1, normalBackgroundColor, strokeWidth, radius);
        GradientDrawable pressedDrawable = createGradientDrawable(normalBackgroundColor, 0, 0, radius);
        GradientDrawable disableDrawable = createGradientDrawable(-1, -1250068, strokeWidth, radius);
        stateListDrawable.addState(new int[]{-16842910}, disableDrawable);
        stateListDrawable.addState(new int[]{16842919}, pressedDrawable);
        stateListDrawable.addState(new int[0], normalDrawable);
        return stateListDrawable;
    }

    /**
     * radius and strokeWidth are pixel values, so ToastManager converts its radius with dip2px
     * first; each call returns a new drawable, so state layers never share one instance.
     */
    public static GradientDrawable createGradientDrawable(int fillColor, int strokeColor, int strokeWidth, float radius) {
        GradientDrawable gradientDrawable = new GradientDrawable();
        gradientDrawable.setCornerRadius(radius);
        gradientDrawable.setColor(fillColor);
        gradientDrawable.setStroke(strokeWidth, strokeColor);
        return gradientDrawable;
    }

    /**
     * Linear interpolation truncated by the int cast: oldC 255, newC 0, percent 0.2 gives 0.8 *
     * 255 = 204.
     */
    private static int createColor(int oldC, int newC, float percent) {
        return (int) (((1.0f - percent) * ((float) oldC)) + ((float) (newC * percent)));
    }
}
