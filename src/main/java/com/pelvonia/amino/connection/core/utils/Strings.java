/*
 * Library-internal helpers that convert between strings and UTF-8 bytes and build org.json
 * objects. Parsing turns the checked JSONException into an unchecked RuntimeException, so callers
 * need no try block.
 */
package com.pelvonia.amino.connection.core.utils;

import androidx.annotation.RestrictTo;

import java.nio.charset.Charset;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

@RestrictTo(RestrictTo.Scope.LIBRARY)
public class Strings {

    /**
     * Resolved once and reused by both byte conversions.
     */
    private static final Charset UTF8 = Charset.forName("UTF-8");

    private Strings() {
    }

    public static byte[] toBytes(String value) {
        return value.getBytes(UTF8);
    }

    public static String fromBytes(byte[] bytes) {
        return new String(bytes, UTF8);
    }

    public static JSONObject parseJson(String value) {
        try {
            return new JSONObject(value);
        } catch (JSONException e) {
            throw new RuntimeException("impossible", e);
        }
    }

    public static <K, V> JSONObject mapToJson(Map<K, V> map) {
        return new JSONObject(map);
    }
}
