/*
 * Immutable pair of an action type and one value for the redux Store. It has value equality, so
 * DistinctAction can drop a repeat.
 */
package com.quavatro.cyvozo.base.utils.redux;

/**
 * An action of a given type carrying one value; equal when type and value are equal.
 */
public class Action<T, V> {
    public final T type;
    public final V value;

    public Action(T type, V value) {
        this.type = type;
        this.value = value;
    }

    @Override
    public boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        // Comparing getClass means a subclass instance never equals a plain Action, even with the
        // same fields.
        if (obj == null || getClass() != obj.getClass()) {
            return false;
        }
        Action that = (Action) obj;
        return equal(type, that.type) && equal(value, that.value);
    }

    private static boolean equal(Object a, Object b) {
        return a == null ? b == null : a.equals(b);
    }

    @Override
    public int hashCode() {
        // Example: a type hashing to 2 with a null value gives 31 * 2 + 0 = 62.
        return 31 * (type == null ? 0 : type.hashCode()) + (value == null ? 0 : value.hashCode());
    }

    @Override
    public String toString() {
        // With a null value, only the type is printed.
        return value != null ? type + ": " + value : String.valueOf(type);
    }
}
