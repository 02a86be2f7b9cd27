/*
 * Holds two values of possibly different types, set once through the constructor or of and read
 * through the getters; either value may be null.
 */
package com.pelvonia.amino.base.utils.collection;

/**
 * An immutable pair of two values.
 */
public class Tuple2<A, B> {

    private final A first;
    private final B second;

    public Tuple2(A first, B second) {
        this.first = first;
        this.second = second;
    }

    public static <A, B> Tuple2<A, B> of(A first, B second) {
        return new Tuple2<>(first, second);
    }

    public A getFirst() {
        return first;
    }

    public B getSecond() {
        return second;
    }
}
