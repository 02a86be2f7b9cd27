/*
 * Static helpers for callbacks and iterables. safe wraps an action so that any throwable goes to a
 * handler. map, filter and flatMap build lazy iterables on AbstractIterator: each computeNext
 * pulls from the source only as far as the next result. The set helpers always build new HashSets,
 * while toList and toSet may hand back the argument itself.
 */
package com.pelvonia.amino.util;

import android.util.Log;

import com.pelvonia.amino.base.utils.log.Logger;
import com.quavatro.cyvozo.Contract;
import com.pelvonia.amino.base.utils.Objects;
import com.quavatro.cyvozo.base.utils.guava.AbstractIterator;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Comparator;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Set;

import rx.functions.Action1;
import rx.functions.Func1;

public class Functions {
    /**
     * A single shared no-op; it ignores its argument, so it can serve for any element type.
     */
    private static final Action1 EMPTY_ACTION1 = item -> {

    };
    private static final Action1<Throwable> LOG_ERROR = Throwable::printStackTrace;

    public static <T> Action1<T> safe(Action1<T> action) {
        Contract.require(action != null);
        return safe(action, logError());
    }

    public static <T> Action1<T> safe(Action1<T> action, Action1<Throwable> errorHandler) {
        Contract.require(action != null);
        Contract.require(errorHandler != null);
        // Catches Throwable, errors included, so the wrapper returns normally after errorHandler
        // runs. Only an exception thrown by errorHandler itself escapes.
        return item -> {
            try {
                action.call(item);
            } catch (Throwable e) {
                errorHandler.call(e);
            }
        };
    }

    public static <T> Func1<T, Boolean> nonNull() {
        return item -> item != null;
    }

    public static <T> Action1<T> emptyAction1() {
        // The unchecked cast is harmless because the shared action never looks at its argument.
        return (Action1<T>) EMPTY_ACTION1;
    }

    public static Action1<Throwable> report2Bugly(final String msg) {
        Contract.require(msg != null);
        // Builds a handler that logs msg together with the throwable's full stack trace through
        // Logger.e.
        return t -> Logger.e("%s, %s", msg, Log.getStackTraceString(t));
    }

    public static Action1<Throwable> logError() {
        return LOG_ERROR;
    }

    public static <T, R> Iterable<R> map(final Iterable<T> iterable, final Func1<T, R> transform) {
        Contract.require(iterable != null);
        Contract.require(transform != null);

        // Each iterator() call starts a fresh pass over the source. transform runs once per
        // element, and only when that element is reached.
        return () -> {
            final Iterator<T> iterator = iterable.iterator();
            return new AbstractIterator<R>() {
                @Override
                protected R computeNext() {
                    if (iterator.hasNext()) {
                        return transform.call(iterator.next());
                    }
                    return endOfData();
                }
            };
        };
    }

    public static <T> Iterable<T> filter(final Iterable<? extends T> iterable, final Func1<T, Boolean> predicate) {
        return () -> {
            final Iterator<? extends T> iterator = iterable.iterator();
            return new AbstractIterator<T>() {
                // Skips rejected elements inside a single computeNext call. For example, [1,2,3,4]
                // with an even test yields 2, then 4, then ends.
                protected T computeNext() {
                    while (iterator.hasNext()) {
                        T next = iterator.next();
                        if (predicate.call(next)) {
                            return (T) next;
                        }
                    }
                    return endOfData();
                }
            };
        };
    }

    public static <T> List<T> toList(final Iterable<? extends T> iterable) {
        // A List is returned as the same object, so changes through the result reach the caller's
        // list. Any other Collection is copied, and a plain Iterable is walked element by element.
        if (iterable instanceof List) {
            return (List<T>) iterable;
        } else if (iterable instanceof Collection) {
            return new ArrayList<>((Collection<T>) iterable);
        } else {
            List<T> result = new ArrayList<>();
            for (T item : iterable) {
                result.add(item);
            }
            return result;
        }
    }

