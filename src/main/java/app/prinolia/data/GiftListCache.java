/*
 * Persists a map from gift status type to gift list under GiftResourcePaths.wallInfoCachePath in
 * the default Pickles store. Reads fill the in-memory map from disk when it is missing or empty.
 * Writes load first, then put the entry and write the whole map back asynchronously.
 */
package app.prinolia.data;

import app.gift.GiftResourcePaths;

import com.google.gson.reflect.TypeToken;
import com.cyvozo.gift.prinolia.delegate.model.GiftListModel;
import com.pelvonia.amino.util.Pickles;

import java.util.HashMap;
import java.util.Map;

/**
 * 礼物列表缓存
 */
public class GiftListCache {

    /**
     * 礼物列表缓存，key为礼物状态type
     */
    public Map<String, GiftListModel> cache;

    public GiftListModel getGiftList(String type) {
        // An empty map counts as not loaded, so each call with an empty map reads the store again.
        if (cache == null || cache.size() == 0) {
            Map<String, GiftListModel> map = (Map<String, GiftListModel>) Pickles.getDefaultPickle().get(GiftResourcePaths.wallInfoCachePath, (new TypeToken<Map<String, GiftListModel>>() {
            }).getType());
            if (map != null) {
                cache = map;
            }
        }
        if (cache == null) {
            return null;
        } else {
            // Returns null when nothing is cached or the type has no entry.
            return cache.size() > 0 ? cache.get(type) : null;
        }
    }

    public void saveGiftList(String type, GiftListModel giftListModel) {
        // Called only to load the persisted map, so the write below keeps the other types'
        // entries.
        getGiftList(type);
        if (cache == null) {
            cache = new HashMap<>();
        }
        cache.put(type, giftListModel);
        // Subscribed with no handlers: the write runs in the background and its outcome is not
        // observed.
        Pickles.getDefaultPickle().putAsync(GiftResourcePaths.wallInfoCachePath, cache).subscribe();
    }
}
