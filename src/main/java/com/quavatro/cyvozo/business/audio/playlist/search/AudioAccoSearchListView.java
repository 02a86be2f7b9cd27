/*
 * Drives a search screen for accompaniment entries, switching one area among a recommendation
 * list, a saved-keyword history list and a paged result list. Keywords from the head view's
 * search, per-keystroke and history-tap events go into doSearch, which posts searchRunnable. That
 * runnable sends the first-page request, and scrolling to the bottom sends next-page requests that
 * append to accoList. Both request types go through latestOnly, where a shared sequence counter
 * drops any response that a newer request has superseded, and the loading flag blocks a next-page
 * request while another is running. onViewHidden has to run before the other methods, since it
 * inflates the layout and creates the views, adapters and history store that they use.
 */
package com.quavatro.cyvozo.business.audio.playlist.search;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.ImageButton;
import android.widget.ListView;
import android.widget.TextView;

import com.ixvivo.starstar.R;
import com.quavatro.cyvozo.business.audio.playlist.search.cell.AudioAccoSearchCell;
import com.quavatro.cyvozo.business.audio.playlist.search.cell.AudioSearchHistoryCell;
import com.quavatro.cyvozo.business.user.search.ui.view.FindFriendHeadView;
import com.quavatro.cyvozo.business.user.search.ui.view.SearchFriendHeadView;
import com.quavatro.cyvozo.common.widget.base.CyvoZoBaseActivity;
import com.quavatro.cyvozo.common.widget.base.CyvoZoBaseView;
import com.quavatro.cyvozo.entity.acco.AccoModel;
import com.quavatro.cyvozo.entity.acco.AccompanyListModel;
import com.quavatro.cyvozo.mechanism.http.build.InkeDefaultURLBuilder;
import com.quavatro.cyvozo.network.http.param.ParamEntity;

import com.quavatro.cyvozo.network.builder.URLBuilder;
import app.network.http.HttpCallback;
import app.http.result.ApiResult;
import app.base.AppContext;
import modules.base.common.kit.app.utils.ListUtils;
import app.list.adapter.ReflectCellAdapter;
import app.network2.RequestHelper;
import app.accompany.cache.remote.data.SearchHistory;
import app.panel.util.KeyboardUtils;
import app.util2.ProfileViewHelper;

import java.util.ArrayList;

public class AudioAccoSearchListView extends CyvoZoBaseView implements View.OnClickListener, AdapterView.OnItemClickListener, AbsListView.OnScrollListener, FindFriendHeadView.OnSearchListener, SearchFriendHeadView.OnEachWordSearchListener, SearchFriendHeadView.OnFocusChangeListener, SearchFriendHeadView.OnDeleteClickListener {

    /**
     * Static, so one handler is shared by every instance; when doSearch debounces, it removes only
     * this instance's searchRunnable from it.
     */
    public static final Handler searchHandler = new Handler();
    public ImageButton backButton;
    public TextView cancelButton;
    public AudioSearchAccoHeadView headView;
    public AudioAccoRecListView recListView;
    public ListView historyListView;
    public ListView accoListView;
    public ReflectCellAdapter<AccoModel> accoAdapter;

    /**
     * Rows shown by accoAdapter. The first-page callback replaces it with the response's list and
     * later pages append to it. Its size is the start offset of the next page request.
     */
    public ArrayList<AccoModel> accoList = null;

    /**
     * Cleared by updateHasMore once accoList holds at least total rows; onScrollStateChanged
     * checks it before paging.
     */
    public boolean hasMore = true;

    public ReflectCellAdapter<String> historyAdapter;

    public TextView emptyView;
    public String keyword = "";
    /**
     * Set when a request is sent and cleared only by a callback that latestOnly lets through, so
     * when a stale response is dropped, the newer request's callback clears it.
     */
    public boolean loading = false;
    /**
     * Result count reported by the server; it stays -1 until the first response with a body
     * arrives.
     */
    public int total = -1;
    /**
     * Incremented by latestOnly for each request; a response is delivered only while its captured
     * value still equals this.
     */
    private int requestSeq = 0;

    public SearchHistory searchHistory;

