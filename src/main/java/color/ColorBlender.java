/*
 * Blends two int colors of four 8-bit channels, moving each channel from the first color toward
 * the second by ratio.
 */
package color;

public class ColorBlender {

    public static int blend(float ratio, int fromColor, int toColor) {

        int fa = (fromColor >> 24) & 0xff;
        int fr = (fromColor >> 16) & 0xff;
        int fg = (fromColor >> 8) & 0xff;
        int fb = fromColor & 0xff;

        int ta = (toColor >> 24) & 0xff;
        int tr = (toColor >> 16) & 0xff;
        int tg = (toColor >> 8) & 0xff;
        int tb = toColor & 0xff;


        // Addition binds before shift, so each channel's sum is shifted as a whole; ratio 0.5 from
        // 0 to 255 gives 127.5, which is truncated to 127.
        return fa + (int) ((ta - fa) * ratio) << 24 |
                fr + (int) ((tr - fr) * ratio) << 16 |
                fg + (int) ((tg - fg) * ratio) << 8 |
                fb + (int) ((tb - fb) * ratio);
    }
}
