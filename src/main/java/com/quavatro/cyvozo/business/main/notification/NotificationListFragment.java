/*
 * Shows stored notifications with loading, empty and network-error views around a RecyclerView.
 * onCreateView inflates the view once, and initViews starts the first load. Each load reads
 * DynamicNotifyRepository on the io scheduler and hands the list to onNotificationsLoaded on the
 * main thread, which is the only place the adapter is first created. The fragment is subscribed to
 * its own FeedNotifyChangedEvent through EventBus, so every mark-read or delete it performs comes
 * back to it as a fresh load. Confirmed deletions remove the row at once without waiting for that
 * reload.
 */
package com.quavatro.cyvozo.business.main.notification;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;

import com.ixvivo.starstar.R;
import com.quavatro.cyvozo.base.ui.dialog.InkeDialogTwoButton;
import torviNor.widget.SafeLinearLayoutManager;
import com.quavatro.cyvozo.base.ui.recycleview.adapter.BaseRecyclerAdapter;
import com.quavatro.cyvozo.business.main.notification.model.DynamicNotifyDaoModel;
import com.quavatro.cyvozo.common.widget.InkeLoadingView;
import com.quavatro.cyvozo.common.widget.base.CyvoZoBaseActivity;
import com.quavatro.cyvozo.common.widget.base.CyvoZoBaseFragment;
import com.quavatro.cyvozo.common.widget.view.GlobalTitleBar;
import com.pelvonia.amino.network.Network;
import com.quavatro.cyvozo.mechanism.track.codegen.TrackMessClick;
import com.quavatro.cyvozo.network.http.DefaultSubscriber;
import com.quavatro.cyvozo.tracker.Trackers;

import modules.base.common.kit.app.utils.ListUtils;
import app.notify.DynamicNotifyRepository;
import app.notify.stub.FeedNotifyChangedEvent;
import com.pelvonia.amino.network.netchange.NetworkChangeEvent;
import app.login.UserSessionManager;
import app.ui.dialog.DialogHelper;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.List;

import rx.functions.Action0;
import rx.subscriptions.CompositeSubscription;

/**
 * Lists stored interaction notifications and reloads them on every FeedNotifyChangedEvent. Clicking an
 * item marks it read and reports it. Long-pressing an item offers deletion.
 */
