package com.pelvonia.amino.base.utils.guava;

/**
 * Ready-made suppliers.
 */
public final class Suppliers {

    private Suppliers() {
    }

    /**
     * Calls the delegate once, on the first get, and returns that value from then on. Not
     * thread-safe on its own; wrap it with synchronizedSupplier for concurrent first calls.
     */
    public static <T> Supplier<T> memoize(final Supplier<T> delegate) {
        Preconditions.checkNotNull(delegate);
        return new Supplier<T>() {
            private boolean initialized;
            private T value;

            @Override
            public T get() {
                if (!initialized) {
                    value = delegate.get();
                    initialized = true;
                }
                return value;
            }
        };
    }

    /**
     * Calls get of the delegate while holding the returned supplier's lock.
     */
    public static <T> Supplier<T> synchronizedSupplier(final Supplier<T> delegate) {
        Preconditions.checkNotNull(delegate);
        return new Supplier<T>() {
            @Override
            public T get() {
                synchronized (this) {
                    return delegate.get();
                }
            }
        };
    }

    public static <T> Supplier<T> ofInstance(final T instance) {
        return new Supplier<T>() {
            @Override
            public T get() {
                return instance;
            }
        };
    }
}
