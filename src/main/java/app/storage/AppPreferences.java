package app.storage;

import android.content.Context;
import android.content.SharedPreferences;

import java.nio.charset.StandardCharsets;

import app.base.AppContext;

/**
 * The application's key-value settings in one SharedPreferences file. Each put is applied at
 * once; commit, save and flush write the file to disk synchronously.
 */
public final class AppPreferences {

    private static final String NAME = "app_preferences";

    private static volatile AppPreferences instance;

    private final SharedPreferences preferences;

    private AppPreferences(Context context) {
        preferences = context.getSharedPreferences(NAME, Context.MODE_PRIVATE);
    }

    public static AppPreferences getInstance() {
        if (instance == null) {
            synchronized (AppPreferences.class) {
                if (instance == null) {
                    instance = new AppPreferences(AppContext.getContext());
                }
            }
        }
        return instance;
    }

    public static AppPreferences getPreferences() {
        return getInstance();
    }

    public boolean getBoolean(String key, boolean defValue) {
        return preferences.getBoolean(key, defValue);
    }

    public int getInt(String key, int defValue) {
        return preferences.getInt(key, defValue);
    }

    public String getString(String key, String defValue) {
        return preferences.getString(key, defValue);
    }

    public void putBoolean(String key, boolean value) {
        preferences.edit().putBoolean(key, value).apply();
    }

    public void putInt(String key, int value) {
        preferences.edit().putInt(key, value).apply();
    }

    public void putLong(String key, long value) {
        preferences.edit().putLong(key, value).apply();
    }

    public void putString(String key, String value) {
        preferences.edit().putString(key, value).apply();
    }

    /** Stores data as UTF-8 text; with sync the file is written before returning. */
    public void putData(String key, byte[] data, boolean sync) {
        SharedPreferences.Editor editor = preferences.edit()
                .putString(key, data == null ? null : new String(data, StandardCharsets.UTF_8));
        if (sync) {
            editor.commit();
        } else {
            editor.apply();
        }
    }

    /** The text stored by putData, or null. The flag is the one putData took; reads need none. */
    public String getData(String key, boolean sync) {
        return preferences.getString(key, null);
    }

    public void apply() {
        preferences.edit().apply();
    }

    public boolean commit() {
        return preferences.edit().commit();
    }

    public boolean save() {
        return commit();
    }

    public void flush() {
        commit();
    }
}
