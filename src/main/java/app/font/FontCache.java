/*
 * Caches Typeface objects loaded from the app's assets, keyed by asset path, in one lazily created
 * shared instance. loadFromAssets passes the application's AssetManager to loadTypeface.
 * loadTypeface returns a cached typeface when it has one, and otherwise creates one from the asset
 * and stores it for later calls.
 */
package app.font;

import android.content.res.AssetManager;
import android.graphics.Typeface;
import android.text.TextUtils;

import app.base.AppContext;

import java.util.HashMap;
import java.util.Map;

/**
 * 字体缓存，主要使用来加载 assets 目录的字体
 */
public class FontCache {
    public volatile static FontCache instance = null;

    public Map<String, Typeface> typefaces = new HashMap<>();

    /**
     * Double-checked locking: the second null check inside the lock stops two threads that both
     * saw null from each creating an instance.
     */
    public static FontCache getInstance() {
        if (instance == null) {
            synchronized (FontCache.class) {
                if (instance == null) {
                    instance = new FontCache();
                }
            }
        }
        return instance;
    }

    public void putTypeface(String path, Typeface typeface) {
        typefaces.put(path, typeface);
    }

    /**
     * 字体加载方法，用于加载 assets 目录的字体文件
     *
     * @param assets    AssetManager
     * @param assetPath assets 路径
     */
    public Typeface loadTypeface(AssetManager assets, String assetPath) {
        if (TextUtils.isEmpty(assetPath)) {
            return null;
        }

        // A cache hit returns before the AssetManager is checked, so a null AssetManager still
        // serves paths loaded earlier.
        Typeface typeface = typefaces.get(assetPath);
        if (typeface != null) {
            return typeface;
        }

        if (assets == null) {
            return null;
        }

        //首次加载
        typeface = Typeface.createFromAsset(assets, assetPath);
        if (typeface != null) {
            putTypeface(assetPath, typeface);
        }
        return typeface;
    }

    public Typeface loadFromAssets(String assetPath) {
        return loadTypeface(AppContext.getContext().getAssets(), assetPath);
    }
}
