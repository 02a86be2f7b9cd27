/*
 * Typed handles for single keys in one SharedPreferences file shared by all of them. The factory
 * methods build one handle per value type. Each handle's get reads its key with its own default,
 * and set and remove write through an editor with apply. The file is reached only through the
 * static supplier, so GlobalContext must have its app context before the first get, set or remove.
 */
package com.quavatro.cyvozo.base.utils.io;

import android.content.Context;
import android.content.SharedPreferences;

import com.pelvonia.amino.base.utils.guava.Supplier;
import com.pelvonia.amino.base.utils.guava.Suppliers;
import com.quavatro.cyvozo.base.utils.GlobalContext;

import java.util.HashSet;
import java.util.Set;

/**
 * One typed value under one key of the app's default SharedPreferences. A store may be made
 * before the app context is set; the preferences are opened on its first get or set.
 */
public class PreferenceStore {

    /**
     * Public, so code outside this class can read the same SharedPreferences the stores write.
     */
    public static final Supplier<SharedPreferences> preferences = Suppliers.synchronizedSupplier(Suppliers.memoize(new Supplier<SharedPreferences>() {
        @Override
        public SharedPreferences get() {
            // Read when the supplier first runs, not when the class loads. If the context is still
            // null here, the next line throws NullPointerException.
            Context context = GlobalContext.getAppContext();
            // Package name plus _preferences matches the platform's default preferences file name,
            // opened in MODE_PRIVATE.
            return context.getSharedPreferences(context.getPackageName() + "_preferences", Context.MODE_PRIVATE);
        }
    }));

    private PreferenceStore() {
    }

    public static BooleanStore ofBoolean(String key, boolean defaultValue) {
        return new BooleanStore(key, defaultValue);
    }

    public static IntStore ofInt(String key, int defaultValue) {
        return new IntStore(key, defaultValue);
    }

    public static LongStore ofLong(String key, long defaultValue) {
        return new LongStore(key, defaultValue);
    }

    public static StringStore ofString(String key, String defaultValue) {
        return new StringStore(key, defaultValue);
    }

    public static StringSetStore ofStringSet(String key, Set<String> defaultValue) {
        return new StringSetStore(key, defaultValue);
    }

    private abstract static class Store {
        protected final String key;

        Store(String key) {
            this.key = key;
        }

        /**
         * Fetched on every access instead of kept in a field, so a Store needs no context when it
         * is constructed.
         */
        protected SharedPreferences sp() {
            return preferences.get();
        }

        /**
         * apply() changes the in-memory value at once and writes to disk later, so a get right
         * after this already sees the key gone.
         */
        public void remove() {
            sp().edit().remove(key).apply();
        }
    }

    public static class BooleanStore extends Store {
        private final boolean defaultValue;

        BooleanStore(String key, boolean defaultValue) {
            super(key);
            this.defaultValue = defaultValue;
        }

        public boolean get() {
            // The default comes back only when the key is missing. If the key holds another type,
            // SharedPreferences throws ClassCastException.
            return sp().getBoolean(key, defaultValue);
        }

        public void set(boolean value) {
            sp().edit().putBoolean(key, value).apply();
        }
    }

    public static class IntStore extends Store {
        private final int defaultValue;

        IntStore(String key, int defaultValue) {
            super(key);
            this.defaultValue = defaultValue;
        }

        public int get() {
            return sp().getInt(key, defaultValue);
        }

        public void set(int value) {
            sp().edit().putInt(key, value).apply();
        }
    }

    public static class LongStore extends Store {
        private final long defaultValue;

        LongStore(String key, long defaultValue) {
            super(key);
            this.defaultValue = defaultValue;
        }

        public long get() {
            return sp().getLong(key, defaultValue);
        }

        public void set(long value) {
            sp().edit().putLong(key, value).apply();
        }
    }

    public static class StringStore extends Store {
        private final String defaultValue;

        StringStore(String key, String defaultValue) {
            super(key);
            this.defaultValue = defaultValue;
        }

        public String get() {
            return sp().getString(key, defaultValue);
        }

        public void set(String value) {
            // Passing null removes the key, so the next get returns the default.
            sp().edit().putString(key, value).apply();
        }
    }

    public static class StringSetStore extends Store {
        private final Set<String> defaultValue;

        StringSetStore(String key, Set<String> defaultValue) {
            super(key);
            this.defaultValue = defaultValue;
        }

        /**
         * A copy, as the set SharedPreferences returns must not be changed.
         */
        public Set<String> get() {
            Set<String> value = sp().getStringSet(key, defaultValue);
            // Gives null only when the key is missing and the default is null. For example,
            // ofStringSet("k", null).get() on a file without "k" returns null.
            return value == null ? null : new HashSet<>(value);
        }

        public void set(Set<String> value) {
            sp().edit().putStringSet(key, value).apply();
        }
    }
}
