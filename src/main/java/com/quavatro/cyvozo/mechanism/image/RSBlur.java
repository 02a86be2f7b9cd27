/*
 * Blurs a bitmap in place with the RenderScript intrinsic Gaussian blur and returns the same
 * bitmap object. Each call creates a fresh RenderScript context, allocations and script. The
 * finally block destroys them whether the blur succeeds or throws, and RSRuntimeException
 * propagates to the caller.
 */
package com.quavatro.cyvozo.mechanism.image;

import android.content.Context;
import android.graphics.Bitmap;
import android.renderscript.Allocation;
import android.renderscript.Element;
import android.renderscript.RSRuntimeException;
import android.renderscript.RenderScript;
import android.renderscript.ScriptIntrinsicBlur;

public class RSBlur {

    public final static int BLUR_DEFAULT = 20;

    public static Bitmap blur(final Context ctx, final Bitmap bmp, int radius) throws RSRuntimeException {
        Allocation input = null;
        Allocation output = null;
        ScriptIntrinsicBlur script = null;
        RenderScript rs = null;
        // The intrinsic accepts radii up to 25, so anything outside 1..25 becomes 20; for example,
        // 0 and 30 both blur at 20.
        if (radius <= 0 || radius > 25) {
            radius = BLUR_DEFAULT;
        }

        try {
            rs = RenderScript.create(ctx);
            rs.setMessageHandler(new RenderScript.RSMessageHandler());
            input = Allocation.createFromBitmap(rs, bmp, Allocation.MipmapControl.MIPMAP_NONE, Allocation.USAGE_SCRIPT);
            output = Allocation.createTyped(rs, input.getType());

            // U8_4 means four 8-bit channels per pixel, which must match the input allocation
            // built from the bitmap.
            script = ScriptIntrinsicBlur.create(rs, Element.U8_4(rs));
            script.setInput(input);
            script.setRadius(radius);
            script.forEach(output);

            // Writes the blurred pixels back into the caller's bitmap, so the original pixels are
            // not kept.
            output.copyTo(bmp);
        } finally {

            if (rs != null) {
                rs.destroy();
            }

            if (input != null) {
                input.destroy();
            }

            if (output != null) {
                output.destroy();
            }

            if (script != null) {
                script.destroy();
            }

        }
        return bmp;
    }

}
