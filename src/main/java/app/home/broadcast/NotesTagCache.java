/*
 * Process-wide holder for the last list of notes tags, created lazily with double-checked locking.
 * setTags stores the given list itself and getTags returns that same list, so changes made through
 * either reference are shared.
 */
package app.home.broadcast;

import com.quavatro.cyvozo.business.main.home.model.entity.HomeNotesTagResultModel.HomeNotesTagModel;

import modules.base.common.kit.app.utils.ListUtils;

import java.util.ArrayList;

public class NotesTagCache {

    private ArrayList<HomeNotesTagModel> tags = new ArrayList<>();

    private static NotesTagCache instance;

    public static NotesTagCache getInstance() {
        if (instance == null)
            synchronized (NotesTagCache.class) {
                if (instance == null) {
                    instance = new NotesTagCache();
                }
            }
        return instance;
    }

    public boolean hasTags() {
        return !ListUtils.isEmpty(tags);
    }

    public void setTags(ArrayList<HomeNotesTagModel> tags) {
        this.tags = tags;
    }

    public ArrayList<HomeNotesTagModel> getTags() {
        return this.tags;
    }
}
