/*
 * Stores one int under a fixed key in the default MMKV instance. The validator guards both
 * directions: set drops failing values, and get returns the default in place of a failing stored
 * value. With validator v > 0 and default 5, set(0) writes nothing, and a stored -1 reads back as
 * 5.
 */
package com.pelvonia.amino.connection.util;

import com.tencent.mmkv.MMKV;

import xin.banana.base.Predicate;

public class IntStore {

    private final String key;
    private final int defaultValue;
    private final Predicate<Integer> validator;

    public IntStore(String key, int defaultValue, Predicate<Integer> validator) {
        this.key = key;
        this.defaultValue = defaultValue;
        this.validator = validator;
    }

    public int getDefaultValue() {
        return defaultValue;
    }


    public void set(int value) {
        if (!validator.test(value)) {
            // 条件不过, 立即返回
            return;
        }
        MMKV.defaultMMKV().putInt(key, value);
    }

    public int get() {
        int value = MMKV.defaultMMKV().getInt(key, defaultValue);
        if (!validator.test(value)) {
            return defaultValue;
        }
        return value;
    }

    public void clear() {
        MMKV.defaultMMKV()
                .remove(key)
                .apply();
    }
}
