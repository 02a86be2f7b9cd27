/*
 * Turns each key into a file named by its URI-encoded form in the pickle's folder. put turns a
 * value into bytes (raw, UTF-8 or Gson JSON) and write stores them, while the get overloads read a
 * file back and either return it as it is or parse it with Gson. Each of the two pickles is built
 * once on first use and then shared. File access is synchronized on the instance, so one pickle's
 * reads, writes and deletes run one at a time; putAsync runs the same put on an IO thread.
 */
package com.pelvonia.amino.util;

import android.content.Context;
import android.net.Uri;
import android.os.Environment;

import com.google.gson.Gson;
import com.pelvonia.amino.base.utils.GlobalContext;
import com.pelvonia.amino.base.utils.guava.Supplier;
import com.pelvonia.amino.base.utils.guava.Suppliers;
import com.quavatro.cyvozo.base.utils.io.Files;
import com.quavatro.cyvozo.base.utils.io.IOUtils;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.lang.reflect.Type;
import java.nio.charset.StandardCharsets;

import rx.Observable;
import rx.schedulers.Schedulers;

/**
 * A key-value store with one file per key: objects are kept as JSON, Strings and byte arrays as
 * they are. The default pickle lives in the app's files dir, the SD card pickle in its external
 * files dir. A key never written, or one that no longer parses, reads as null.
 */
public class Pickles {

    private static final String FOLDER = "pickles";
    private static final Gson GSON = new Gson();

    /**
     * memoize builds the pickle on the first get and then returns that same one; the synchronized
     * wrapper serialises those get calls.
     */
    private static final Supplier<Pickles> defaultPickle = Suppliers.synchronizedSupplier(Suppliers.memoize(() ->
            new Pickles(new File(GlobalContext.getAppContext().getFilesDir(), FOLDER))));

    /**
     * Asks for the same external folder that isSDCardEnabled checks.
     */
    private static final Supplier<Pickles> sdCardPickle = Suppliers.synchronizedSupplier(Suppliers.memoize(() ->
            new Pickles(GlobalContext.getAppContext().getExternalFilesDir(FOLDER))));

    private final File dir;

    private Pickles(File dir) {
        this.dir = dir;
    }

    public static Pickles getDefaultPickle() {
        return defaultPickle.get();
    }

    /**
     * Only to be used while {@link #isSDCardEnabled()} holds.
     */
    public static Pickles getSDCardPickle() {
        return sdCardPickle.get();
    }

    public static boolean isSDCardEnabled() {
        Context context = GlobalContext.getAppContext();
        // Requires both mounted external storage and a non-null external pickles folder.
        return Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState())
                && context.getExternalFilesDir(FOLDER) != null;
    }

    private File fileOf(String key) {
        // Uri.encode escapes slashes and other reserved characters, so a key such as "a/b" becomes
        // the single file "a%2Fb" rather than a subfolder.
        return new File(dir, Uri.encode(key));
    }

    private synchronized String read(String key) {
        File file = fileOf(key);
        // Checks isFile rather than exists, so a folder with the key's name also reads as null.
        if (!file.isFile()) {
            return null;
        }
        try {
            return Files.toString(file);
        } catch (IOException e) {
            return null;
        }
    }

    private synchronized byte[] readBytes(String key) {
        File file = fileOf(key);
        if (!file.isFile()) {
            return null;
        }
        FileInputStream in = null;
        try {
            in = new FileInputStream(file);
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            // Copies in 8 KB chunks until read returns -1; a read error gives null, and the
            // finally block closes the stream in both cases.
            byte[] buffer = new byte[8192];
            int n;
            while ((n = in.read(buffer)) != -1) {
                out.write(buffer, 0, n);
            }
            return out.toByteArray();
        } catch (IOException e) {
            return null;
        } finally {
            IOUtils.closeQuietly(in);
        }
    }

    private synchronized boolean write(String key, byte[] bytes) {
        // The folder is made on the first write; when it can't be made, nothing is written and
        // false is returned.
        if (!dir.exists() && !dir.mkdirs()) {
            return false;
        }
        FileOutputStream out = null;
        try {
            // FileOutputStream truncates the file, so a shorter value fully replaces a longer one.
            out = new FileOutputStream(fileOf(key));
            out.write(bytes);
            return true;
        } catch (IOException e) {
            return false;
        } finally {
            IOUtils.closeQuietly(out);
        }
    }

    @SuppressWarnings("unchecked")
    public <T> T get(String key, Class<T> clazz) {
        // byte[] values are returned raw, before any text decoding, matching put storing them
        // unchanged.
        if (clazz == byte[].class) {
            return (T) readBytes(key);
        }
        String text = read(key);
        // Strings come back as stored, without JSON parsing, because put writes them as plain
        // UTF-8.
        if (text == null || clazz == String.class) {
            return (T) text;
        }
        return parse(text, clazz);
    }

    public <T> T get(String key, Type type) {
        String text = read(key);
        return text == null ? null : parse(text, type);
    }

    /**
     * The stored value, or the default when the key was never written or doesn't parse.
     */
    @SuppressWarnings("unchecked")
    public <T> T get(String key, T defaultValue) {
        // The default's runtime class chooses how the value is read: get("count", 0) reads an
        // Integer, and get("name", "") reads a raw String. defaultValue must not be null.
        T value = get(key, (Class<T>) defaultValue.getClass());
        return value == null ? defaultValue : value;
    }

    private <T> T parse(String text, Type type) {
        try {
            // Any Gson runtime failure, such as a damaged or partly written file, becomes null, so
            // callers see it as a missing key.
            return GSON.fromJson(text, type);
        } catch (RuntimeException e) {
            return null;
        }
    }

    /**
     * Writes on the calling thread; a null value deletes the key.
     */
    public boolean put(String key, Object value) {
        if (value == null) {
            return delete(key);
        }
        byte[] bytes;
        // byte[] and String are checked before the Gson branch; without that order, a String would
        // be stored as a quoted JSON string and read back with the quotes.
        if (value instanceof byte[]) {
            bytes = (byte[]) value;
        } else if (value instanceof String) {
            bytes = ((String) value).getBytes(StandardCharsets.UTF_8);
        } else {
            bytes = GSON.toJson(value).getBytes(StandardCharsets.UTF_8);
        }
        return write(key, bytes);
    }

    /**
     * Writes on an IO thread when subscribed.
     */
    public Observable<Boolean> putAsync(String key, Object value) {
        // fromCallable defers put until subscription, so nothing is written unless the Observable
        // is subscribed.
        return Observable.fromCallable(() -> put(key, value)).subscribeOn(Schedulers.io());
    }

    public synchronized boolean delete(String key) {
        File file = fileOf(key);
        // A key with no file already counts as deleted, so deleting twice returns true both times.
        return !file.exists() || file.delete();
    }
}
