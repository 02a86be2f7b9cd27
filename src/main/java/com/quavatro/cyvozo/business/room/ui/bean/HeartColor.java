/*
 * Holds a color as three channel values, defaulting to pure red. getColorInt parses the hex form
 * built by toString and returns 0 if parsing throws.
 */
package com.quavatro.cyvozo.business.room.ui.bean;

import android.graphics.Color;

import androidx.annotation.ColorInt;

import app.util2.StringUtils;

import java.io.Serializable;

public class HeartColor implements Serializable {
    public int R = 255;   //红
    public int G = 0;   //绿
    public int B = 0;   //蓝

    private int[] rgb;

    @ColorInt
    public int getColorInt() {
        String color = toString();
        if (StringUtils.isEmpty(color)) return 0;

        try {
            return Color.parseColor(color);
        } catch (Exception e) {
        }
        return 0;
    }

    /**
     * One cached array is reused and refilled on every call, so an array returned earlier changes
     * when this is called again.
     */
    public int[] getRgb() {
        if (rgb == null) {
            rgb = new int[3];
        }
        rgb[0] = R;
        rgb[1] = G;
        rgb[2] = B;

        return rgb;
    }

    @Override
    public String toString() {
        // Each channel is padded to two hex digits, e.g. R=255, G=0, B=10 gives #ff000a.
        String R_s = Integer.toHexString(R);
        if (R_s.length() == 1)
            R_s = "0" + R_s;
        String G_s = Integer.toHexString(G);
        if (G_s.length() == 1)
            G_s = "0" + G_s;
        String B_s = Integer.toHexString(B);
        if (B_s.length() == 1)
            B_s = "0" + B_s;
        return "#" + R_s + G_s + B_s;
    }
}
