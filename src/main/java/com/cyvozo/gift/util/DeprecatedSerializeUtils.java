/*
 * Stores objects in files as JSON text wrapped in Java serialization. serializeJson turns the
 * object into a JSON string and writes that String with ObjectOutputStream; deserializationJson
 * reads the stored object back and parses it into the requested class. Every static method is
 * synchronized, so all reads and writes through this class share one lock on the class.
 */
package com.cyvozo.gift.util;

import android.text.TextUtils;

import com.quavatro.cyvozo.base.utils.io.IOUtils;
import com.quavatro.cyvozo.json.Jsons;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;

/**
 * {<i>@link #deserialization(String)}反序列</i> 和
 * {<i>@link #serialize(String, Object)}序列化</i>
 * 请不要使用它们
 */
@Deprecated
public final class DeprecatedSerializeUtils {
    /**
     * Throwing here blocks instantiation, even through reflection.
     */
    private DeprecatedSerializeUtils() {
        throw new AssertionError();
    }

    public synchronized static <T> T deserializationJson(String filePath, Class<T> clazz) {
        Object obj = deserialization(filePath);
        // A file holding anything other than a String yields null instead of an exception.
        if (obj != null && obj instanceof String) {
            return Jsons.parseJson((String) obj, clazz);
        }
        return null;
    }

    /**
     * Any failure, including a missing file, surfaces as a RuntimeException wrapping the cause, so
     * callers of deserializationJson must check the file first or catch it.
     */
    private static synchronized Object deserialization(String filePath) {
        FileInputStream f = null;
        ObjectInputStream objectInputStream = null;
        Object obj = null;
        try {
            f = new FileInputStream(filePath);
            objectInputStream = new ObjectInputStream(f);
            obj = objectInputStream.readObject();
            objectInputStream.close();
        } catch (FileNotFoundException e) {
            throw new RuntimeException("FileNotFoundException occurred. ", e);
        } catch (ClassNotFoundException e) {
            throw new RuntimeException("ClassNotFoundException occurred. ", e);
        } catch (IOException e) {
            throw new RuntimeException("IOException occurred. ", e);
        } finally {
            IOUtils.closeQuietly(objectInputStream);
            IOUtils.closeQuietly(f);
        }
        return obj;
    }

    public synchronized static void serializeJson(String filePath, Object object) {
        serialize(filePath, Jsons.toJson(object));
    }

    private static synchronized void serialize(String filePath, Object object) {
        // An empty path or a null object writes nothing and reports no error.
        if (TextUtils.isEmpty(filePath) || object == null) {
            return;
        }
        File file = new File(filePath);
        if (!file.getParentFile().exists()) {
            file.getParentFile().mkdirs();
        }

        FileOutputStream f = null;
        ObjectOutputStream objectOutputStream = null;
        try {
            f = new FileOutputStream(filePath);
            objectOutputStream = new ObjectOutputStream(f);
            objectOutputStream.writeObject(object);
        } catch (Exception e) {
            // Removing the partly written file leaves no truncated stream behind for
            // deserialization to read.
            if (file.exists()) {
                file.delete();
            }
            RuntimeException ee = new RuntimeException("IOException occurred. e:" + e.getMessage());
            ee.setStackTrace(e.getStackTrace());
            throw ee;
        } catch (OutOfMemoryError e) {
            e.printStackTrace();
        } finally {
            IOUtils.closeQuietly(objectOutputStream);
            IOUtils.closeQuietly(f);
        }
    }
}
