/*
 * Process-wide holder for recommend tags plus the current tag page and selected index, created
 * lazily with double-checked locking. Values stay until replaced, and setTags keeps the caller's
 * list itself rather than a copy.
 */
package app.home.broadcast;

import com.quavatro.cyvozo.business.main.home.model.entity.HomeRecommendTagModel;

import modules.base.common.kit.app.utils.ListUtils;

import java.util.ArrayList;

public class RecommendTagCache {

    private ArrayList<HomeRecommendTagModel> tags = new ArrayList<>();

    private int tagPage = 0;

    private int selectedIndex = 0;

    private static RecommendTagCache instance;

    public static RecommendTagCache getInstance() {
        if (instance == null)
            synchronized (RecommendTagCache.class) {
                if (instance == null) {
                    instance = new RecommendTagCache();
                }
            }
        return instance;
    }

    public void clearTags() {
        // Empties the held list in place, so a list passed earlier to setTags is emptied for its
        // caller too.
        if (tags != null) {
            tags.clear();
        }
    }

    public int getTagPage() {
        return this.tagPage;
    }

    public boolean hasTags() {
        return !ListUtils.isEmpty(tags);
    }

    public void setTags(ArrayList<HomeRecommendTagModel> tags) {
        this.tags = tags;
    }

    public void setSelectedIndex(int index) {
        this.selectedIndex = index;
    }

    public void setTagPage(int page) {
        this.tagPage = page;
    }

    public HomeRecommendTagModel getSelectedTag() {
        // Returns null for an empty list or an index at or past the end; the index must not be
        // negative.
        if (!ListUtils.isEmpty(tags) && selectedIndex < tags.size())
            return tags.get(selectedIndex);
        return null;
    }

    public String getTagName(int index) {
        if (ListUtils.isEmpty(tags))
            return "";
        // For example, with three tags, index 3 returns an empty string, as does any index on an
        // empty list.
        if (tags.size() > index)
            return tags.get(index).tag_name;
        return "";
    }

    public ArrayList<HomeRecommendTagModel> getTags() {
        return this.tags;
    }
}
