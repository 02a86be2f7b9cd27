/*
 * Generic single-key cache. get returns the held value or reads it from LinkDiffer, and set
 * replaces it in memory and writes it through. Both methods lock on the instance.
 */
package app.login.cache;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.annotation.RestrictTo;

import app.util2.LinkDiffer;

/**
 * 缓存对象，每次 get 方法如果值不存在，将从 LinkDiffer 来查找对应的对象
 * 每次 set 方法，将同步值至 LinkDiffer 中
 */
@RestrictTo(RestrictTo.Scope.LIBRARY)
public class CachedValue<T> {

    public final String key;
    public final Class<T> type;

    public T value;

    public CachedValue(String key, Class<T> type) {
        this.key = key;
        this.type = type;
    }

    @Nullable
    public synchronized T get() {
        if (value != null) {
            return value;
        }

        // A read that throws returns null and leaves value unset, so the next get reads storage
        // again; a read that yields null also retries.
        try {
            value = LinkDiffer.read(key, type);
            return value;
        } catch (Exception e) {
        }

        return null;
    }

    public synchronized void set(@NonNull T value) {
        this.value = value;
        LinkDiffer.write(key, value);
    }

}
