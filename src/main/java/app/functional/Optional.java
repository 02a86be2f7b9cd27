/*
 * Holds one value that may be absent, with absence stored as a null value field. ofNullable routes
 * null to the shared EMPTY instance and every other value through the checking constructor. map,
 * ifPresent, orElse and get each branch on whether value is null. equals, hashCode and toString
 * all work from value alone.
 */
package app.functional;

import com.pelvonia.amino.base.utils.Objects;
import com.pelvonia.amino.base.utils.guava.Preconditions;

import java.util.NoSuchElementException;

import rx.functions.Action1;
import rx.functions.Func1;

/**
 * 替代{@link java.util.Optional} 相同功能。
 */
public final class Optional<T> {

    public final T value;
    /**
     * One empty instance is shared by every type. The unchecked cast in empty() cannot fail,
     * because value is always null there.
     */
    public final static Optional<?> EMPTY = new Optional<>();

    /**
     * A second empty instance can also be built this way. It still equals EMPTY, because equals
     * compares only value.
     */
    public Optional() {
        this.value = null;
    }


    /**
     * Passes the value to Preconditions.checkNotNull. ofNullable sends null to EMPTY instead.
     */
    public Optional(T value) {
        Preconditions.checkNotNull(value);
        this.value = value;
    }

    /**
     * 如果不为null 则返回自身T 值，否则抛出{@link NoSuchElementException}
     */
    public T get() {
        if (value == null) {
            throw new NoSuchElementException("No value present");
        }
        return value;
    }

    @SuppressWarnings("unused")
    public static<T> Optional<T> empty() {
        @SuppressWarnings("unchecked")
        Optional<T> t = (Optional<T>) EMPTY;
        return t;
    }

    public static <T> Optional<T> of(T value) {
        return new Optional<>(value);
    }

    public static <T> Optional<T> ofNullable(T value) {
        return value == null ? empty() : of(value);
    }

    public void ifPresent(Action1<? super T> action) {
        if (value != null) {
            action.call(value);
        }
    }

    public boolean isPresent() {
        return value != null;
    }

    @SuppressWarnings("unused")
    public <U> Optional<U> map(Func1<? super T, ? extends U> mapper) {
        Preconditions.checkNotNull(mapper);
        if (!isPresent()) {
            return empty();
        } else {
            // A mapper result of null yields empty rather than throwing. For example, mapping a
            // present value to null gives Optional.empty.
            return Optional.ofNullable(mapper.call(value));
        }
    }

    @Override
    public boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }

        if (!(obj instanceof Optional)) {
            return false;
        }

        Optional<?> other = (Optional<?>) obj;
        // Two empty instances compare equal because both values are null.
        return Objects.equal(value, other.value);
    }

    @SuppressWarnings("unused")
    public T orElse(T other) {
        return value != null ? value : other;
    }

    @Override
    public int hashCode() {
        // The hash is derived from value alone, so equal Optionals hash alike.
        return Objects.hash(value);
    }

    @Override
    public String toString() {
        return value != null
            ? String.format("Optional[%s]", value)
            : "Optional.empty";
    }


}
