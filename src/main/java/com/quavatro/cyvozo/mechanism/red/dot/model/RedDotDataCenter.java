/*
 * Holds the two kinds of red-dot state. The first is an in-memory map from each parent RedDot to
 * its filtered child RedDots, which RedDotDataManager fills from the server configuration. The
 * second is a persistent store of saved RedDot copies keyed by entry id, whose ver records what
 * the user has already dismissed. The store is a Pickle kept as base64-encoded files under the app
 * cache's pickle directory.
 */
package com.quavatro.cyvozo.mechanism.red.dot.model;

import com.pelvonia.amino.base.utils.guava.Supplier;
import com.pelvonia.amino.base.utils.guava.Suppliers;
import com.quavatro.cyvozo.base.utils.pickle.Pickle;
import com.quavatro.cyvozo.base.utils.pickle.PickleBuilder;
import com.quavatro.cyvozo.base.utils.pickle.impl.Base64Encryption;
import com.quavatro.cyvozo.base.utils.pickle.impl.FileStorage;
import com.quavatro.cyvozo.mechanism.util.StorageUtils;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

/**
 * 红点配置数据中心
 */
public class RedDotDataCenter {
    private final static String TAG = RedDotDataCenter.class.getSimpleName();
    private final static File DEFAULT_PICKLE_DIR = new File(StorageUtils.getAppDataCachePath(), "pickle");

    /**
     * memoize builds the Pickle on first use and then returns that same object, so every
     * RedDotDataCenter shares one store; the synchronized wrapper keeps concurrent first calls
     * from building two.
     */
    private final static Supplier<Pickle> DEFAULT_PICKLE_SUPPLIER = Suppliers.synchronizedSupplier(Suppliers.memoize(new Supplier<Pickle>() {
        @Override public Pickle get() {
            return new PickleBuilder()
                    .setStorage(new FileStorage(DEFAULT_PICKLE_DIR))
                    .setEncryption(new Base64Encryption())
                    .createPickle();
        }
    }));

    private final Pickle mPickle;
    // 红点关系数据
    private Map<RedDotConfigModel.RedDot, ArrayList<RedDotConfigModel.RedDot>> mMultiMap = new HashMap<>();

    public RedDotDataCenter() {
        mPickle = DEFAULT_PICKLE_SUPPLIER.get();
    }

    public void putRedDotData(String key, Object redDot) {
        mPickle.put(key, redDot);
    }

    public Object getRedDotData(String key) {
        // Read back as a RedDot; callers cast the result and treat null as no saved record.
        Object pick = mPickle.get(key, RedDotConfigModel.RedDot.class);
        return pick;
    }

    public Map<RedDotConfigModel.RedDot, ArrayList<RedDotConfigModel.RedDot>> getMultiMap() {
        return mMultiMap;
    }
}
