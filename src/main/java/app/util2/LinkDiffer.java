package app.util2;

import com.google.gson.Gson;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStreamWriter;
import java.io.Reader;
import java.io.UncheckedIOException;
import java.io.Writer;
import java.nio.charset.StandardCharsets;

import app.base.AppContext;
import app.base.io.IoUtils;

/**
 * Keeps objects on storage as JSON, one file per key; a key is the file's path. The keys of the
 * login session's objects live in the app's private files folder.
 */
public class LinkDiffer {

    private static final Gson GSON = new Gson();

    private static String root() {
        return AppContext.getContext().getFilesDir().getAbsolutePath() + File.separator + "objects" + File.separator;
    }

    public static String loginResultKey() {
        return root() + "login_result";
    }

    public static String visitorLoginResultKey() {
        return root() + "visitor_login_result";
    }

    public static String loginTypeKey() {
        return root() + "login_type";
    }

    public static String userModelKey(int uid) {
        return root() + "user_model_" + uid;
    }

    /** The key of the downloaded accompaniment list. */
    public static String getAccoListPath() {
        return root() + "acco_list";
    }

    /**
     * The cache file of the given user.
     */
    public static String getFilePath(int userID) {
        return root() + "user_" + userID;
    }

    /**
     * The object stored under the key, or null when nothing is stored. A file that cannot be read
     * or parsed throws.
     */
    public static <T> T read(String key, Class<T> type) {
        File file = new File(key);
        if (!file.exists()) {
            return null;
        }
        Reader reader = null;
        try {
            reader = new InputStreamReader(new FileInputStream(file), StandardCharsets.UTF_8);
            return GSON.fromJson(reader, type);
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        } finally {
            IoUtils.closeQuietly(reader);
        }
    }

    /**
     * Stores the object under the key, replacing what was there. A failed write is printed and
     * leaves no partial file.
     */
    public static void write(String key, Object value) {
        File file = new File(key);
        File parent = file.getParentFile();
        if (parent != null && !parent.exists()) {
            parent.mkdirs();
        }
        File tmp = new File(key + ".tmp");
        Writer writer = null;
        try {
            writer = new OutputStreamWriter(new FileOutputStream(tmp), StandardCharsets.UTF_8);
            GSON.toJson(value, writer);
            writer.close();
            writer = null;
            if (!tmp.renameTo(file)) {
                throw new IOException("cannot replace " + key);
            }
        } catch (IOException e) {
            e.printStackTrace();
            tmp.delete();
        } finally {
            IoUtils.closeQuietly(writer);
        }
    }

    public static void remove(String key) {
        new File(key).delete();
    }
}
