/*
 * Connects the notes repository to the view and gives each item an alternating isBlue flag. The
 * constructor creates a repository for the home source with tag 0 and immediately requests a full
 * page, auto-starting the loop when isRefresh is true. Full pages are reversed before display.
 * Single items are prepended only while the view is idle at the top, and both paths send a
 * show-tracking event with live ids.
 */
package com.pelvonia.amino.star.notes;

import com.pelvonia.amino.util.track.Trackers;
import com.quavatro.cyvozo.business.audio.trackers.TrackHomeNoteLiveShow;

import java.util.ArrayList;

public class HomeSecondNotesPresenter implements HomeNotesRepository.GetNotesCallback {
    private HomeNotesRepository mGiftRepository;
    private IHomeNotesContract.View mNotesView;
    /**
     * Flag for the next item. Every getHomeNotesItemData call flips it, so neighbouring items
     * differ.
     */
    private boolean isBlue;

    public HomeSecondNotesPresenter(IHomeNotesContract.View notesView,boolean isRefresh)
    {
        this.mNotesView = notesView;
        mGiftRepository = new HomeNotesRepository(this,true,0);
        requestPageData(isRefresh);
    }

    public void requestPageData(boolean isRefresh)
    {
        if(mGiftRepository != null)
        {
            mGiftRepository.refresh(isRefresh);
        }
    }

    public void destroy()
    {
        if(mGiftRepository != null)
        {
            mGiftRepository.release();
            mGiftRepository = null ;
        }
    }

    public void resumeEmitterAndFetcher()
    {
        if(mGiftRepository != null)
        {
            mGiftRepository.resume();
        }
    }

    public void pauseEmitterAndFetcher()
    {
        if(mGiftRepository != null)
        {
            mGiftRepository.pause();
        }
    }

    @Override
    public void onError(Throwable error) {
        mNotesView.setNoDataView();
    }

    @Override
    public void onEmitter(HomeNotesContentModel.HomeNotesItemData data) {
            // Items that arrive while the user is away from the top are dropped, because they were
            // already taken off the queue.
            if(mNotesView != null && mNotesView.isRecycleViewIdleTop())
            {
                mNotesView.dealPreviousData(getHomeNotesItemData(data));
                TrackHomeNoteLiveShow homeNoteLiveShow = new TrackHomeNoteLiveShow();
                homeNoteLiveShow.live_id =data.live_id;
                Trackers.sendTrackData(homeNoteLiveShow);
            }
    }

    @Override
    public void onRefresh(ArrayList<HomeNotesContentModel.HomeNotesItemData> list) {
        // Reset so the page always starts from false before handleNotesData walks it.
        isBlue = false;
        mNotesView.refreshViewData(handleNotesData(list));
    }

    /**
     * Walks the list from last to first, so the view gets it reversed, and collects up to 10 live
     * ids from that walk, comma-separated, into one tracking event. Example: 12 items give the ids
     * at indexes 11 down to 2, with no comma after the tenth. An empty list still sends an event
     * with an empty id string.
     */
    private ArrayList<HomeNotesContentModel.HomeNotesItemData> handleNotesData(ArrayList<HomeNotesContentModel.HomeNotesItemData> liveList) {
        ArrayList<HomeNotesContentModel.HomeNotesItemData> filterData = new ArrayList<>();
        StringBuilder liveIds = new StringBuilder();
        int showCount = 0 ;
        for(int i = liveList.size() - 1; i >= 0; i -- )
        {
            if(showCount < 10)
            {
                showCount++;
                liveIds.append(liveList.get(i).live_id);
                if(i > 0 && showCount < 10)
                {
                    liveIds.append(",");
                }
            }
            filterData.add(getHomeNotesItemData(liveList.get(i)));
        }
        TrackHomeNoteLiveShow homeNoteLiveShow = new TrackHomeNoteLiveShow();
        homeNoteLiveShow.live_id =liveIds.toString();
        Trackers.sendTrackData(homeNoteLiveShow);

        if(filterData.size() > 0)
        {
            // The top item got false, so the flag is set to true and the next prepended item
            // contrasts with it.
            isBlue = !filterData.get(0).isBlue;
        }
        return filterData;
    }

    /**
     * Changes the passed item in place and flips the flag for the next call.
     */
    private HomeNotesContentModel.HomeNotesItemData getHomeNotesItemData(HomeNotesContentModel.HomeNotesItemData data)
    {
        data.isBlue = isBlue;
        isBlue = !isBlue;
        return data;
    }
}
