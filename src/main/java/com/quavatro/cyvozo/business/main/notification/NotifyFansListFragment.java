/*
 * Shows a pull-to-refresh list of users, each with a notification switch, and lets the user turn
 * those switches on or off through NotifyPresenter. The presenter is created and attached in
 * onCreate. It then calls back into refreshUsers, appendUsers, showError and onSwitchResult. The
 * view tree is inflated and wired only once, by initViews, and is reused whenever the view is
 * created again. A switch toggle goes from the adapter to onUserUpdated and on to the presenter.
 * The pending row and state are kept in fields until onSwitchResult applies them.
 * NetworkChangeEvent posts on EventBus show or hide the network error view.
 */
package com.quavatro.cyvozo.business.main.notification;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.ixvivo.starstar.R;
import torviNor.widget.SafeLinearLayoutManager;
import com.quavatro.cyvozo.base.ui.refresh.InkePullToRefresh;
import com.quavatro.cyvozo.business.main.notification.model.NotifyUser;
import com.quavatro.cyvozo.common.widget.base.CyvoZoBaseActivity;
import com.quavatro.cyvozo.common.widget.base.CyvoZoBaseFragment;
import com.quavatro.cyvozo.common.widget.view.GlobalTitleBar;
import com.pelvonia.amino.network.Network;

import com.pelvonia.amino.base.ui.toast.ToastUtils;
import app.notify.NotifyListView;
import app.notify.NotifyUserListener;
import notify.presenter.NotifyPresenter;

import com.pelvonia.amino.network.netchange.NetworkChangeEvent;
import modules.base.common.kit.app.utils.ListUtils;

import in.srain.cube.views.ptr.PtrDefaultHandler;
import in.srain.cube.views.ptr.PtrFrameLayout;

import java.util.ArrayList;
import java.util.List;

import de.greenrobot.event.EventBus;

/**
 * 用户通知开关列表页面
 */

public class NotifyFansListFragment extends CyvoZoBaseFragment implements NotifyListView, NotifyUserListener {

    /**
     * Kept across onDestroyView, so a later onCreateView returns the same hierarchy and skips
     * initViews; the widgets and the adapter survive with it.
     */
    public View rootView;

    public GlobalTitleBar titleBar;
    public InkePullToRefresh pullRefresh;
    public View emptyView;
    public View networkErrorView;
    public NotifyFansListAdapter adapter;
    public NotifyPresenter presenter;
    public RecyclerView recyclerView;

    /**
     * Row index and requested state of the last toggle that is waiting for onSwitchResult; there
     * is one slot only, so a second toggle made before the first result arrives replaces both
     * values.
     */
    public int position;
    public boolean switchState;

