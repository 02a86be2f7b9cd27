package app.gl.util;

/**
 * The full-screen quad that the filters draw: four corners, their texture coordinates, and the
 * two triangles that join them.
 */
public class GLConstants {
    public static final float[] VERTICES = {
            -1f, 1f,
            -1f, -1f,
            1f, -1f,
            1f, 1f
    };

    public static final float[] TEXTURE_COORDS = {
            0f, 1f,
            0f, 0f,
            1f, 0f,
            1f, 1f
    };

    public static final short[] INDICES = {
            0, 1, 2,
            0, 2, 3
    };
}
