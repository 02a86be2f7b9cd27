/*
 * Shows the blocked-user list as a paged ListView. Tapping a row opens that user's home, and a
 * long-press removes the user after a confirm dialog. onViewHidden inflates the layout, binds the
 * widgets and registers with EventBus, and onResumed then requests the first page. Scrolling to
 * the last row while idle, with canLoadMore set, goes through loadMoreHandler to append the next
 * page. Every callback edits the shared users list that the adapter shows, and selectedPosition
 * tells the delete callback and the UserFlag event which row to remove. The callbacks touch
 * listView and loadingBar, so they rely on onViewHidden having bound those views first.
 */
package com.quavatro.cyvozo.business.user.blacklist.ui.view;

import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.ixvivo.starstar.R;
import com.quavatro.cyvozo.base.ui.dialog.InkeDialogTwoButton;
import com.quavatro.cyvozo.business.user.blacklist.model.BlackListModel;
import com.quavatro.cyvozo.business.user.blacklist.model.BlackManager;
import com.quavatro.cyvozo.common.plugin.model.BaseModel;
import com.quavatro.cyvozo.common.plugin.model.UserModel;
import com.quavatro.cyvozo.common.widget.base.CyvoZoBaseActivity;
import com.quavatro.cyvozo.common.widget.base.CyvoZoBaseView;
import com.quavatro.cyvozo.common.widget.view.GlobalTitleBar;
import com.quavatro.cyvozo.mechanism.route.DMGT;

import app.room.model.RangeHolder;
import app.network.http.HttpCallback;
import app.http.result.ApiResult;
import com.pelvonia.amino.base.ui.toast.ToastUtils;
import app.base.AppContext;
import com.quavatro.cyvozo.base.utils.android.ClickUtils;
import modules.base.common.kit.app.utils.ListUtils;
import app.user.model.UserFlag;
import app.user.adapter.UserListAdapter;
import app.ui.dialog.DialogHelper;
import de.greenrobot.event.EventBus;

import java.util.ArrayList;