    /**
     * True when the last scroll state seen was idle; it starts true because the list is at rest
     * before any scroll.
     */
    public boolean scrollIdle = true;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        presenter = new NotifyPresenter();
        presenter.attachView(this);
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // Inflate and wire only on the first call; later calls reuse rootView as it is.
        if (rootView == null) {
            rootView = inflater.inflate(R.layout.r8, container, false);
            initViews();
        }
        // onDestroyView unregisters, so each new view must register again; the check stops a
        // second register call, which greenrobot EventBus rejects with an exception.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
        return rootView;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        EventBus.getDefault().unregister(this);
    }

    /**
     * greenrobot EventBus picks this method by its name and runs it on the main thread, so it can
     * touch views directly.
     */
    public void onEventMainThread(NetworkChangeEvent event) {
        updateNetworkErrorView();
    }

    public final void initViews() {
        titleBar = (GlobalTitleBar) rootView.findViewById(R.id.titlebar);
        titleBar.setTitle(getString(R.string.adj));
        titleBar.setOnClick(() -> finishActivity());
        titleBar.setStyle(2);
        networkErrorView = rootView.findViewById(R.id.network_error);
        emptyView = rootView.findViewById(R.id.list_emptyview);
        emptyView.setVisibility(View.GONE);

        recyclerView = (RecyclerView) rootView.findViewById(R.id.recyclerView);
        recyclerView.setHasFixedSize(true);

        SafeLinearLayoutManager layoutManager = new SafeLinearLayoutManager(getContext());
        recyclerView.setLayoutManager(layoutManager);
        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
                LinearLayoutManager layoutManager = (LinearLayoutManager) recyclerView.getLayoutManager();

                // A drag that starts from rest falls through to the scrollIdle update below and
                // nothing else.
                if (newState == RecyclerView.SCROLL_STATE_DRAGGING && scrollIdle) {
                    // 从静止状态开始的拖动不做处理
                } else if (newState == RecyclerView.SCROLL_STATE_IDLE) {
                    // Load-more is checked only when scrolling comes to rest, never during a
                    // fling.
                    int lastItem = layoutManager.findLastVisibleItemPosition();
                    int itemCount = layoutManager.getItemCount();
                    // A difference of 1 means the last item is visible; for example, with 20 items
                    // and lastItem 19, 20 - 19 = 1, so the next page is requested if the presenter
                    // reports more.
                    if (presenter.hasMore() && itemCount - lastItem == 1) {
                        presenter.loadMore();
                    }
                }

                // Recorded after every state change, so the next DRAGGING event can tell whether
                // it began from rest.
                scrollIdle = newState == RecyclerView.SCROLL_STATE_IDLE;
            }
        });

        pullRefresh = (InkePullToRefresh) rootView.findViewById(R.id.pull_refresh);
        pullRefresh.setPtrHandler(new PtrDefaultHandler() {
            @Override
            public void onRefreshBegin(PtrFrameLayout frame) {
                presenter.refresh();
            }
        });
        // The adapter must exist before the first refresh, because refreshUsers and appendUsers
        // use it without a null check.
        ensureAdapter();
        updateNetworkErrorView();
        // Puts the list into its refreshing state on first inflation; the handler above is what
        // asks the presenter for data.
        pullRefresh.startRefresh();
    }

    @Override
    public void refreshUsers(List<NotifyUser> users) {
        pullRefresh.finishRefresh();
        // Null and empty lists both show the empty view; a non-empty list hides it with INVISIBLE,
        // so it keeps its layout space, unlike the GONE set in initViews.
        if (ListUtils.isEmpty(users)) {
            emptyView.setVisibility(View.VISIBLE);
        } else {
            emptyView.setVisibility(View.INVISIBLE);
        }
        adapter.setDataList(users);
        adapter.notifyDataSetChanged();
    }

    @Override
    public void appendUsers(List<NotifyUser> users) {
        adapter.addData(users);
    }

    @Override
    public void onUserUpdated(int position, NotifyUser user, boolean newState) {
        // The request goes out first; the row is changed only later, in onSwitchResult, when the
        // result arrives.
        presenter.setNotifySwitch(user.getUser().id, newState);
        this.position = position;
        this.switchState = newState;
    }

    @Override
    public void onSwitchResult(boolean success, String msg) {
        if (!success) {
            ToastUtils.show(msg);
        } else {
            // On success the stored state is written to the row as 1 or 0, and only that row is
            // redrawn; on failure the row keeps its old value and only the message is shown.
            adapter.getDataList().get(position).setSwitch(switchState ? 1 : 0);
            adapter.notifyItemChanged(position);
        }
    }

    @Override
    public void showError(String msg) {
        // Also ends the pull-refresh spinner, so a failed load does not leave it running.
        ToastUtils.show(msg);
        pullRefresh.finishRefresh();
    }

    public final void updateNetworkErrorView() {
        // Only the two modes named here change the view; any other mode leaves its visibility as
        // it is.
        if (Network.getNetworkMode() == Network.NetworkMode.NO_AVAILABLE_NETWORK) {
            if (networkErrorView.getVisibility() == View.GONE) {
                networkErrorView.setVisibility(View.VISIBLE);
            }
        } else if (Network.getNetworkMode() == Network.NetworkMode.NET_WORK_OK) {
            networkErrorView.setVisibility(View.GONE);
        }
    }

    public void ensureAdapter() {
        // Runs at most once per fragment instance; the empty list means getDataList is non-null
        // before the first load.
        if (adapter == null) {
            adapter = new NotifyFansListAdapter(getContext());
            adapter.setDataList(new ArrayList<>());
            recyclerView.setAdapter(adapter);
            adapter.setOnItemSwitchListener(this);
        }
    }

    /**
     * The host context must be an CyvoZoBaseActivity, otherwise the cast throws
     * ClassCastException.
     */
    private void finishActivity() {
        ((CyvoZoBaseActivity) getContext()).finish();
    }
}
