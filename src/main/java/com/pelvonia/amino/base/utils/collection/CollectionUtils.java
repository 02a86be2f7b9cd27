package com.pelvonia.amino.base.utils.collection;

import android.util.Pair;

import com.pelvonia.amino.base.utils.guava.Preconditions;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import rx.functions.Func1;

/**
 * Collections相关工具<br/>
 * <br/>
 */
public class CollectionUtils {

    /**
     * Throws so that even reflective instantiation fails; this class only holds static helpers.
     */
    private CollectionUtils() {
        throw new AssertionError();
    }

    /**
     * 判断一个集合是否为空
     *
     * @param src 需要判断的集合
     * @param <V> 集合内部对象的类型
     * @return 如果集合是空, 返回<code>true</code>, 否则返回<code>false</code>
     */
    public static <V> boolean isEmpty(Collection<V> src) {
        return src == null || src.isEmpty();
    }

    /**
     * 方便的构造Map的模式<br/>
     * <br/>
     * <pre class="blur">
     * Map&#60String, String&#62; map = dict(
     * pair("a", "b"),
     * pair("a", "b")
     * );
     * </pre>
     *
     * @param pairs 键值对
     * @param <K>   key的类型
     * @param <V>   值的类型
     * @return 字典
     * @see Pair
     */
    @SafeVarargs
    public static <K, V> Map<K, V> dict(Pair<K, V>... pairs) {
        // LinkedHashMap keeps pairs in argument order; a repeated key keeps its first position but
        // takes the last value.
        Map<K, V> map = new LinkedHashMap<K, V>();
        for (Pair<K, V> pair : pairs) {
            // A null key is rejected here; values may be null.
            map.put(Preconditions.checkNotNull(pair.first), pair.second);
        }
        // The returned map is read-only, so callers cannot add or remove pairs.
        return Collections.unmodifiableMap(map);
    }

    /**
     * 构造个键值对
     *
     * @param key   键, 不允许为空
     * @param value 值
     * @param <K>   键类型
     * @param <V>   值类型
     * @return 键值对
     */
    public static <K, V> Pair<K, V> pair(K key, V value) {
        return Pair.create(Preconditions.checkNotNull(key), value);
    }

    /**
     * 对集合的每一个元素应用一个方法
     *
     * @param src  数据源
     * @param func 作用到集合的每一个元素
     * @param <F>  原集合的使用类型
     * @param <T>  返回集合的使用类型
     * @return 新集合
     */
    public static <F, T> List<T> map(List<F> src, Func1<? super F, T> func) {
        // The result always has the same size and order as src; src must not be null.
        List<T> ts = new ArrayList<T>(src.size());
        for (F from : src) {
            ts.add(func.call(from));
        }
        return ts;
    }

}
