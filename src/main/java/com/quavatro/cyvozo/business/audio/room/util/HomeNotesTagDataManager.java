/*
 * Keeps one process-wide holder for home notes tag models. It is created lazily with
 * double-checked locking on a volatile field, so callers on any thread share the same instance and
 * the tag list set through putTags.
 */
package com.quavatro.cyvozo.business.audio.room.util;

import com.pelvonia.amino.base.utils.collection.CollectionUtils;
import com.quavatro.cyvozo.business.audio.share.HomeNotesTagResultModel;

import java.util.ArrayList;

public class HomeNotesTagDataManager {

    private static volatile HomeNotesTagDataManager instance = null;

    public static HomeNotesTagDataManager getInstance() {
        if (instance == null) {
            synchronized (HomeNotesTagDataManager.class) {
                if (instance == null) {
                    instance = new HomeNotesTagDataManager();
                }
            }
        }
        return instance;
    }

    private ArrayList<HomeNotesTagResultModel.HomeNotesTagModel> tags = new ArrayList<>();

    public void putTags(ArrayList<HomeNotesTagResultModel.HomeNotesTagModel> tagList) {
        // Stores the caller's list itself, not a copy, so a later clear() also empties that list.
        // A null list is tolerated by clear().
        this.tags = tagList;
    }

    public ArrayList<HomeNotesTagResultModel.HomeNotesTagModel> takeTags() {
        return tags;
    }

    public boolean hasTags() {
        return !CollectionUtils.isEmpty(tags);
    }

    public void clear() {
        if (tags != null) {
            tags.clear();
        }
    }
}
