/*
 * Lazily created singleton that caches Typeface objects loaded from assets, keyed by asset path.
 * getTypeFace checks the cache first and needs the AssetManager only on a miss. Loaded fonts are
 * stored through addTypeFace, which callers can also use to seed the cache directly.
 */
package com.pelvonia.amino.util;

import android.content.res.AssetManager;
import android.graphics.Typeface;
import android.text.TextUtils;

import java.util.HashMap;
import java.util.Map;

/**
 * Description: ttf字体管理类
 */

public class TtfManager {
    private static volatile TtfManager instance;
    private Map<String, Typeface> ttfMaps = new HashMap<>();

    public static TtfManager getInstance() {
        if (instance == null) {
            synchronized (TtfManager.class) {
                if (instance == null) {
                    instance = new TtfManager();
                }
            }
        }
        return instance;
    }

    public Typeface getTypeFace(AssetManager manager, String key) {
        if (TextUtils.isEmpty(key)) {
            return null;
        }
        Typeface typeface = ttfMaps.get(key);
        if (typeface != null) {
            return typeface;
        }

        if (manager == null) {
            return null;
        }

        // A missing asset makes createFromAsset throw rather than return null, and the exception
        // reaches the caller.
        typeface = Typeface.createFromAsset(manager, key);
        if (typeface != null) {
            addTypeFace(key, typeface);
        }
        return typeface;
    }

    public void addTypeFace(String key, Typeface typeface) {
        ttfMaps.put(key, typeface);
    }

    public Typeface getDinNext(AssetManager manager) {
        // Routes through the singleton instead of this, so the font always lands in the shared
        // cache.
        return TtfManager.getInstance().getTypeFace(manager, "DINAlternate-Bold.ttf");
    }
}
