/*
 * Linear search for the first index at which Objects.equals matches the element, returning -1 when
 * nothing matches.
 */
package com.pelvonia.amino.base.utils.collection;

import com.pelvonia.amino.base.utils.Objects;

/**
 * 对{@link java.util.Arrays}功能的补充
 */
public class ArrayUtils {

    /**
     * 返回指定元素在数组的下标, 如果没找到则返回-1<br/>
     * 支持元素为null的查询
     */
    public static <T> int indexOf(T[] array, T element) {
        // A null array is treated as having no match.
        if (array == null) return -1;
        for (int i = 0; i < array.length; i++) {
            if (Objects.equals(array[i], element)) {
                return i;
            }
        }
        return -1;
    }

}
