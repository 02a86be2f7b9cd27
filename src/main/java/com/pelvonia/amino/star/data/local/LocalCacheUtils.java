/*
 * Reads and writes cached list models in the default Pickles store under string keys, so a screen
 * can show the last loaded data. Thread-list entries use keys the caller supplies, while the
 * starred list always uses HOME_MY_STAR. Logging out removes the home and collection entries on a
 * background thread.
 */
package com.pelvonia.amino.star.data.local;

import android.text.TextUtils;

import com.pelvonia.amino.base.ThreadPoolManager;
import com.pelvonia.amino.star.model.StarsListModel;
import com.pelvonia.amino.star.model.starMainPartModel.StarNewThreadsModel;
import com.pelvonia.amino.util.Pickles;

public class LocalCacheUtils {

    public static final String MY_COLLECT = "cache_home_my_collect";
    public static final String HOME_MY_STAR = "cache_home_my_star";
    public static final String HOME_FOCUS = "cache_home_focus";
    public static final String HOME_CIRCLE = "cache_home_circle";
    public static final String BASE_CACHE = "cache_";
    public static final String PERSONAL_THREAD = "cache_personal_thread_";
    public static final String STAR_ALL_THREAD = "cache_star_all_thread_";
    public static final String SEARCH_THREAD = "cache_search_thread";

    public static StarNewThreadsModel getThreadListCache(String key) {
        StarNewThreadsModel starHotThreadsModel = null;
        // A null or empty key skips the store and returns null, which looks the same as a cache
        // miss.
        if (!TextUtils.isEmpty(key)) {
            starHotThreadsModel = Pickles.getDefaultPickle().get(key, StarNewThreadsModel.class);
        }
        return starHotThreadsModel;
    }

    public static void setThreadListCache(String key, StarNewThreadsModel starHotThreadsModel) {
        // A null or empty key makes this a silent no-op.
        if (!TextUtils.isEmpty(key)) {
            Pickles.getDefaultPickle().put(key, starHotThreadsModel);
        }
    }

    public static void setMyStarCache(StarsListModel starsListModel) {
        Pickles.getDefaultPickle().put(HOME_MY_STAR, starsListModel);
    }

    public static StarsListModel getMyStarCache() {
        StarsListModel starsListModel = Pickles.getDefaultPickle().get(HOME_MY_STAR, StarsListModel.class);
        return starsListModel;
    }

    public static void onLogout() {
        // The deletes run asynchronously, so a read right after onLogout returns may still see old
        // entries. Thread-list keys are not deleted here.
        ThreadPoolManager.submit(() -> {
            Pickles.getDefaultPickle().delete(HOME_MY_STAR);
            Pickles.getDefaultPickle().delete(HOME_CIRCLE);
            Pickles.getDefaultPickle().delete(HOME_FOCUS);
            Pickles.getDefaultPickle().delete(MY_COLLECT);
        });
    }
}
