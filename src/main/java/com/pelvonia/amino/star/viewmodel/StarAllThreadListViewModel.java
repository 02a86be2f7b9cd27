/*
 * Loads pages of a star's thread list through the inherited feed loading, and gives each star its
 * own cache key.
 */
package com.pelvonia.amino.star.viewmodel;

import android.app.Application;

import com.pelvonia.amino.base.arch.IViewController;
import com.pelvonia.amino.star.data.remote.StarRepository;

public class StarAllThreadListViewModel extends StarThreadListViewModel {
    private int starId;

    public StarAllThreadListViewModel(Application application, IViewController iController) {
        super(application, iController);
    }

    public void getStarThreads(int starID, int type, String label) {
        this.starId = starID;
        // starId is stored before the request so getLocalKey builds the key for this star; pages
        // are 10 threads from the inherited after cursor.
        requestFeedData(StarRepository.getInstance().getStarThreads(starID, type, label, after, 10));
    }

    @Override
    protected String getLocalKey() {
        // For example starId 42 gives "cache_star_all_thread_42", so different stars never share a
        // cache entry.
        return "cache_star_all_thread_" + starId;
    }
}
