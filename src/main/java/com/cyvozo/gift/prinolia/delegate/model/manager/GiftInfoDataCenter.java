/*
 * Caches static gift lists per panel type in a map that is mirrored to the default Pickle store
 * under GiftConstant.PRINOLIA_STATIC_INFOFILE. Reads load the stored map lazily when the in-memory
 * map is null or empty. Each save first triggers that load, so a fresh process merges into the
 * stored entries instead of writing a one-entry map over them.
 */
package com.cyvozo.gift.prinolia.delegate.model.manager;

import com.pelvonia.amino.util.Pickles;
import com.google.gson.reflect.TypeToken;
import com.cyvozo.gift.prinolia.delegate.model.GiftListModel;
import com.cyvozo.gift.util.GiftConstant;

import java.util.HashMap;
import java.util.Map;

public class GiftInfoDataCenter {

    private Map<String, GiftListModel> mGiftStaticListModel;

    GiftInfoDataCenter() {
    }

    // 缓存一份数据库数据
    void savePrinoLiaStaticInfo(String type, GiftListModel model) {
        getPrinoLiaStaticInfo(type);
        if (mGiftStaticListModel == null) {
            mGiftStaticListModel = new HashMap<>();
        }

        mGiftStaticListModel.put(type, model);

        Pickles.getDefaultPickle().putAsync(GiftConstant.PRINOLIA_STATIC_INFOFILE, mGiftStaticListModel).subscribe();
    }

    public GiftListModel getPrinoLiaStaticInfo(String type) {
        if (mGiftStaticListModel == null || mGiftStaticListModel.size() == 0) {
            // Unchecked cast; when nothing is stored, the field keeps its current value.
            Map<String, GiftListModel> map = (Map<String, GiftListModel>) Pickles.getDefaultPickle().get(GiftConstant.PRINOLIA_STATIC_INFOFILE, new TypeToken<Map<String, GiftListModel>>() {
            }.getType());

            if (map != null) {
                mGiftStaticListModel = map;
            }
        }

        if (mGiftStaticListModel == null) return null;
        return mGiftStaticListModel.size() > 0 ? mGiftStaticListModel.get(type) : null;
    }
}
