/*
 * Declares a single no-argument get method that returns a T.
 */
package com.pelvonia.amino.base.utils.guava;

public interface Supplier<T> {
    T get();
}
