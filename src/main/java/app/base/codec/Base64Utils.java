package app.base.codec;

import android.util.Base64;

/**
 * Base64 text for binary data such as digests and encrypted fields.
 */
public final class Base64Utils {

    private Base64Utils() {
    }

    /** data as Base64 on one line, without line breaks. */
    public static String encode(byte[] data) {
        return Base64.encodeToString(data, Base64.NO_WRAP);
    }
}
