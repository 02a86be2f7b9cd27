/*
 * Blurs a bitmap in place with RenderScript's intrinsic blur and returns the same bitmap object,
 * so the caller's original pixels are replaced.
 */
package com.quavatro.cyvozo.base.ui.utils;

import android.content.Context;
import android.graphics.Bitmap;
import android.renderscript.Allocation;
import android.renderscript.Element;
import android.renderscript.RSRuntimeException;
import android.renderscript.RenderScript;
import android.renderscript.ScriptIntrinsicBlur;

public class RSBlur {

    public static final int BLUR_DEFAULT = 20;

    /**
     * 对传入的 bitmap 原地做模糊处理
     * @param context
     * @param bitmap
     * @param radius 模糊半径，取值 1~25，超出范围时使用 BLUR_DEFAULT
     * @return 模糊后的 bitmap
     */
    public static Bitmap blur(Context context, Bitmap bitmap, int radius)
            throws RSRuntimeException {
        // Only radii from 1 to 25 are used as given. Example: 0, -3 or 30 all become BLUR_DEFAULT
        // (20).
        if (radius <= 0 || radius > 25) {
            radius = BLUR_DEFAULT;
        }

        Bitmap outputBitmap = bitmap;
        RenderScript rs = null;
        Allocation input = null;
        Allocation output = null;
        ScriptIntrinsicBlur blurScript = null;
        try {
            rs = RenderScript.create(context);
            rs.setMessageHandler(new RenderScript.RSMessageHandler());

            input = Allocation.createFromBitmap
                    (rs, outputBitmap, Allocation.MipmapControl.MIPMAP_NONE,
                            Allocation.USAGE_SCRIPT);
            // output has the same type and size as input. The blur writes into it, and copyTo then
            // overwrites the original bitmap's pixels.
            output = Allocation.createTyped(rs, input.getType());
            // U8_4 means four unsigned 8-bit channels per pixel.
            blurScript = ScriptIntrinsicBlur.create(rs, Element.U8_4(rs));
            blurScript.setInput(input);

            blurScript.setRadius(radius);
            blurScript.forEach(output);

            output.copyTo(outputBitmap);
        } finally {
            // Runs whether or not a step threw, releasing each RenderScript object that was
            // created. An RSRuntimeException still reaches the caller.
            if (rs != null) {
                rs.destroy();
            }
            if (input != null) {
                input.destroy();
            }
            if (output != null) {
                output.destroy();
            }
            if (blurScript != null) {
                blurScript.destroy();
            }
        }

        return outputBitmap;
    }
}
