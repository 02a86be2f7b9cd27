package com.quavatro.cyvozo.base.utils;

/**
 * A mutable holder, so that a lambda or an inner class can write a value that its caller reads.
 */
public class Capture<T> {

    private volatile T value;

    private Capture(T value) {
        this.value = value;
    }

    public static <T> Capture<T> of(T value) {
        return new Capture<>(value);
    }

    public T get() {
        return value;
    }

    public void set(T value) {
        this.value = value;
    }
}
