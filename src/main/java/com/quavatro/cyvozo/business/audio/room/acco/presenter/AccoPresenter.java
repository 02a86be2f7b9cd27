/*
 * Pages a recommended accompaniment list into an IAccoListView: a first load replaces the view's
 * data, and later loads append to it. Both requests go through IAccoModel.getAcco with the fixed
 * arguments 0 and 50. Their listeners share the paging cursor mPgKey and the mHasMore and
 * isLoading flags. loadAccoForRecommend starts over from a null cursor, while
 * loadMoreAccoForRecommend runs only after a response has left a non-blank cursor, more pages are
 * expected and no request is in flight.
 */
package com.quavatro.cyvozo.business.audio.room.acco.presenter;

import app.util2.StringUtils;
import com.pelvonia.amino.base.utils.collection.CollectionUtils;
import com.quavatro.cyvozo.business.audio.room.acco.entity.AccoListModel;
import com.quavatro.cyvozo.business.audio.room.acco.entity.AccoModel;
import com.quavatro.cyvozo.business.audio.room.acco.entity.AccoTrackModel;
import com.quavatro.cyvozo.business.audio.room.acco.model.AccoModelImpl;
import com.quavatro.cyvozo.business.audio.room.acco.model.IAccoModel;
import com.quavatro.cyvozo.business.audio.room.acco.ui.IAccoListView;
import com.quavatro.cyvozo.mechanism.http.GenericsResponseListener;

import java.util.ArrayList;
import java.util.List;

public class AccoPresenter {

    private String mPgKey = null;
    private boolean mHasMore = true;
    private boolean isLoading = false;
    private IAccoListView<AccoModel> mAccoListView;
    private IAccoModel mAccoModel;

    public AccoPresenter(IAccoListView<AccoModel> view) {
        mAccoListView = view;
        mAccoModel = new AccoModelImpl();
    }

    public void loadAccoForRecommend() {
        mPgKey = null;
        // There is no isLoading check here, so a refresh is sent even while another request is
        // pending.
        mAccoModel.getAcco(0, null, 50, listener4Recommend);
    }

    public void loadMoreAccoForRecommend() {
        // A blank cursor means no page has succeeded since the last refresh, or the last response
        // carried none.
        if (!mHasMore || StringUtils.isEmptyOrBlankOrNullStr(mPgKey) || isLoading) {
            return;
        }
        mAccoModel.getAcco(0, mPgKey, 50, listenerForGetMore);
    }

    private void judgeHasNextPage(AccoListModel listModel) {
        // Must run before mPgKey is replaced, because it compares the new cursor with the one just
        // sent. A null or repeated cursor (case ignored), such as sending "p2" and getting "p2"
        // back, ends paging.
        if (listModel.pgKey != null && !listModel.pgKey.equalsIgnoreCase(mPgKey)) {
            mHasMore = true;
        } else {
            mHasMore = false;
        }
    }


    /**
     * Wraps each track in a new AccoModel in the same order; both callers pass only non-empty
     * lists.
     */
    private List<AccoModel> convert(List<AccoTrackModel> trackList) {
        int size = trackList.size();
        List<AccoModel> modelList = new ArrayList<>(size);
        for (int i = 0; i < size; i++) {
            AccoModel model = new AccoModel();
            model.track = trackList.get(i);
            modelList.add(model);
        }
        return modelList;
    }

    private GenericsResponseListener<AccoListModel> listener4Recommend = new GenericsResponseListener<AccoListModel>() {

        @Override
        public void onStart() {
            isLoading = true;
        }

        @Override
        public void onResult(AccoListModel accoListModel, int code) {
            // A null or failed response clears the view and stops paging until the next refresh. A
            // successful response with no tracks also clears the view but still takes the new
            // cursor.
            if (accoListModel != null && accoListModel.isSuccess()) {
                List<AccoTrackModel> trackList = accoListModel.tracks;
                if (!CollectionUtils.isEmpty(trackList)) {
                    List<AccoModel> modelList = convert(trackList);
                    mAccoListView.setData(modelList);
                } else {
                    mAccoListView.setData(null);
                }
                judgeHasNextPage(accoListModel);
                mPgKey = accoListModel.pgKey;
            } else {
                mHasMore = false;
                mAccoListView.setData(null);
            }
            // Cleared at the end of every result so that loadMoreAccoForRecommend is unblocked
            // again.
            isLoading = false;

        }

    };

    private GenericsResponseListener<AccoListModel> listenerForGetMore = new GenericsResponseListener<AccoListModel>() {

        @Override
        public void onStart() {
            isLoading = true;
        }

        @Override
        public void onResult(AccoListModel accoListModel, int code) {
            if (accoListModel != null && accoListModel.isSuccess()) {
                List<AccoTrackModel> trackList = accoListModel.tracks;
                if (!CollectionUtils.isEmpty(trackList)) {
                    List<AccoModel> mList = convert(trackList);
                    // New tracks are appended, never replacing what the first page set.
                    mAccoListView.addMoreData(mList);
                }
                judgeHasNextPage(accoListModel);
                mPgKey = accoListModel.pgKey;
            } else {
                // A failed page keeps the old cursor and the view's data and sets mHasMore to
                // true, so the same page can be requested again.
                mHasMore = true;
            }
            isLoading = false;
        }

    };


}
