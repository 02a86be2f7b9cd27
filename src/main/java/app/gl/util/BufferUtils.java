/*
 * Wraps Java arrays in direct buffers with native byte order so OpenGL calls can read them,
 * rewound to position 0. A null or empty array gives null.
 */
package app.gl.util;

import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.FloatBuffer;
import java.nio.ShortBuffer;

public class BufferUtils {
    public static FloatBuffer createFloatBuffer(float[] values) {
        if (values != null && values.length > 0) {
            // Uses 4 bytes per float, so 8 floats allocate 32 bytes.
            FloatBuffer put = ByteBuffer.allocateDirect(values.length * 4).order(ByteOrder.nativeOrder()).asFloatBuffer().put(values);
            put.position(0);
            return put;
        }
        return null;
    }

    public static ShortBuffer createShortBuffer(short[] values) {
        if (values != null && values.length > 0) {
            ShortBuffer put = ByteBuffer.allocateDirect(values.length * 2).order(ByteOrder.nativeOrder()).asShortBuffer().put(values);
            put.position(0);
            return put;
        }
        return null;
    }
}
