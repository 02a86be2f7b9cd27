/*
 * Keeps per-slot lists of backup URLs and hands them out in rotation. updateConfig takes the
 * slot-to-URL map from a ConnConfig and saves it through SlotUrlStore, which keeps it in memory
 * and as JSON in a preference entry. Then ConfigConnections.configSaBackup() is called. getUrl
 * reads a slot's list through the store, which reloads the saved JSON when its in-memory map is
 * empty, so the lists survive a restart.
 */
package com.pelvonia.amino.connection.conn.config;

import android.text.TextUtils;

import com.pelvonia.amino.base.utils.collection.CollectionUtils;
import com.quavatro.cyvozo.base.utils.io.PreferenceStore;
import com.quavatro.cyvozo.json.Jsons;
import com.pelvonia.amino.base.utils.log.Logger;
import app.util2.StringUtils;
import com.pelvonia.amino.connection.conn.assmble.ConfigConnections;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;
import java.util.Collections;
import java.util.List;
import java.util.Map;
import java.util.concurrent.atomic.AtomicInteger;

public class SaBackupManager {

    private static final SlotUrlStore slotUrlStore = new SlotUrlStore();
    /**
     * One counter is shared by every slot, so calls for one slot also shift the rotation of the
     * others.
     */
    private static final AtomicInteger index = new AtomicInteger(0);
    private static final Gson gson = new Gson();

    private SaBackupManager() {
    }

    static void updateConfig(ConnConfig config) {
        final Map<Integer, List<String>> urls = config.getSaBackupSlotUrl();
        slotUrlStore.save(urls);
        ConfigConnections.configSaBackup();
    }

    /**
     * Returns an empty string when the slot has no URLs. Otherwise the shared counter is
     * incremented before use, so for a slot with three URLs successive calls pick indexes 1, 2, 0,
     * 1.
     */
    public static String getUrl(int slot) {
        final List<String> urls = slotUrlStore.get(slot);
        if (CollectionUtils.isEmpty(urls)) {
            return "";
        }
        // 轮询选取备份地址
        int nth = index.incrementAndGet() % urls.size();
        return urls.get(nth);
    }

    static class SlotUrlStore {

        private PreferenceStore.StringStore _store = PreferenceStore.ofString(
                "inke.conn.sa.backup.slot_urls",
                ""
        );
        private volatile Map<Integer, List<String>> slotUrl = Collections.emptyMap();

        public void save(Map<Integer, List<String>> slotUrl) {
            // An empty map leaves both memory and the saved entry unchanged, so the earlier URLs
            // keep being served.
            if (slotUrl.isEmpty()) {
                return;
            }
            this.slotUrl = slotUrl;
            final String s = Jsons.toJson(slotUrl);
            if (!TextUtils.isEmpty(s)) {
                _store.set(s);
            }
        }

        public List<String> get(int slot) {
            // This branch runs only while nothing is in memory. A null parse result, from an empty
            // entry or unreadable JSON, keeps the empty map, so the next call tries the preference
            // again.
            if (slotUrl.isEmpty()) {
                final Map<Integer, List<String>> url = parseJson(
                        _store.get(),
                        new TypeToken<Map<Integer, List<String>>>() {}.getType()
                );
                if (url != null) {
                    slotUrl = url;
                }
            }
            return slotUrl.get(slot);
        }
    }

    /**
     * Returns null for an empty string or when Gson throws. A failure is logged with the raw JSON
     * and the target type.
     */
    public static <E> E parseJson(String json, Type type) {
        if (StringUtils.isEmpty(json)) {
            return null;
        }
        try {
            return gson.fromJson(json, type);
        } catch (Exception e) {
            Logger.e(e, "解析json过程中发生异常: json: %s, class: %s", json, type);
            return null;
        }
    }
}
