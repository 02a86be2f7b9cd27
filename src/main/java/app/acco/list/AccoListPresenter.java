/*
 * Drives a paged list of accompaniment tracks: refresh loads the first page and replaces the
 * view's data, and loadMore fetches the next page with the last page key and appends it. Each
 * server track is wrapped in an AccoModel before it reaches the view. Both callbacks share pgKey,
 * hasMore and loading with the request methods. loadMorePending and loadMoreStale let a refresh
 * that starts during a load-more have that load-more's result dropped.
 */
package app.acco.list;

import com.quavatro.cyvozo.entity.acco.AccoListModel;
import com.quavatro.cyvozo.entity.acco.AccoModel;
import com.quavatro.cyvozo.business.audio.room.acco.entity.AccoTrackModel;

import app.acco.view.AccoListView;
import app.accompany.cache.remote.AccoListSource;
import app.accompany.cache.remote.AccoListSourceImpl;
import app.network2.ResultCallback;
import app.util2.StringUtils;
import modules.base.common.kit.app.utils.ListUtils;

import java.util.ArrayList;
import java.util.List;

public class AccoListPresenter {

    public AccoListView<AccoModel> view;

    public AccoListSource dataSource;

    /**
     * Key from the last successful response. It is null until a refresh succeeds with a key, and
     * loadMore does nothing while it is empty.
     */
    public String pgKey = null;

    public boolean hasMore = true;

    public boolean loading = false;

    private boolean loadMorePending = false;

    /**
     * Set by refresh when a load-more is in flight, so that late page cannot be appended to the
     * refreshed list.
     */
    private boolean loadMoreStale = false;

    public AccoListPresenter(AccoListView<AccoModel> view) {
        this.view = view;
        dataSource = new AccoListSourceImpl();
    }

    public void refresh() {
        loadMoreStale = loadMorePending;
        dataSource.loadAccoList(0, null, 50, refreshCallback);
    }

    public void loadMore() {
        if (!hasMore) {
            return;
        }
        if (StringUtils.isEmpty(pgKey)) {
            return;
        }
        // loadMorePending is set before the request, so a second call returns here even before
        // onStart sets loading.
        if (loading || loadMorePending) {
            return;
        }
        loadMorePending = true;
        loadMoreStale = false;
        dataSource.loadAccoList(0, pgKey, 50, loadMoreCallback);
    }

    public ResultCallback<AccoListModel> refreshCallback = new ResultCallback<AccoListModel>() {
        @Override
        public void onStart() {
            loading = true;
        }

        @Override
        public void onResult(AccoListModel result, int errorCode) {
            if (result != null && result.isSuccess()) {
                List<AccoTrackModel> models = result.tracks;
                if (!ListUtils.isEmpty(models)) {
                    List<AccoModel> uiModels = toAccoModels(models);
                    view.setData(uiModels);
                } else {
                    view.setData(null);
                }
                // A refresh starts paging over, so the new key is compared with no previous key.
                pgKey = null;
                updatePgKeyState(result);
                pgKey = result.pgKey;
            } else {
                hasMore = false;
                view.setData(null);
            }
            loading = false;
        }
    };

    /**
     * Wraps each track in a new AccoModel, keeping the order. An empty list gives an empty list,
     * and both callers pass only non-empty lists.
     */
    public final List<AccoModel> toAccoModels(List<AccoTrackModel> models) {
        int size = models.size();

        List<AccoModel> uiModels = new ArrayList<>(size);

        for (int i = 0; i < size; i++) {
            AccoModel accoModel = new AccoModel();
            accoModel.track = models.get(i);
            uiModels.add(accoModel);
        }

        return uiModels;
    }

    public ResultCallback<AccoListModel> loadMoreCallback = new ResultCallback<AccoListModel>() {
        @Override
        public void onStart() {
            loading = true;
        }

        @Override
        public void onResult(AccoListModel result, int errorCode) {
            loadMorePending = false;
            // A refresh started while this request ran. The result is discarded without touching
            // the view, pgKey or hasMore.
            if (loadMoreStale) {
                loadMoreStale = false;
                return;
            }
            if (result != null && result.isSuccess()) {
                List<AccoTrackModel> models = result.tracks;
                if (!ListUtils.isEmpty(models)) {
                    List<AccoModel> uiModels = toAccoModels(models);
                    view.appendData(uiModels);
                }
                updatePgKeyState(result);
                pgKey = result.pgKey;
            } else {
                // On failure pgKey is kept and hasMore is true, so a later loadMore asks for the
                // same page again.
                hasMore = true;
            }
            loading = false;
        }
    };

    /**
     * Must run before pgKey is overwritten. There is no next page when the server sends no key or
     * repeats the one just used, ignoring case. With pgKey "k1", a result key of "K1" sets false
     * and "k2" sets true.
     */
    public final void updatePgKeyState(AccoListModel result) {
        if (result.pgKey == null || result.pgKey.equalsIgnoreCase(pgKey)) {
            hasMore = false;
        } else {
            hasMore = true;
        }
    }


}