    /**
     * Handles the first page of a new search. A failed or missing result shows the failure message
     * and empties the list, and an empty page shows the no-results message; otherwise the page
     * becomes the whole list.
     */
    public HttpCallback<ApiResult<AccompanyListModel>> firstPageCallback = new HttpCallback<ApiResult<AccompanyListModel>>() {
        @Override
        public void onSuccess(ApiResult<AccompanyListModel> result) {
            AudioAccoSearchListView.this.loading = false;

            if (result == null || !result.isSuccess) {
                emptyView.setText(R.string.bo);
                emptyView.setVisibility(VISIBLE);
                AudioAccoSearchListView.this.clearResults();

                return;
            }

            AccompanyListModel model = result.getResultEntity();
            if (model == null) {
                AudioAccoSearchListView.this.clearResults();
                return;
            }

            AudioAccoSearchListView.this.total = model.total;

            // Example: total 0 with no rows gives size 0 >= 0, so hasMore turns false and
            // scrolling starts no paging.
            if (ListUtils.isEmpty(model.results)) {
                AudioAccoSearchListView.this.clearResults();
                AudioAccoSearchListView.this.updateHasMore(AudioAccoSearchListView.this.total);
                emptyView.setText(R.string.bn);
                emptyView.setVisibility(VISIBLE);
                return;
            }

            emptyView.setVisibility(GONE);

            // Replaces the list rather than appending to it, so rows from the previous keyword are
            // dropped; later pages append to this same list object.
            AudioAccoSearchListView.this.accoList = model.results;

            AudioAccoSearchListView.this.accoAdapter.setData(AudioAccoSearchListView.this.accoList);

            AudioAccoSearchListView.this.updateHasMore(AudioAccoSearchListView.this.total);
        }

        @Override
        public void onFail(int code, String message) {
            AudioAccoSearchListView.this.loading = false;
            emptyView.setText(R.string.bo);
            emptyView.setVisibility(VISIBLE);
            AudioAccoSearchListView.this.clearResults();
        }
    };
    /**
     * Handles appended pages. Any failure leaves the rows already shown untouched and only
     * releases the loading flag.
     */
    public HttpCallback<ApiResult<AccompanyListModel>> nextPageCallback = new HttpCallback<ApiResult<AccompanyListModel>>() {
        @Override
        public void onSuccess(ApiResult<AccompanyListModel> result) {
            AudioAccoSearchListView.this.loading = false;

            if (result == null || !result.isSuccess) {
                return;
            }

            AccompanyListModel model = result.getResultEntity();
            if (model == null) {
                return;
            }

            AudioAccoSearchListView.this.total = model.total;

            if (ListUtils.isEmpty(model.results)) {
                AudioAccoSearchListView.this.updateHasMore(AudioAccoSearchListView.this.total);

                return;
            }

            // Appends in place, and the adapter is only notified rather than given a new list.
            AudioAccoSearchListView.this.accoList.addAll(model.results);

            AudioAccoSearchListView.this.accoAdapter.notifyDataSetChanged();

            AudioAccoSearchListView.this.updateHasMore(AudioAccoSearchListView.this.total);
        }

        @Override
        public void onFail(int code, String message) {
            AudioAccoSearchListView.this.loading = false;
        }
    };

    /**
     * Runs the first-page request for the current keyword. It resets hasMore, shows the result
     * list over the recommendations and marks loading before sending start 0 and count 15.
     */
    public Runnable searchRunnable = new Runnable() {
        @Override
        public void run() {
            AudioAccoSearchListView.this.enableLoadMore();

            AudioAccoSearchListView.this.recListView.setVisibility(INVISIBLE);
            AudioAccoSearchListView.this.accoListView.setVisibility(VISIBLE);

            AudioAccoSearchListView.this.loading = true;

            requestSearch(latestOnly(AudioAccoSearchListView.this.firstPageCallback), AudioAccoSearchListView
                    .this.keyword, 0, 15);
        }
    };

    @Override
    public void markRefreshed() {
        super.markRefreshed();
    }

    public AudioAccoSearchListView(Context context) {
        super(context);
    }

    public AudioAccoSearchListView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public final void enableLoadMore() {
        this.hasMore = true;
    }

    /**
     * Empties the list in place so the adapter keeps the same object, and turns paging back on.
     */
    public final void clearResults() {
        if (this.accoList != null) {
            this.accoList.clear();
        }

        this.accoAdapter.notifyDataSetChanged();

        this.hasMore = true;
    }

    /**
     * Requests the next 15 rows starting at the current row count; for example, with 30 rows
     * loaded it asks for start 30, count 15. Does nothing while any request is loading.
     */
    public final void loadNextPage() {
        if (this.loading) {
            return;
        }

        this.loading = true;

        requestSearch(latestOnly(this.nextPageCallback), this.keyword, this.accoList.size(), 15);
    }

