/*
 * Serializable RGB color that defaults to pure red (255, 0, 0). toString renders it as a "#rrggbb"
 * string, and getColorInt parses that string into an Android color int, giving 0 when parsing
 * fails.
 */
package com.quavatro.cyvozo.business.audio.room.entity;

import android.graphics.Color;

import app.util2.StringUtils;

import java.io.Serializable;

public class HeartColor implements Serializable {

    public int B = 0;

    public int G = 0;

    public int R = 255;
    private int[] rgb;

    /**
     * Reuses one lazily created array and refreshes it from R, G and B on each call, so a
     * previously returned array is overwritten by the next call.
     */
    public int[] getRgb() {
        if (this.rgb == null) {
            this.rgb = new int[3];
        }
        this.rgb[0] = this.R;
        this.rgb[1] = this.G;
        this.rgb[2] = this.B;
        return this.rgb;
    }

    /**
     * Pads single-digit hex components with a leading zero, so R=255, G=8, B=0 gives "#ff0800". A
     * component above 255 yields three or more digits, and a negative one yields eight.
     */
    public String toString() {
        String red;
        String green;
        String redHex = Integer.toHexString(this.R);
        if (redHex.length() == 1) {
            red = "0" + redHex;
        } else {
            red = redHex;
        }
        String greenHex = Integer.toHexString(this.G);
        if (greenHex.length() == 1) {
            green = "0" + greenHex;
        } else {
            green = greenHex;
        }
        String blueHex = Integer.toHexString(this.B);
        if (blueHex.length() == 1) {
            blueHex = "0" + blueHex;
        }
        return "#" + red + green + blueHex;
    }

    /**
     * Out-of-range components make the string unparsable; Color.parseColor then throws, and the
     * catch returns 0.
     */
    public int getColorInt() {
        String stringValue = toString();
        if (StringUtils.isBlank(stringValue)) {
            return 0;
        }
        try {
            return Color.parseColor(stringValue);
        } catch (Exception e) {
            return 0;
        }
    }
}
