/*
 * Holds one key and one value, fixed at construction; either may be null.
 */
package com.pelvonia.amino.util;

/**
 * 埋点事件的一个属性：属性名和属性值
 */
public class TrackPair<K, V> {
    public final K key;
    public final V value;

    public TrackPair(K key, V value) {
        this.key = key;
        this.value = value;
    }
}
