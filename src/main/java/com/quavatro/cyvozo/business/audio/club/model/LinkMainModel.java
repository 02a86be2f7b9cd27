/*
 * Holds a room's seats twice: as a list sorted by LiveLinkModelComparable and as a SparseArray
 * keyed by slot. refreshLinkModels rebuilds both together and clear empties both. The creator of
 * the stored LiveModel fills the host entry, which is built on demand.
 */
package com.quavatro.cyvozo.business.audio.club.model;

import android.util.SparseArray;

import com.quavatro.cyvozo.common.plugin.model.LiveModel;
import com.quavatro.cyvozo.business.audio.club.entity.LiveLinkModel;
import com.quavatro.cyvozo.business.audio.club.entity.LiveLinkModelComparable;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * 麦位数据
 */
public class LinkMainModel implements LinkMainContract.LinkModel {


    /**
     * getLinkModels returns this list itself, so callers see later refreshes and clears through
     * the same object.
     */
    private List<LiveLinkModel> mLinkModels = new ArrayList<>();
    /**
     * Keyed by slot. A later entry with the same slot replaces the earlier one here, while the
     * list keeps both.
     */
    private SparseArray<LiveLinkModel> mLinkModelMap = new SparseArray<>();
    private LiveModel currentLiveModel;

    @Override
    public List<LiveLinkModel> getLinkModels() {
        return mLinkModels;
    }

    @Override
    public LiveLinkModel getHostLinkModel() {
        // A new object is built on each call. Its user stays at the default until a LiveModel has
        // been set.
        LiveLinkModel hostLive = new LiveLinkModel();
        hostLive.dis_slt = 1;
        hostLive.slot = -1;
        hostLive.link_id = "";
        if (currentLiveModel != null) {
            hostLive.user = currentLiveModel.creator;
        }
        return hostLive;
    }

    @Override
    public void setCurrentLiveMode(LiveModel liveModel) {
        this.currentLiveModel = liveModel;
    }

    @Override
    public LiveModel getCurrentLiveModel() {
        return currentLiveModel;
    }

    @Override
    public LiveLinkModel getLiveLinkModelWithRcv(long rcv) {
        // Scans the map in index order, which SparseArray keeps as ascending slot keys. Among
        // several matches, the entry with the lowest slot wins. Returns null when nothing matches.
        for (int i = 0; i < mLinkModelMap.size(); i++) {
            final LiveLinkModel liveLinkModel = mLinkModelMap.valueAt(i);
            if (liveLinkModel.user.id == rcv) {
                return liveLinkModel;
            }
        }
        return null;
    }

    @Override
    public void clear() {
        if (mLinkModels != null) {
            mLinkModels.clear();
        }
        if (mLinkModelMap != null) {
            mLinkModelMap.clear();
        }
    }

    @Override
    public void refreshLinkModels(List<LiveLinkModel> list) {
        if (mLinkModelMap == null) {
            mLinkModelMap = new SparseArray<>();
        }
        if (mLinkModels == null) {
            mLinkModels = new ArrayList<>();
        }
        mLinkModels.clear();
        mLinkModelMap.clear();
        mLinkModels.addAll(list);
        // Sorting happens on this class's own list, so the caller's list keeps its order. Null
        // entries still enter the list but are skipped for the map.
        Collections.sort(mLinkModels, new LiveLinkModelComparable());
        for (int i = 0; i < list.size(); i++) {
            final LiveLinkModel linkModel = list.get(i);
            if (linkModel != null) {
                mLinkModelMap.put(linkModel.slot, linkModel);
            }
        }

    }

}
