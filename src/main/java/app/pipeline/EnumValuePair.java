/*
 * Immutable pairing of an enum constant with an optional value, compared on both parts and printed
 * as "KEY: value", or just "KEY" when the value is null.
 */
package app.pipeline;

import java.util.Objects;

public class EnumValuePair<T extends Enum, V> {
    public final T key;
    public final V value;

    public EnumValuePair(T key, V value) {
        this.key = key;
        this.value = value;
    }

    @Override
    public boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        // The exact class check means a subclass instance never equals a base instance, even when
        // both fields match.
        if (obj == null || getClass() != obj.getClass()) {
            return false;
        }
        EnumValuePair that = (EnumValuePair) obj;
        if (Objects.equals(this.key, that.key) && Objects.equals(this.value, that.value)) {
            return true;
        }
        return false;
    }

    @Override
    public int hashCode() {
        return Objects.hash(this.key, this.value);
    }

    @Override
    public String toString() {
        // The key is dereferenced in both branches, so a null key throws here.
        if (this.value != null) {
            return this.key.toString() + ": " + this.value.toString();
        }
        return this.key.toString();
    }
}