public class NotificationListFragment extends CyvoZoBaseFragment implements NotificationListAdpter.OnItemActionListener,
        NotificationListAdpter.OnItemDeleteListener {
    public NotificationListAdpter adapter;
    public View emptyView;
    public InkeLoadingView loadingView;
    public View networkErrorView;
    public RecyclerView recyclerView;
    public View rootView;
    /**
     * Holds every load subscription. It is created in onCreate, before onCreateView can call
     * loadNotifications, and all of its subscriptions are cancelled together in onDestroy.
     */
    public CompositeSubscription subscriptions2;
    public GlobalTitleBar titleBar;
    public ImageView subView;

    // Runs on a background worker: removes the stored notification and tells listeners to reload.
    class DeleteNotifyAction implements Action0 {
        final DynamicNotifyDaoModel dto;

        DeleteNotifyAction(DynamicNotifyDaoModel dto) {
            this.dto = dto;
        }

        public void call() {
            DynamicNotifyRepository.getInstance().deleteNotify(this.dto.getId()).subscribe(new DefaultSubscriber("NotificationListFragment deleteMsg"));
            EventBus.getDefault().post(new FeedNotifyChangedEvent());
        }
    }

    class BackClickListener implements GlobalTitleBar.OnTitleBarClickListener {
        BackClickListener() {
        }

        /**
         * Assumes the host context is an CyvoZoBaseActivity. Any other host throws
         * ClassCastException.
         */
        public void onBackClick() {
            ((CyvoZoBaseActivity) NotificationListFragment.this.getContext()).finish();
        }
    }

    public class SubViewClickListener implements View.OnClickListener {
        SubViewClickListener() {
        }

        /**
         * Intentionally empty, so the title bar icon added in initViews does nothing when tapped.
         */
        public void onClick(View v) {
        }
    }

    class DeleteConfirmListener implements InkeDialogTwoButton.TwoButtonListener {
        final DynamicNotifyDaoModel dto;
        /**
         * The adapter position captured when the dialog opened; onConfirm removes the row at this
         * index as it stands.
         */
        final int position;

        DeleteConfirmListener(DynamicNotifyDaoModel dynamicNotifyDaoModel, int i) {
            this.dto = dynamicNotifyDaoModel;
            this.position = i;
        }

        public void onConfirm(InkeDialogTwoButton inkeDialog) {
            // The report sends the signed-in uid as ack, notify_type as action, feed_id as rid and
            // total_count as read_count.
            FeedNotifyNetManager.sendFeedReport(UserSessionManager.getInstance().getUid(), this.dto.getNotify_type(), this.dto.getFeed_id(), this.dto.getTotal_count()).subscribeOn(rx.schedulers.Schedulers.io()).subscribe(new DefaultSubscriber("NotificationListFragment sendFeedReport()"));
            // Storage deletion goes to the io executor, while the row is removed from the adapter
            // right away so the list updates without waiting.
            com.quavatro.cyvozo.base.utils.rx.RxExecutors.Io.submit(new DeleteNotifyAction(this.dto));
            NotificationListFragment.this.adapter.removeItem(this.position);
            // The values 0 and 8 are View.VISIBLE and View.GONE; removing the only remaining row
            // leaves a count of 0 and shows the empty view.
            NotificationListFragment.this.emptyView.setVisibility(NotificationListFragment.this.adapter.getItemCount() == 0 ? 0 : 8);
            // Both buttons dismiss the dialog themselves, since nothing else closes it.
            inkeDialog.dismiss();
        }

        public void onCancel(InkeDialogTwoButton inkeDialog) {
            inkeDialog.dismiss();
        }
    }

    class NotificationsLoadedAction implements rx.functions.Action1<List<DynamicNotifyDaoModel>> {
        NotificationsLoadedAction() {
        }

        public void call(List<DynamicNotifyDaoModel> list) {
            NotificationListFragment.this.onNotificationsLoaded(list);
        }
    }

    class MarkReadAction implements rx.functions.Action1<Object> {
        MarkReadAction() {
        }

        public void call(Object o) {
            EventBus.getDefault().post(new FeedNotifyChangedEvent());
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.subscriptions2 = new CompositeSubscription();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // The root view is kept across view recreation, so initViews and its first load run once
        // per fragment instance, and later calls reuse the same tree.
        if (this.rootView == null) {
            this.rootView = inflater.inflate(R.layout.gg, container, false);
            initViews();
        }
        // The guard avoids registering twice when onCreateView runs again, which greenrobot
        // EventBus rejects with an exception.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
        return this.rootView;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (this.subscriptions2 != null) {
            this.subscriptions2.unsubscribe();
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // This pairs with the registration in onCreateView, so events stop reaching the handlers
        // that touch views once the view is torn down.
        EventBus.getDefault().unregister(this);
    }

    public final void initViews() {
        this.titleBar = (GlobalTitleBar) this.rootView.findViewById(R.id.titlebar);
        this.titleBar.setTitle("互动通知");
        this.titleBar.setOnClick(new BackClickListener());
        this.titleBar.setStyle(2);
        this.subView = new ImageView(getContext());
        this.subView.setImageResource(R.drawable.a1s);
        this.subView.setScaleType(ImageView.ScaleType.CENTER_INSIDE);
        this.subView.setOnClickListener(new SubViewClickListener());
        this.titleBar.setSubView(this.subView);
        this.loadingView = (InkeLoadingView) this.rootView.findViewById(R.id.inke_loading);
        this.networkErrorView = this.rootView.findViewById(R.id.network_error);
        this.emptyView = this.rootView.findViewById(R.id.list_emptyview);
        // Hidden until a load comes back empty.
        this.emptyView.setVisibility(8);
        this.recyclerView = (RecyclerView) this.rootView.findViewById(R.id.recyclerView);
        this.recyclerView.setHasFixedSize(true);
        SafeLinearLayoutManager layoutManager = new SafeLinearLayoutManager(getContext());
        this.recyclerView.setLayoutManager(layoutManager);
        // The spinner stays up until the first onNotificationsLoaded hides it.
        this.loadingView.show();
        updateNetworkState();
        loadNotifications();
    }

    public final void updateNetworkState() {
        // Only these two modes change the banner; any other mode leaves its visibility as it was.
        if (Network.getNetworkMode() == Network.NetworkMode.NO_AVAILABLE_NETWORK) {
            if (this.networkErrorView.getVisibility() == 8) {
                this.networkErrorView.setVisibility(0);
            }
        } else if (Network.getNetworkMode() == Network.NetworkMode.NET_WORK_OK) {
            this.networkErrorView.setVisibility(8);
        }
    }

    public void ensureAdapter() {
        // The adapter is created on the first non-empty result; until then the RecyclerView has
        // none, which is why onNotificationsLoaded checks for null before clearing.
        if (this.adapter == null) {
            this.adapter = new NotificationListAdpter(getContext());
            this.adapter.setData(new ArrayList());
            this.recyclerView.setAdapter(this.adapter);
            this.adapter.setActionListener(this);
            this.adapter.setDeleteListener(this);
        }
    }

    public void loadNotifications() {
        // The read runs on io and results arrive on the main thread, because onNotificationsLoaded
        // changes views; each call adds another subscription to subscriptions2.
        this.subscriptions2.add(DynamicNotifyRepository.getInstance().loadNotifies().subscribeOn(rx.schedulers.Schedulers.io()).observeOn(rx.android.schedulers.AndroidSchedulers.mainThread()).subscribe(new NotificationsLoadedAction()));
    }

    public void onNotificationsLoaded(List<DynamicNotifyDaoModel> result) {
        // The spinner is hidden for every result, empty or not.
        this.loadingView.hide();
        BaseRecyclerAdapter adapter = this.adapter;
        // For a null or empty list, any rows are cleared and the empty view shown without creating
        // an adapter; otherwise the adapter takes the new list and redraws.
        if (ListUtils.isEmpty(result)) {
            if (adapter != null) {
                this.adapter.clearData();
            }
            this.emptyView.setVisibility(0);
            return;
        }
        this.emptyView.setVisibility(8);
        ensureAdapter();
        this.adapter.setData(result);
        this.adapter.notifyDataSetChanged();
    }

    public final void markReadAndReport(final DynamicNotifyDaoModel dto) {
        // A FeedNotifyChangedEvent is passed to EventBus.getDefault().post both when markRead emits and directly below.
        // Listeners such as onEventMainThread may therefore reload more than once per click.
        DynamicNotifyRepository.getInstance().markRead(dto).subscribe(new MarkReadAction());
        FeedNotifyNetManager.sendFeedReport(UserSessionManager.getInstance().getUid(), dto.getNotify_type(), dto.getFeed_id(), dto.getTotal_count()).subscribeOn(rx.schedulers.Schedulers.io()).subscribe(new DefaultSubscriber("NotificationListFragment sendFeedReport()"));
        EventBus.getDefault().post(new FeedNotifyChangedEvent());
    }

    /**
     * Reloads on every FeedNotifyChangedEvent, including the ones this fragment passes out itself.
     */
    public void onEventMainThread(FeedNotifyChangedEvent event) {
        loadNotifications();
    }

    @Override
    public void onItemAction(View v, DynamicNotifyDaoModel dto, int pos, boolean newView) {
        // The item is marked read in memory before the write; for example, total_count 5 with
        // read_count 2 leaves read_count at 5 for the redraw below.
        dto.setRead_count(dto.getTotal_count());
        markReadAndReport(dto);
        this.adapter.notifyDataSetChanged();
        TrackMessClick trackMessClick = new TrackMessClick();
        // The click is tracked under the notification's type.
        trackMessClick.type = dto.getNotify_type();
        Trackers.getInstance().sendTrackData(trackMessClick);
    }

    public void onEventMainThread(NetworkChangeEvent onChangeEvent) {
        // A network change only re-evaluates the error banner and does not reload the list.
        updateNetworkState();
    }

    @Override
    public void onItemDelete(int pos, DynamicNotifyDaoModel dto) {
        // The dialog only asks for confirmation, and all delete work runs in
        // DeleteConfirmListener.onConfirm with the dto and position captured here.
        DialogHelper.createTwoButtonDialogTexts(getContext(), getString(R.string.a8f), getString(R.string.a8b), getString(R.string.a8c), new DeleteConfirmListener(dto, pos));
    }
}
