package app.functional;

import com.quavatro.cyvozo.base.utils.guava.AbstractIterator;

import java.util.Collection;
import java.util.HashSet;
import java.util.Iterator;
import java.util.Set;

import rx.functions.Action1;
import rx.functions.Func1;

/**
 * Static helpers behind FluentIterable. transform and filter return lazy views that are recomputed
 * for every iterator.
 */
public class Iterables {

    /**
     * 打印异常堆栈
     */
    public static final Action1<Throwable> printStackTrace = new Action1<Throwable>() {
        @Override
        public void call(Throwable o) {
            o.printStackTrace();
        }
    };

    /**
     * Returns the input iterable if it is already a {@code Set}, or a new {@code
     * Set} containing all elements from the input iterable.
     *
     * @param source iterable need to be convert to a set. It has to be finite.
     * @return Set containing the same elements as the input iterable.
     */
    public static <T> Set<T> toSet(Iterable<T> source) {
        // A Set input is returned as the same object, so changing the result changes the source.
        if (source instanceof Set) {
            return (Set<T>) source;
        }
        if (source instanceof Collection<?>) {
            // Other Collections are copied into a new HashSet. Any other iterable is walked in
            // full and must be finite.
            return new HashSet<>((Collection<? extends T>) source);
        }

        Set<T> set = new HashSet<>();
        for (T value : source) {
            set.add(value);
        }
        return set;
    }

    /**
     * Returns an {@link java.lang.Iterable} that applies {@code transformation} to each element of {@code base}.
     *
     * @see java.util.Iterator#next()
     * @see java.util.Iterator#hasNext()
     */
    public static <T, R> Iterable<R> transform(final Iterable<T> base,
                                               final Func1<T, R> transformation) {
        return new Iterable<R>() {
            @Override
            public Iterator<R> iterator() {
                // A null base or a null transformation gives an empty iterator instead of
                // throwing.
                final Iterator<T> source = (base == null) ? null : base.iterator();
                return new AbstractIterator<R>() {
                    @Override
                    public R computeNext() {
                        if (transformation != null && source != null && source.hasNext()) {
                            return transformation.call(source.next());
                        } else {
                            return endOfData();
                        }
                    }
                };
            }
        };
    }

    /**
     * @return a {@link java.lang.Iterable} that only contains the elements of an {@link
     * java.lang.Iterable} that satisfies condition {@code predicate}.
     *
     * @see java.util.Iterator#next()
     * @see java.util.Iterator#hasNext()
     */
    public static <T> Iterable<T> filter(final Iterable<? extends T> base,
                                                        final Func1<T, Boolean> predicate) {
        return new Iterable<T>() {
            @Override
            public Iterator<T> iterator() {
                // Unlike transform, filter has no null guards. A null base or predicate, or a
                // predicate returning null, throws NullPointerException during iteration.
                final Iterator<? extends T> iterator = base.iterator();
                return new AbstractIterator<T>() {
                    @Override
                    public T computeNext() {
                        while (iterator.hasNext()) {
                            T next = iterator.next();
                            if (predicate.call(next)) {
                                return next;
                            }
                        }
                        return endOfData();
                    }
                };
            }
        };
    }

    /**
     * Returns the union of two sets as a new set. The returned set contains all elements
     * that are contained by either set.
     */
    public static <T> Set<T> union(final Set<T> set1, final Set<T> set2) {
        // Always a new HashSet; neither input is modified.
        HashSet<T> set = new HashSet<>(set1);
        set.addAll(set2);
        return set;
    }

    /**
     * Returns the intersection of two sets. The returned set contains all elements that are contained
     * by both backing sets.
     */
    public static <T> Set<T> intersection(Set<T> set1, Set<T> set2) {
        Set<T> set = new HashSet<>(set1);
        set.retainAll(set2);
        return set;
    }

    /**
     * Returns the elements that are contained
     * in exactly one of {@code set1} and {@code set2}.
     */
    public static <T> Set<T> difference(Set<T> set1, Set<T> set2) {
        // Symmetric difference, not set1 minus set2: {1,2,3} and {2,3,4} give {1,4}.
        Set<T> set = union(set1, set2);
        set.removeAll(intersection(set1, set2));
        return set;
    }

    /**
     * @param iter      原始集合
     * @param predicate 条件
     * @return 是否有元素满足条件
     */
    public static <T> boolean any(Iterable<? extends T> iter, Func1<T, Boolean> predicate) {
        // Stops at the first match; an empty iterable gives false. A predicate returning null
        // throws on unboxing.
        for (T t : iter) {
            if (predicate.call(t)) {
                return true;
            }
        }
        return false;
    }

    /**
     * 遍历集合
     * @param iter    原始集合
     * @param action  对每个元素执行的操作
     */
    public static <T> void forEach(Iterable<? extends T> iter, Action1<T> action) {
        // A null iterable or action returns without doing anything.
        if (iter == null) {
            return;
        }
        if (action == null) {
            return;
        }
        for (T t : iter) {
            action.call(t);
        }
    }

    /**
     * Predicate for filter that keeps only non-null elements. A new instance is made on each call.
     */
    public static <T> Func1<T, Boolean> notNull() {
        return new Func1<T, Boolean>() {
            @Override
            public Boolean call(T t) {
                return t != null;
            }
        };
    }

    /**
     * Returns an action which prints the stack trace of the given {@link Throwable}.
     */
    public static Action1<Throwable> getPrintStackTrace() {
        // Returns the shared instance, not a new one.
        return printStackTrace;
    }
}
