/*
 * Maps each key to a file named by the key's MD5 hex digest inside disk_cache in the app's files
 * folder. get, put and remove all find their file through fileOf and are synchronized on the one
 * shared instance, so this process's reads and writes of an entry never interleave. put creates
 * the folder on the first write, and a failed write is only printed.
 */
package com.pelvonia.amino.star.utils;

import android.content.Context;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

/**
 * Strings kept on disk under a key, one file per key in the app's files folder, so they outlive
 * the process (post drafts). A missing or unreadable entry reads as null.
 */
public class DiskCache {

    /**
     * Volatile, so the double-checked locking in getInstance hands other threads a fully built
     * instance.
     */
    private static volatile DiskCache instance;

    private final File dir;

    private DiskCache(Context context) {
        // Uses the application context, so the singleton holds no activity; the first caller's
        // context fixes the folder for every later call.
        dir = new File(context.getApplicationContext().getFilesDir(), "disk_cache");
    }

    public static DiskCache getInstance(Context context) {
        if (instance == null) {
            synchronized (DiskCache.class) {
                if (instance == null) {
                    instance = new DiskCache(context);
                }
            }
        }
        return instance;
    }

    public synchronized String get(String key) {
        File file = fileOf(key);
        if (!file.exists()) {
            return null;
        }
        try (FileInputStream in = new FileInputStream(file)) {
            byte[] data = new byte[(int) file.length()];
            int read = 0;
            // read may return fewer bytes than asked for, so the loop repeats until the buffer is
            // full or the stream ends, and only the bytes actually read are decoded.
            while (read < data.length) {
                int n = in.read(data, read, data.length - read);
                if (n < 0) {
                    break;
                }
                read += n;
            }
            return new String(data, 0, read, StandardCharsets.UTF_8);
        } catch (IOException e) {
            return null;
        }
    }

    public synchronized void put(String key, String value) {
        if (!dir.exists() && !dir.mkdirs()) {
            return;
        }
        try (FileOutputStream out = new FileOutputStream(fileOf(key))) {
            out.write(value.getBytes(StandardCharsets.UTF_8));
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    public synchronized void remove(String key) {
        File file = fileOf(key);
        if (file.exists()) {
            file.delete();
        }
    }

    private File fileOf(String key) {
        try {
            // Hashing gives a fixed 32-character name whatever characters the key holds: each of
            // the 16 digest bytes is written as two hex digits.
            byte[] digest = MessageDigest.getInstance("MD5").digest(key.getBytes(StandardCharsets.UTF_8));
            StringBuilder name = new StringBuilder();
            for (byte b : digest) {
                name.append(String.format("%02x", b));
            }
            return new File(dir, name.toString());
        } catch (NoSuchAlgorithmException e) {
            throw new IllegalStateException(e);
        }
    }
}
