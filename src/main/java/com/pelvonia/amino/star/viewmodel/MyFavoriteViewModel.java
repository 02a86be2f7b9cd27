/*
 * Loads the user's collected threads, ten per page from the inherited after cursor, by passing the
 * repository request to the parent's requestFeedData. getLocalKey supplies the cache key for this
 * feed.
 */
package com.pelvonia.amino.star.viewmodel;

import android.app.Application;

import com.pelvonia.amino.base.arch.IViewController;
import com.pelvonia.amino.star.data.remote.StarRepository;

/**
 * 我的收藏
 */
public class MyFavoriteViewModel extends StarThreadListViewModel {

    public MyFavoriteViewModel(Application application, IViewController view) {
        super(application, view);
    }


    public void getStarThreads() {
        requestFeedData(StarRepository.getInstance().getCollectedThreads(after, 10));
    }

    @Override
    protected String getLocalKey() {
        return "cache_home_my_collect";
    }
}
