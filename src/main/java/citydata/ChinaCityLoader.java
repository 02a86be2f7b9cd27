/*
 * Loads the china.json asset, parses it into a ChinaModel and keeps the result in a shared static
 * cache. loadChinaModel returns the cached model when present; otherwise it reads the asset with
 * readStreamToString, parses it through JsonUtils and stores the result.
 */
package citydata;

import androidx.annotation.WorkerThread;

import com.quavatro.cyvozo.widget.selectcity.entity.ChinaModel;

import app.base.AppContext;
import app.base.io.IoUtils;
import json.JsonUtils;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.StringWriter;

public class ChinaCityLoader {
    public static volatile ChinaModel cachedChinaModel;
    public static final Object cacheLock = new Object();

    @WorkerThread
    public static ChinaModel loadChinaModel() throws IOException {
        final Object lock = cacheLock;
        // The lock covers only the cache check and the store, so the asset read and parse run
        // outside it without blocking other callers.
        synchronized (lock) {
            if (cachedChinaModel != null) {
                return cachedChinaModel;
            }
        }

        String citiesCharSequence = readStreamToString(AppContext.getContext().getAssets().open("china.json"));
        // A parse failure gives null from JsonUtils; that null is stored and returned, so the next
        // call loads again.
        ChinaModel newChinaModel = JsonUtils.fromJson(citiesCharSequence, ChinaModel.class);
        synchronized (lock) {
            cachedChinaModel = newChinaModel;
            return newChinaModel;
        }
    }

    /**
     * Reads the stream to its end in 2048-char chunks; the reader, and with it the stream, is
     * closed on success and on failure.
     */
    public static String readStreamToString(InputStream inputStream) throws IOException {
        BufferedReader reader = null;
        try {
            reader = new BufferedReader(new InputStreamReader(inputStream));
            char[] buffer = new char[2 * 1024];
            StringWriter writer = new StringWriter(2 * 1024);

            int size;
            while ((size = reader.read(buffer)) != -1) {
                writer.write(buffer, 0, size);
            }

            return writer.toString();
        } finally {
            IoUtils.closeQuietly(reader);
        }
    }
}
