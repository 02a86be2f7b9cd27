package app.functional;

import androidx.annotation.NonNull;

import java.util.Iterator;
import java.util.Set;

import rx.functions.Action1;
import rx.functions.Func1;

/**
 * Rx 兼容类。对{@link java.lang.Iterable} 的数据进行相应的转换。
 *
 */
public abstract class FluentIterable<T> implements Iterable<T> {

    /**
     * @return a view of {@code this} whose elements satisfies {@code check}.
     */
    public FluentIterable<T> filter(Func1<T, Boolean> check) {
        // Lazy view: the predicate runs during iteration, once per element for each new iterator,
        // not here.
        return from(Iterables.filter(this, check));
    }

    /**
     * @return a view of the {@code elements[i] = transformation.call(this[i])}.
     */
    public <R> FluentIterable<R> map(Func1<T, R> transformation) {
        return from(Iterables.transform(this, transformation));
    }
    /**
     * 对每个元素执行 {@code transformation}
     */
    public void forEach(Action1<T> transformation) {
       // A null action is a no-op rather than an error.
       Iterables.forEach(this, transformation);
    }

    /**
     * @return 转换成 {@link java.util.Set}
     */
    public Set<T> toSet() {
        return Iterables.toSet(this);
    }

    /**
     * Returns string containing a concise, human-readable
     * description of this object
     */
    @Override
    public String toString() {
        return "FluentIterable{}";
    }


    /**
     * Wraps without copying: each iterator() call goes to the source, so later changes to the
     * source show through. The cast only widens the element type of an iterator that is read from.
     */
    public static <T> FluentIterable<T> from(final Iterable<? extends T> iterable) {
        return new FluentIterable<T>() {
            @NonNull
            @Override
            public Iterator<T> iterator() {
                return (Iterator<T>) iterable.iterator();
            }
        };
    }
}