    /**
     * Wraps a callback so it runs only if no later request was made. Example: a search for one
     * keyword takes seq 1, and typing more posts another search that takes seq 2; when the first
     * response then arrives, 1 != 2, so it is dropped.
     */
    private HttpCallback<ApiResult<AccompanyListModel>> latestOnly(final HttpCallback<ApiResult<AccompanyListModel>> callback) {
        final int seq = ++this.requestSeq;
        return new HttpCallback<ApiResult<AccompanyListModel>>() {
            @Override
            public void onSuccess(ApiResult<AccompanyListModel> result) {
                if (seq == AudioAccoSearchListView.this.requestSeq) {
                    callback.onSuccess(result);
                }
            }

            @Override
            public void onFail(int code, String message) {
                if (seq == AudioAccoSearchListView.this.requestSeq) {
                    callback.onFail(code, message);
                }
            }
        };
    }

    /**
     * Builds the search parameters, sending start and count as decimal strings, and subscribes to
     * the result of RequestHelper.sendList right away.
     */
    public static void requestSearch(HttpCallback<ApiResult<AccompanyListModel>> callback, String keyword, int start, int count) {
        RequestAccompanySearchParam param = new RequestAccompanySearchParam();
        param.keyword = keyword;
        param.start = String.valueOf(start);
        param.count = String.valueOf(count);

        RequestHelper.sendList(param, new ApiResult<AccompanyListModel>(AccompanyListModel.class), callback, (byte) 0).subscribe();
    }

    /**
     * Turns paging off once the loaded rows reach the total field. Example: with total 20, hasMore
     * stays set after the first 15 rows and clears after the next page brings the count to 20.
     * This method never sets hasMore back to true.
     */
    public final void updateHasMore(int total) {
        if (this.accoList.size() >= this.total) {
            this.hasMore = false;
        }
    }

    /**
     * Shows the saved keywords and hides both other lists; when the history is null or empty, the
     * history list's visibility is left as it was.
     */
    public final void showHistory() {
        this.recListView.setVisibility(INVISIBLE);
        this.accoListView.setVisibility(INVISIBLE);

        this.emptyView.setVisibility(GONE);

        ArrayList<String> list = this.searchHistory.getHistory();
        if (list != null && list.size() > 0) {
            this.historyAdapter.setData(list);
            this.historyListView.setVisibility(VISIBLE);
        }
    }

    @Override
    public void onDeleteButtonClick() {
        showRecList();
    }

    public final void showRecList() {
        this.recListView.setVisibility(VISIBLE);

        this.accoListView.setVisibility(INVISIBLE);

        this.historyListView.setVisibility(INVISIBLE);

        this.emptyView.setVisibility(GONE);
    }

    /**
     * emptyView's visibility is left to the request callbacks.
     */
    public final void showSearchResults() {
        this.recListView.setVisibility(INVISIBLE);
        this.accoListView.setVisibility(VISIBLE);

        this.historyListView.setVisibility(INVISIBLE);
    }

    /**
     * Stores the keyword even when it is empty, then returns for empty input. While a request is
     * loading, the search runs 1000 ms later, and a newer keyword that arrives in the meantime
     * replaces the pending one. Otherwise it runs on the view's next message-queue pass. The
     * keyword goes into history only when saveHistory is true.
     */
    public final void doSearch(String keyword, boolean saveHistory) {
        this.keyword = keyword;

        if (TextUtils.isEmpty(this.keyword)) {
            return;
        }

        // A request is still running: postpone the search instead of starting another one now
        if (this.loading) {
            // Removing first leaves a single pending run, so rapid typing sends only the last
            // keyword.
            searchHandler.removeCallbacks(this.searchRunnable);

            searchHandler.postDelayed(this.searchRunnable, 1000);

            showSearchResults();

            if (saveHistory) {
                this.searchHistory.addHistory(this.keyword);
            }

            return;
        }

        if (saveHistory) {
            this.searchHistory.addHistory(this.keyword);
        }

        post(this.searchRunnable);

        showSearchResults();
    }

    @Override
    public void onSearch(String keyword) {
        doSearch(keyword, true);
    }

    /**
     * Fires on each typed change, so these keywords are searched but not added to history.
     */
    @Override
    public void onEachWordSearch(String keyword) {
        doSearch(keyword, false);
    }

