/*
 * Static helpers that accept null: isEmpty treats a null collection as empty, and mapOf treats a
 * null array as no pairs.
 */
package modules.base.common.kit.app.utils;

import android.util.Pair;

import java.util.Collection;
import java.util.LinkedHashMap;
import java.util.Map;

/**
 * Null-safe collection helpers.
 */
public final class ListUtils {

    private ListUtils() {
    }

    public static boolean isEmpty(Collection<?> collection) {
        return collection == null || collection.isEmpty();
    }

    public static <F, S> Pair<F, S> pairOf(F first, S second) {
        return new Pair<>(first, second);
    }

    /** A map of the pairs in their given order. */
    @SafeVarargs
    public static <K, V> Map<K, V> mapOf(Pair<K, V>... pairs) {
        // A LinkedHashMap keeps the first position of each key but the last value given for it, so
        // mapOf((a,1),(b,2),(a,3)) gives {a=3, b=2}.
        Map<K, V> map = new LinkedHashMap<>();
        // A null array gives an empty map. A null pair inside the array throws a
        // NullPointerException when its first field is read.
        if (pairs != null) {
            for (Pair<K, V> pair : pairs) {
                map.put(pair.first, pair.second);
            }
        }
        return map;
    }
}
