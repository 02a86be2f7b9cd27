package app.chat.message;

import java.lang.reflect.Array;
import java.util.Collection;
import java.util.Map;

/**
 * Null and emptiness checks the chat screens run on server models, lists and arrays.
 */
public class NullCheckUtil {

    public static boolean isNull(Object value) {
        return value == null;
    }

    /**
     * Null, or an empty text, collection, map or array.
     */
    public static boolean isEmpty(Object value) {
        if (value == null) {
            return true;
        }
        if (value instanceof CharSequence) {
            return ((CharSequence) value).length() == 0;
        }
        if (value instanceof Collection) {
            return ((Collection<?>) value).isEmpty();
        }
        if (value instanceof Map) {
            return ((Map<?, ?>) value).isEmpty();
        }
        if (value.getClass().isArray()) {
            return Array.getLength(value) == 0;
        }
        return false;
    }

    public static boolean isEmptyArray(Object[] values) {
        return values == null || values.length == 0;
    }
}
