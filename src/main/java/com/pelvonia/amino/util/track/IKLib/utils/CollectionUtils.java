/*
 * Static collection helpers: a null-tolerant emptiness check, a builder for read-only
 * insertion-ordered maps from key-value pairs, and an element-by-element list transform through an
 * RxJava function.
 */
package com.pelvonia.amino.util.track.IKLib.utils;

import android.util.Pair;

import com.google.gson.internal.$Gson$Preconditions;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import rx.functions.Func1;

public class CollectionUtils {

    private CollectionUtils() {
        // Throwing here blocks instantiation even through reflection.
        throw new AssertionError();
    }

    public static <V> boolean isEmpty(Collection<V> collection) {
        return null == collection || collection.isEmpty();
    }

    @SafeVarargs
    public static <K, V> Map<K, V> dict(Pair<K, V>... pairs) {
        final LinkedHashMap<K, V> map = new LinkedHashMap<K, V>();
        for (Pair<K, V> p : pairs) {
            map.put($Gson$Preconditions.checkNotNull(p.first), p.second);
        }
        return Collections.unmodifiableMap(map);
    }

    public static <K, V> Pair<K, V> pair(K key, V value) {
        return Pair.create($Gson$Preconditions.checkNotNull(key), value);
    }

    /**
     * fromList must be non-null; the result has the same size and order as the input, and null
     * results from the function are kept.
     */
    public static <F, T> List<T> map(List<F> fromList, Func1<? super F, T> function) {
        List<T> toList = new ArrayList<T>(fromList.size());
        for (F from : fromList) {
            toList.add(function.call(from));
        }
        return toList;
    }

}