    /**
     * Focusing the input swaps in the history list.
     */
    @Override
    public void onFocusGained() {
        showHistory();
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        // Only the back id is handled, so the cancel button does nothing here unless
        // setClickListener replaces this listener.
        switch (id) {
            // The context must be an CyvoZoBaseActivity, or this cast throws.
            case R.id.back:
                ((CyvoZoBaseActivity) this.getContext()).onBackPressed();
                break;
        }
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        try {
            if (!ProfileViewHelper.isTouchInsideView(ev, this.headView)) {
                this.headView.clearInputFocus();
                // The cast to Activity can throw; the catch lets touch dispatch go on.
                KeyboardUtils.hideKeyboardFromWindow((Activity) getContext(), this.getWindowToken());
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        // Input focus is cleared only on touches outside headView.
        // Dispatch is then left to the superclass.

        return super.onInterceptTouchEvent(ev);
    }

    /**
     * Puts the tapped history keyword into the input and searches with it, saving it to history
     * again; the keyboard is hidden 500 ms later.
     */
    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        String word = this.historyAdapter.getItem(position);

        if (TextUtils.isEmpty(word)) {
            return;
        }

        this.headView.setText(word);

        doSearch(word, true);

        postDelayed(new Runnable() {
            @Override
            public void run() {
                KeyboardUtils.hideKeyboardFromWindow((Activity) getContext(), AudioAccoSearchListView.this.getWindowToken());

            }
        }, 500);
    }

    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState) {
        // Example: with 15 rows the last index is 14, so when scrolling settles with row 14
        // visible, the next page is fetched if hasMore is set.
        if (scrollState == SCROLL_STATE_IDLE) {
            int lastVisible = view.getLastVisiblePosition();

            if (lastVisible == view.getCount() - 1 && this.hasMore) {
                this.loadNextPage();
            }
        }
    }

    @Override
    public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {

    }

    /**
     * Replaces this view as the listener of both buttons, so onClick no longer handles back.
     */
    public void setClickListener(OnClickListener listener) {
        this.backButton.setOnClickListener(listener);
        this.cancelButton.setOnClickListener(listener);
    }

    /**
     * Builds the whole view: it inflates the layout, binds the views and listeners, and attaches
     * the result adapter to a new empty list. It then shows the recommendations and calls the rec
     * list's own onViewHidden and markRefreshed.
     */
    @Override
    public void onViewHidden() {
        super.onViewHidden();


        this.setContentView(R.layout.bm);

        this.recListView = (AudioAccoRecListView) this.findViewById(R.id.audio_acco_rec_list_view);

        this.backButton = (ImageButton) this.findViewById(R.id.back);
        this.backButton.setOnClickListener(this);

        this.cancelButton = (TextView) this.findViewById(R.id.btn_cancel);
        this.cancelButton.setOnClickListener(this);

        this.headView = (AudioSearchAccoHeadView) this.findViewById(R.id.head_view);
        this.headView.setOnSearchListener(this);
        this.headView.setEachWordSearchListener(this);
        this.headView.setOnFoucsChangeListener(this);
        this.headView.setOnSearchDeleteButtonClick(this);
        this.headView.setHint(AppContext.getString(R.string.a6));

        this.accoListView = (ListView) this.findViewById(R.id.lv_acco_search);
        this.accoListView.setOnScrollListener(this);

        this.emptyView = (TextView) this.findViewById(R.id.txt_search_empty);

        this.accoAdapter = new ReflectCellAdapter<AccoModel>(AudioAccoSearchCell.class);
        this.accoListView.setAdapter(this.accoAdapter);
        // Creating the list here lets loadNextPage and updateHasMore read its size before any
        // search has run.
        this.accoList = new ArrayList<AccoModel>();
        this.accoAdapter.setData(this.accoList);

        this.historyListView = (ListView) this.findViewById(R.id.lv_acco_history);
        this.historyListView.setOnItemClickListener(this);
        this.historyAdapter = new ReflectCellAdapter<String>(AudioSearchHistoryCell.class);
        this.historyListView.setAdapter(this.historyAdapter);

        // History is kept under this key; showHistory reads it and doSearch adds to it.
        this.searchHistory = new SearchHistory("acc.search.history");

        this.hasMore = true;

        showRecList();


        this.recListView.onViewHidden();
        this.recListView.markRefreshed();
    }

    /**
     * Request fields for the accompaniment search endpoint; all of them are strings, so
     * requestSearch converts the numeric offsets.
     */
    @URLBuilder.Path(builder = InkeDefaultURLBuilder.class, urlKey = "App/api/accompany/search")
    public static class RequestAccompanySearchParam extends ParamEntity {
        public String keyword;
        public String start;
        public String count;
    }
}
