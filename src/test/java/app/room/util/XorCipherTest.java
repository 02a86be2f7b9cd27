/*
 * Checks XorCipher.xor: applying it twice with one key gives the input back, and an empty or null
 * input or an empty key gives null.
 */
package app.room.util;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertNull;

import java.nio.charset.StandardCharsets;

import org.junit.Test;

public class XorCipherTest {

    @Test
    public void xorTwiceWithTheSameKeyRestoresTheInput() {
        byte[] plain = "room payload".getBytes(StandardCharsets.UTF_8);
        byte[] once = XorCipher.xor(plain, "key");
        assertArrayEquals(plain, XorCipher.xor(once, "key"));
    }

    @Test
    public void emptyInputOrKeyGivesNull() {
        assertNull(XorCipher.xor(new byte[0], "key"));
        // A one-byte input shows the null comes from the empty key and not from the data.
        assertNull(XorCipher.xor(new byte[] {1}, ""));
        assertNull(XorCipher.xor(null, "key"));
    }
}
