/*
 * Wraps an array or Iterable in a chainable view. map and filter each return a new wrapper over
 * the lazy iterables built by Functions, so no element is touched until the chain is consumed.
 * toList, toSet, max and foreach consume the chain through the matching Functions helpers.
 */
package com.pelvonia.amino.util;

import java.util.Arrays;
import java.util.Comparator;
import java.util.Iterator;
import java.util.List;
import java.util.Set;

import rx.functions.Action1;
import rx.functions.Func1;

public abstract class FluentIterable<T> implements Iterable<T> {

    @SafeVarargs
    public static <T> FluentIterable<T> from(T... iterable) {
        return of(iterable);
    }

    public static <T> FluentIterable<T> of(T[] iterable) {
        // Arrays.asList wraps the array itself without copying it, so later writes to the array
        // show through the wrapper.
        return of(Arrays.asList(iterable));
    }

    public static <T> FluentIterable<T> of(final Iterable<? extends T> iterable) {
        return new FluentIterable<T>() {
            @Override
            public Iterator<T> iterator() {
                // The raw cast is sound because an Iterator of any subtype of T only ever hands
                // out values that are also T.
                return (Iterator) iterable.iterator();
            }
        };
    }

    public <R> FluentIterable<R> map(Func1<T, R> transform) {
        return of(Functions.map(this, transform));
    }

    public FluentIterable<T> filter(Func1<T, Boolean> predicate) {
        return of(Functions.filter(this, predicate));
    }

    public List<T> toList() {
        // The wrapper made by of() is neither a List nor a Collection, so this walks the whole
        // chain once and copies each element.
        return Functions.toList(this);
    }

    public Set<T> toSet() {
        return Functions.toSet(this);
    }

    public T max(Comparator<T> comparator) {
        return Functions.max(this, comparator);
    }

    public void foreach(final Action1<T> action) {
        Functions.foreach(this, action);
    }

    /**
     * Does not list the elements, so printing a wrapper never runs its map or filter functions.
     */
    public String toString() {
        return "FluentIterable{}";
    }
}