    public static <T> T max(Iterable<? extends T> iterable, Comparator<T> comparator) {
        Iterator<? extends T> iter = iterable.iterator();
        // An empty iterable gives null rather than an exception.
        if (!iter.hasNext()) {
            return null;
        }
        T max = iter.next();
        while (iter.hasNext()) {
            T value = iter.next();
            // Only a strictly greater value replaces the current max, so ties keep the earliest
            // element: in [3,7,7] the first 7 wins.
            if (comparator.compare(value, max) > 0) {
                max = value;
            }
        }
        return max;
    }

    public static <T> Func1<T, Boolean> equal(final T target) {
        return item -> Objects.equals(target, item);
    }

    public static <T> Func1<T, Boolean> not(final Func1<T, Boolean> predicate) {
        return item -> !predicate.call(item);
    }

    public static <T> void foreach(final Iterable<? extends T> iterable, final Action1<T> action) {
        Contract.require(iterable != null);
        Contract.require(action != null);
        for (T item : iterable) {
            action.call(item);
        }
    }

    /**
     * Stops at the first match; an empty iterable gives false.
     */
    public static <T> boolean any(final Iterable<? extends T> iterable, final Func1<T, Boolean> predicate) {
        for (T item : iterable) {
            if (predicate.call(item)) {
                return true;
            }
        }
        return false;
    }

    /**
     * Stops at the first failure; an empty iterable gives true.
     */
    public static <T> boolean all(final Iterable<? extends T> iterable, final Func1<T, Boolean> predicate) {
        for (T item : iterable) {
            if (!predicate.call(item)) {
                return false;
            }
        }
        return true;
    }

    public static <T extends Iterable<R>, R> Iterable<R> flatMap(final Iterable<T> iterable) {
        // The identity transform concatenates the inner iterables.
        return flatMap(iterable, inner -> inner);
    }

    public static <T extends Iterable, R> Iterable<R> flatMap(final Iterable<T> iterable, final Func1<T, Iterable<R>> transform) {
        return new Iterable<R>() {
            public Iterator<R> iterator() {
                return new AbstractIterator<R>() {
                    Iterator<T> outIter = iterable.iterator();
                    private Iterator<R> curFlatIter;

                    @Override
                    protected R computeNext() {
                        // Drains the current inner iterator before advancing the outer one.
                        if (curFlatIter != null && curFlatIter.hasNext()) {
                            return curFlatIter.next();
                        }
                        while (outIter.hasNext()) {
                            T elem = outIter.next();
                            Iterable<R> iter = transform.call(elem);
                            // A null inner iterable is skipped, and an empty one falls through the
                            // hasNext check. For example, [[1,2], null, [], [3]] yields 1, 2, 3.
                            if (iter == null) {
                                continue;
                            }
                            curFlatIter = iter.iterator();
                            if (curFlatIter.hasNext()) {
                                return curFlatIter.next();
                            }
                        }
                        return endOfData();
                    }
                };
            }
        };
    }

    public static <T> Set<T> toSet(final Iterable<T> iterable) {
        // Same rules as toList: a Set is returned as the same object and anything else is copied
        // into a new HashSet.
        if (iterable instanceof Set) {
            return (Set<T>) iterable;
        } else if (iterable instanceof Collection) {
            return new HashSet<>((Collection<T>) iterable);
        } else {
            Set<T> set = new HashSet<>();
            for (T item : iterable) {
                set.add(item);
            }
            return set;
        }
    }

    public static <T> Set<T> difference(final Set<T> set1, final Set<T> set2) {
        // Computes the symmetric difference as union minus intersection: {1,2,3} and {2,3,4} give
        // {1,4}.
        Set<T> result = aggregate(set1, set2);
        result.removeAll(intersection(set1, set2));
        return result;
    }

    public static <T> Set<T> intersection(final Set<T> set1, final Set<T> set2) {
        // Works on a copy, so neither input set is modified. aggregate below does the same.
        Set<T> result = new HashSet<>(set1);
        result.retainAll(set2);
        return result;
    }

    public static <T> Set<T> aggregate(final Set<T> set1, final Set<T> set2) {
        Set<T> result = new HashSet<>(set1);
        result.addAll(set2);
        return result;
    }
}