public class BlackListView extends CyvoZoBaseView implements View.OnClickListener, AdapterView.OnItemClickListener, AdapterView.OnItemLongClickListener, AbsListView.OnScrollListener {
    /**
     * Cleared on the first non-empty refresh, so toastText shows once per view instance.
     */
    public boolean firstLoad = true;
    public UserListAdapter adapter;
    public ImageView nullBlacklistImage;
    public TextView nullTextView;
    public ProgressBar loadingBar;
    public ListView listView;
    public GlobalTitleBar titleBar;
    /**
     * Offset for the refresh in onResumed; this class never changes it, so each refresh reloads
     * from the first item.
     */
    public int startIndex = 0;
    /**
     * A page with at least this many users (100 or more) sets canLoadMore. An empty page clears
     * it, and a shorter non-empty page leaves it as it was.
     */
    public int pageSize = 100;
    public ArrayList<UserModel> users = new ArrayList();
    public final String dialogTitle = AppContext.getString(R.string.mo);
    public final String dialogMessage = AppContext.getString(R.string.di);
    public final String confirmText = AppContext.getString(R.string.m_);
    public final String cancelText = AppContext.getString(R.string.dh);
    public final String toastText = AppContext.getString(R.string.dg);
    public boolean canLoadMore = false;
    /**
     * Any message, whatever its what value, calls loadMore. onDetachedFromWindow clears pending
     * messages so loadMore does not run after detach.
     */
    public Handler loadMoreHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            BlackListView.this.loadMore();
        }
    };

    @Override
    public void onResumed() {
        // Each resume fetches the page at startIndex again, and refreshListener2 replaces users
        // with it.
        BlackManager.getInstance().getBlackList(this.startIndex, this.pageSize, this.refreshListener2).subscribe();
        super.onResumed();
    }

    /**
     * 加载更多
     */
    public void loadMore() {
        // With no adapter yet, no page has been shown, so nothing is requested.
        if (this.adapter != null) {
            // The adapter's row count is the next offset: after one full page of 100 rows, the
            // request starts at 100.
            BlackManager.getInstance().getBlackList(this.adapter.getCount(), this.pageSize, this.loadMoreListener).subscribe();
        }
    }

    public BlackListView(Context context) {
        super(context);
    }

    /**
     * Replaces the whole list with the fetched page. A null result, null data or a nonzero
     * dm_error returns early and leaves the list and the loading bar unchanged.
     */
    public HttpCallback refreshListener2 = new HttpCallback<ApiResult<BlackListModel>>() {
        @Override
        public void onSuccess(ApiResult<BlackListModel> apiResult) {
            if (apiResult == null) {
                return;
            }

            BlackListModel blackListModel = apiResult.getData();
            if (blackListModel != null && blackListModel.dm_error == 0) {
                ArrayList<UserModel> tmp = (ArrayList) blackListModel.getUser();
                if (ListUtils.isEmpty(tmp)) {
                    BlackListView.this.canLoadMore = false;
                    BlackListView.this.users.clear();
                } else {
                    if (BlackListView.this.firstLoad) {
                        BlackListView.this.firstLoad = false;
                        ToastUtils.show(toastText);
                    }

                    // Only turns paging on; a short page keeps whatever value the last page left.
                    if (tmp.size() >= BlackListView.this.pageSize) {
                        BlackListView.this.canLoadMore = true;
                    }

                    // Clearing and refilling keeps the same list instance that the adapter was
                    // built over.
                    BlackListView.this.users.clear();
                    BlackListView.this.users.addAll(tmp);
                }

                BlackListView.this.refreshList();
                BlackListView.this.loadingBar.setVisibility(View.INVISIBLE);
            }
        }

        @Override
        public void onFail(int code, String message) {
            // On failure the bar is hidden and the current users are shown, which creates the
            // adapter if this is the first response.
            BlackListView.this.loadingBar.setVisibility(View.INVISIBLE);
            BlackListView.this.refreshList();
        }
    };

    /**
     * Appends the next page to users. On an empty page it stops paging without re-rendering.
     * onFail does nothing, so canLoadMore keeps its value and the next idle scroll to the bottom
     * asks again.
     */
    public HttpCallback loadMoreListener = new HttpCallback<ApiResult<BlackListModel>>() {
        @Override
        public void onSuccess(ApiResult<BlackListModel> apiResult) {
            if (apiResult == null) {
                return;
            }

            BlackListModel blackListModel = apiResult.getData();
            if (blackListModel != null && blackListModel.dm_error == 0) {
                ArrayList<UserModel> tmp = (ArrayList) blackListModel.getUser();
                if (ListUtils.isEmpty(tmp)) {
                    BlackListView.this.canLoadMore = false;
                } else {
                    if (tmp.size() >= BlackListView.this.pageSize) {
                        BlackListView.this.canLoadMore = true;
                    }

                    BlackListView.this.users.addAll(tmp);
                    BlackListView.this.refreshList();
                }
            }
        }

        @Override
        public void onFail(int code, String message) {
        }
    };
    /**
     * After a successful delete it posts RangeHolder(3) and removes the row at selectedPosition. A
     * failure posts RangeHolder(4) and leaves the list alone.
     */
    public HttpCallback deleteListener = new HttpCallback<ApiResult<BaseModel>>() {
        @Override
        public void onSuccess(ApiResult<BaseModel> apiResult) {
            if (apiResult == null) {
                return;
            }

            BaseModel baseModel = apiResult.getData();
            if (baseModel != null && baseModel.dm_error == 0) {
                EventBus.getDefault().post(new RangeHolder(3));
                // The bounds check covers the list changing between the long-press and the reply,
                // for example after a refresh.
                if (BlackListView.this.users != null && BlackListView.this.selectedPosition >= 0  && BlackListView.this.selectedPosition < BlackListView.this.users.size()) {

                    BlackListView.this.users.remove(BlackListView.this.selectedPosition);
                    BlackListView.this.adapter.notifyDataSetChanged();
                    BlackListView.this.showNullView();
                }
            }
        }

        @Override
        public void onFail(int code, String message) {
            EventBus.getDefault().post(new RangeHolder(4));
        }
    };

    /**
     * The first call creates the adapter over users and attaches it. Later calls select the last
     * row before updating, using the old count: with 100 rows it selects index 99, then appended
     * rows follow below it.
     */
    public final void refreshList() {
        if (this.adapter == null) {
            this.adapter = new UserListAdapter(this.users, this.getContext());
            this.listView.setAdapter(this.adapter);
        } else {
            if (this.adapter.getCount() >= 1) {
                this.listView.setSelection(this.adapter.getCount() - 1);
            }

            this.adapter.setUsers(this.users);
            this.adapter.notifyDataSetChanged();
        }

        this.showNullView();
    }

    public final void showNullView() {
        // Shows the empty-state image and text only when an adapter exists and has no rows. Before
        // the first response nothing changes.
        if (this.adapter != null && this.adapter.getCount() <= 0) {
            this.nullBlacklistImage.setVisibility(View.VISIBLE);
            this.nullTextView.setVisibility(View.VISIBLE);
        }

    }

    @Override
    public void onClick(View v) {
        // The cast fails if the context is not an CyvoZoBaseActivity. The exception is caught and
        // only printed.
        if (v.getId() == R.id.back) {
            try {
                ((CyvoZoBaseActivity) this.getContext()).finish();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

    }

    @Override
    public void onDetachedFromWindow() {
        // Undoes the registration made in onViewHidden, so UserFlag events stop reaching a
        // detached view.
        EventBus.getDefault().unregister(this);
        if (this.loadMoreHandler != null) {
            this.loadMoreHandler.removeCallbacksAndMessages(null);
        }

        super.onDetachedFromWindow();
    }

    /**
     * EventBus calls this on the main thread because of its name. When the flag is enabled it
     * removes the row at selectedPosition, with the same bounds check as deleteListener.
     */
    public void onEventMainThread(UserFlag flag) {
        if (flag.isEnabled() && this.users != null && this.selectedPosition >= 0  && this.selectedPosition < this.users.size()) {
            this.users.remove(this.selectedPosition);
            this.adapter.notifyDataSetChanged();
            this.showNullView();
        }

    }

    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState) {
        // A scrollState of 0 is SCROLL_STATE_IDLE. With 100 rows, the request fires only when the
        // last visible position is 99.
        if (scrollState == 0 && this.canLoadMore) {
            if (view.getLastVisiblePosition() == view.getCount() - 1) {
                // Going through the handler defers loadMore to the message queue instead of
                // running it inside the scroll callback.
                this.loadMoreHandler.sendEmptyMessage(0);
            }
        }

    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // Drops a tap that comes too soon after the previous one.
        if (ClickUtils.isFastClick(parent)) {
            return;
        }

        // Position indexes users directly, because the adapter is built over that same list.
        if (this.users.get(position) != null) {
            DMGT.openUserHome(this.getContext(), this.users.get(position).id);
        }

    }

    @Override
    public boolean onItemLongClick(AdapterView<?> parent, View view, final int position, long id) {
        InkeDialogTwoButton.TwoButtonListener listener = new InkeDialogTwoButton.TwoButtonListener() {
            @Override
            public void onCancel(InkeDialogTwoButton dialog) {
                dialog.cancel();
            }

            @Override
            public void onConfirm(InkeDialogTwoButton dialog) {
                // If the position is out of range or the entry is null, an empty id list is still
                // sent.
                ArrayList<Integer> ids = new ArrayList<Integer>();
                if (position >= 0 && position < BlackListView.this.users.size()) {
                    if (BlackListView.this.users.get(position) != null) {
                        ids.add(((UserModel) BlackListView.this.users.get(position)).id);
                    }
                }

                BlackManager.getInstance().deleteFromBlack(ids, BlackListView.this.deleteListener).subscribe();
                // Records the row that deleteListener and onEventMainThread will remove.
                BlackListView.this.selectedPosition = position;
                dialog.cancel();
            }
        };
        DialogHelper.showTwoButtonDialogTexts(this.getContext(), this.dialogTitle, this.dialogMessage, this.confirmText, this.cancelText, listener);
        // Returning true consumes the long-press, so onItemClick does not also fire for it.
        return true;
    }

    @Override
    public void onViewHidden() {
        super.onViewHidden();
        // Builds the whole content view here, so the view fields stay null until this method has
        // run.
        this.setContentView(R.layout.a5);
        this.titleBar = (GlobalTitleBar) this.findViewById(R.id.titlebar);
        this.titleBar.setTitle(AppContext.getString(R.string.a44));
        this.titleBar.setVisibleTitleBarView(View.GONE);
        this.titleBar.setStyle(0);
        this.titleBar.setOnClick(new GlobalTitleBar.OnBackClickListener() {
            @Override
            public void onBackClick() {
                ((CyvoZoBaseActivity) BlackListView.this.getContext()).finish();
            }
        });
        // The check avoids registering twice if this method runs again.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }

        this.nullBlacklistImage = (ImageView) this.findViewById(R.id.null_blacklist);
        this.nullTextView = (TextView) this.findViewById(R.id.null_text);
        this.loadingBar = (ProgressBar) this.findViewById(R.id.progress_loading);
        this.listView = (ListView) this.findViewById(R.id.blacklist_listview);
        this.listView.setOnItemClickListener(this);
        this.listView.setOnItemLongClickListener(this);
        this.listView.setOnScrollListener(this);
    }

    @Override
    public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
    }

    /**
     * Starts at 0 and is set only when a delete is confirmed.
     */
    public int selectedPosition = 0;
}
