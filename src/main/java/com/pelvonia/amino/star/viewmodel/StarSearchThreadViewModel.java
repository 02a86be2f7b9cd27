/*
 * Runs a thread search by keyword through the feed logic inherited from StarThreadListViewModel.
 */
package com.pelvonia.amino.star.viewmodel;

import android.app.Application;

import com.pelvonia.amino.base.arch.IViewController;
import com.pelvonia.amino.star.data.remote.StarRepository;

public class StarSearchThreadViewModel extends StarThreadListViewModel {
    public StarSearchThreadViewModel(Application application, IViewController viewController) {
        super(application, viewController);
    }


    /**
     * Requests 10 results of type "thread" from the inherited after cursor; when after is 0,
     * results are cached under cache_search_thread.
     */
    public void getStarSearchTreadData(String keyword) {
        requestFeedData(StarRepository.getInstance()
                .getSearchStarThreads("thread", after, 10, keyword));
    }

    @Override
    protected String getLocalKey() {
        return "cache_search_thread";
    }
}
