/*
 * Shows the list of greeting contacts. onViewHidden builds everything: the title bar with a more
 * button that opens a popup, pull-to-refresh, the recycler with its adapter, and the
 * GreetListPresenter. Because the fields are set there, onViewHidden has to run before the other
 * methods. The presenter loads contacts and reports back through setData, updateContact and
 * removeContactAt. A click opens a chat room; a long press opens a dialog offering read and
 * delete. A network error bar takes turns with the greet header, and is updated on resume and on
 * NetworkChangeEvent, which arrives only while the view is attached and registered with EventBus.
 */
package com.quavatro.cyvozo.business.imchat.view;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.TextView;

import androidx.annotation.RequiresApi;
import androidx.recyclerview.widget.RecyclerView;

import com.ixvivo.starstar.R;
import com.ralmevia.chatdata.entity.IChatContact;
import torviNor.widget.SafeLinearLayoutManager;
import com.quavatro.cyvozo.base.ui.refresh.InkePullToRefresh;
import com.quavatro.cyvozo.business.imchat.activity.GreetSettingActivity;
import com.quavatro.cyvozo.business.imchat.adapter.IMGreetListAdapter;
import com.quavatro.cyvozo.business.imchat.entity.IMChatContactEntity;
import com.quavatro.cyvozo.business.imchat.manager.IMChatStatisticsManager;
import com.quavatro.cyvozo.business.imchat.ui.dialogs.IMChatListConfirmDialog;
import com.quavatro.cyvozo.common.plugin.model.UserModel;
import com.quavatro.cyvozo.common.widget.base.CyvoZoBaseView;
import com.quavatro.cyvozo.common.widget.view.GlobalTitleBar;
import com.quavatro.cyvozo.logger.IKLog;
import com.pelvonia.amino.network.Network;
import com.quavatro.cyvozo.mechanism.route.DMGT;
import com.quavatro.cyvozo.mechanism.track.codegen.TrackMessAction;
import com.quavatro.cyvozo.mechanism.track.codegen.TrackMessDelete;
import com.quavatro.cyvozo.mechanism.track.codegen.TrackMessGreetRead;
import com.quavatro.cyvozo.mechanism.track.codegen.TrackMessRead;
import com.quavatro.cyvozo.tracker.Trackers;

import com.pelvonia.amino.base.ui.toast.ToastUtils;
import app.base.AppContext;
import com.quavatro.cyvozo.base.utils.android.ClickUtils;
import modules.base.common.kit.app.utils.ListUtils;
import app.imchat.emoticon.ChatContactListView;
import app.chat.greet.GreetListPresenter;
import app.live.core.module.chat.refresh.PullRefreshHandler;
import app.notify.DynamicNotifyPopup;
import com.pelvonia.amino.network.netchange.NetworkChangeEvent;
import com.quavatro.cyvozo.business.imchat.manager.IMChatRemindConfigManager;
import de.greenrobot.event.EventBus;
import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action0;

import in.srain.cube.views.ptr.PtrFrameLayout;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;
import java.util.concurrent.TimeUnit;

import org.json.JSONException;
import org.json.JSONObject;

public class IMGreetListView extends CyvoZoBaseView implements ChatContactListView, IMGreetListAdapter.ItemEventListener {

    /**
     * Tag for the log line written in setData.
     */
    public static final String TAG = IMGreetListView.class.getName();

    public GlobalTitleBar titleBar;
    public RecyclerView recyclerView;
    public IMGreetListAdapter adapter;
    public View emptyView;
    public View networkErrorView;
    public InkePullToRefresh pullToRefresh;
    public TextView greetHeadView;
    public ImageView moreButton;

    public GreetListPresenter presenter;
    /**
     * Stays -1 until a contact is clicked; after that it holds the clicked index, so the next
     * setData refreshes that row.
     */
    public int lastPosition = -1;

    public IMGreetListView(Context context) {
        super(context);
    }

    public int getLayoutId() {
        return R.layout.v2;
    }

    @Override
    public void onViewHidden() {
        // Inflating the layout has to come first, since every findViewById below depends on it.
        setContentView(getLayoutId());
        titleBar = (GlobalTitleBar) findViewById(R.id.titlebar);
        titleBar.setTitle(AppContext.getString((R.string.mt)));
        titleBar.setRbtnBg(R.drawable.a55);

        emptyView = findViewById(R.id.list_empty_view);
        // Hidden until setData reports an empty list or updateContact removes the last row.
        emptyView.setVisibility(View.GONE);
        greetHeadView = (TextView) findViewById(R.id.tv_greet_head);
        // The more button is built in code rather than in the layout and is handed to the title
        // bar through setSubView.
        moreButton = new ImageView(getContext());
        moreButton.setImageResource(R.drawable.a1s);
        moreButton.setScaleType(ImageView.ScaleType.CENTER_INSIDE);
        moreButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The popup's constructor is given the context cast to Activity, so this view must
                // be hosted in an Activity.
                final DynamicNotifyPopup popup = new DynamicNotifyPopup((Activity) getContext());
                popup.setListener(new DynamicNotifyPopup.PopupActionListener() {
                    @Override
                    public void onMarkAllReadClick(View view) {
                        Trackers.getInstance().sendTrackData(new TrackMessGreetRead());
                        invokeClearAll(IMGreetListView.this);
                    }

                    @Override
                    public void onSettingClick(View view) {
                        // Drops repeated fast taps so that the settings screen is not started
                        // twice.
                        if (ClickUtils.isFastClick(view)) {
                            return;
                        }
                        getContext().startActivity(new Intent(getContext(), GreetSettingActivity.class));
                    }
                });
                popup.setOnDismissListener(new PopupWindow.OnDismissListener() {
                    @Override
                    public void onDismiss() {
                        // Removes the dimming that was added when the popup was shown; the show
                        // and dismiss calls form a pair.
                        invokeClearOverlay(IMGreetListView.this);
                    }
                });
                popup.showAnchored(v);
                // The dimming is added right after the popup is shown and stays until the dismiss
                // listener above clears it.
                invokeAddOverlay(IMGreetListView.this);
            }
        });
        titleBar.setSubView(moreButton);
        titleBar.setStyle(2);
        networkErrorView = findViewById(R.id.network_error);
        recyclerView = (RecyclerView) findViewById(R.id.recyclerView);
        recyclerView.setHasFixedSize(true);
        // With no item animator, row changes made by the notify calls in this class are applied
        // without animation.
        recyclerView.setItemAnimator(null);
        SafeLinearLayoutManager sentrylayout = new SafeLinearLayoutManager(getContext());
        recyclerView.setLayoutManager(sentrylayout);
        pullToRefresh = (InkePullToRefresh) findViewById(R.id.pull_refresh);
        pullToRefresh.setPtrHandler(new PullRefreshHandler(pullToRefresh, this.pullRefreshHandler) {

            @Override
            public void onRefresh(PtrFrameLayout frame) {
                // Starts a reload and closes the refresh header 500 ms later, whether or not the
                // load has finished by then.
                presenter.loadContacts();
                // Close the refresh header shortly after the reload starts
                Subscription subscription = AndroidSchedulers.mainThread().createWorker().schedule(new Action0() {
                    @Override
                    public void call() {
                        getPullToRefresh(IMGreetListView.this).finishRefresh();
                    }
                }, 500, TimeUnit.MILLISECONDS);
                // The timer subscription is handed to the presenter together with its other
                // subscriptions.
                presenter.addSubscription(subscription);
            }
        });
        // The presenter is created after the refresh handler that uses it, which works only
        // because onRefresh runs later; initAdapter needs recyclerView, which is already set at
        // this point.
        presenter = new GreetListPresenter(this);
        initAdapter();
        // Opening the greet list clears the greet unread marker kept by the remind config manager.
        IMChatRemindConfigManager.getInstance().clearGreetUnreadByPreference();
    }

    @Override
    public void onResumed() {
        super.onResumed();
        // Refreshes the error bar first, then asks the presenter to refresh the contacts.
        updateNetworkState();
        presenter.refresh();
    }

    public static void invokeClearAll(IMGreetListView view) {
        view.clearAllContacts();
    }

    public static void invokeClearOverlay(IMGreetListView view) {
        view.clearOverlayIfSupported();
    }

    /**
     * Clears every drawable in the root overlay, not only the one that addOverlay put there.
     */
    @RequiresApi(api = 18)
    public final void clearOverlay(Activity activity) {
        ViewGroup root = (ViewGroup) activity.getWindow().getDecorView().getRootView();
        root.getOverlay().clear();
    }

    public static void invokeAddOverlay(IMGreetListView view) {
        view.addOverlayIfSupported();
    }

    /**
     * Dims the whole window with a black drawable sized to the root's current width and height.
     */
    @RequiresApi(api = 18)
    public final void addOverlay(Activity activity) {
        ViewGroup root = (ViewGroup) activity.getWindow().getDecorView().getRootView();
        Drawable overlay = new ColorDrawable(Color.BLACK);
        overlay.setBounds(0, 0, root.getWidth(), root.getHeight());
        // 255 * 0.3 is 76.5, which the int cast cuts to an alpha of 76.
        overlay.setAlpha((int) (255 * 0.3));
        root.getOverlay().add(overlay);
    }

    public final void addOverlayIfSupported() {
        // Overlays need API 18 (JELLY_BEAN_MR2), so older devices show the popup without dimming.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR2)
            addOverlay((Activity) getContext());
    }

    public final void clearOverlayIfSupported() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR2)
            clearOverlay((Activity) getContext());
    }

    /**
     * Initialised along with the object, so it already exists when onViewHidden passes it to
     * PullRefreshHandler; it overrides nothing.
     */
    public PullRefreshHandler.RefreshCallback pullRefreshHandler = new PullRefreshHandler.RefreshCallback() {
    };

    /**
     * With no network, the error bar is shown and the header hidden, but only if the bar is
     * currently GONE. With a working network, the bar is hidden and the header shown. Any other
     * mode leaves both views unchanged.
     */
    public final void updateNetworkState() {
        if (Network.getNetworkMode() == Network.NetworkMode.NO_AVAILABLE_NETWORK) {
            if (networkErrorView.getVisibility() == View.GONE) {
                networkErrorView.setVisibility(View.VISIBLE);
                greetHeadView.setVisibility(View.GONE);
            }
        } else if (Network.getNetworkMode() == Network.NetworkMode.NET_WORK_OK) {
            networkErrorView.setVisibility(View.GONE);
            greetHeadView.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Unread counts of [0, 0], or an empty or null list, leave flag true, so a toast appears and
     * nothing is sent. [0, 3] lets the method continue. The unread marker is cleared before the
     * network check, so it is cleared even offline. The presenter is then given a freshly fetched
     * contact list.
     */
    public final void clearAllContacts() {
        List<IChatContact> chatContacts = IMChatStatisticsManager.getInstance().getGreetContacts();
        boolean flag = true;
        if (!ListUtils.isEmpty(chatContacts)) {
            for (IChatContact item : chatContacts) {
                if (item.getUnread_count() != 0) {
                    flag = false;
                    break;
                }
            }
        }
        if (flag) {
            ToastUtils.show(AppContext.getString(R.string.a86));
            return;
        }

        IMChatRemindConfigManager.getInstance().clearGreetUnreadByPreference();
        if (!Network.isNetworkAvailable(getContext())) {
            ToastUtils.show(getResources().getString(R.string.t0));
            return;
        }
        presenter.greetAllContacts(IMChatStatisticsManager.getInstance().getGreetContacts());
    }

    /**
     * Creates the adapter only once, starting with an empty list, and attaches it to the recycler.
     */
    public final void initAdapter() {
        if (adapter == null) {
            adapter = new IMGreetListAdapter(getContext(), this);
            adapter.setItems(new ArrayList<IChatContact>());
            recyclerView.setAdapter(adapter);
        }
    }

    @Override
    public void onItemClick(View view, final IChatContact contact, final int indexContact, final int indexRoom) {
        // Taps arriving within 500 ms of the previous one are ignored.
        if (ClickUtils.isFastClick(500, view)) {
            return;
        }
        if (contact == null) {
            return;
        }
        UserModel userModel = IMChatContactEntity.getContact_user_bean(contact);
        // When the parsed user has id 0, the id is read from the uid field of the contact's JSON.
        // optInt gives 0 if that field is missing. A parse failure is only printed, and the chat
        // opens with id 0.
        if (userModel != null && userModel.id == 0) {
            try {
                JSONObject jsab = new JSONObject(contact.getContact_user());
                userModel.id = jsab.optInt("uid");
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        // Remembered so that the next setData refreshes this row, for example after its unread
        // state changes.
        this.lastPosition = indexContact;
        if (contact.getUnread_count() != 0) {
            // The shared unread marker is cleared only when the opened contact had unread
            // messages.
            IMChatRemindConfigManager.getInstance().clearGreetUnreadByPreference();
        }
        DMGT.openChatRoom(getContext(), userModel, 1, false, "", "", "otheruc", false);
    }

    public final void showContactMenu(final IChatContact contact, final int index) {
        // A contact with unread messages gets a menu with two entries, mark read and delete; any
        // other contact gets delete only.
        if (contact.getUnread_count() > 0) {
            IMChatListConfirmDialog.ConfirmItem confirmCollapsed = new IMChatListConfirmDialog.ConfirmItem();
            confirmCollapsed.text = "已读";
            confirmCollapsed.listener = new IMChatListConfirmDialog.ItemChosenListener() {
                @Override
                public void onItemChosen(Dialog dialog, Object param) {
                    Trackers.getInstance().sendTrackData(new TrackMessRead());
                    IMChatRemindConfigManager.getInstance().clearGreetUnreadByPreference();
                    // Passes the row index so the presenter can later report back through
                    // removeContactAt.
                    presenter.clearContactUnread(contact, index);
                    dialog.dismiss();
                }
            };

            IMChatListConfirmDialog.ConfirmItem deleteCollapsed = new IMChatListConfirmDialog.ConfirmItem();
            deleteCollapsed.text = "删除";
            deleteCollapsed.listener = new IMChatListConfirmDialog.ItemChosenListener() {
                @Override
                public void onItemChosen(Dialog dialog, Object param) {
                    Trackers.getInstance().sendTrackData(new TrackMessDelete());
                    presenter.deleteContact(contact);
                    dialog.dismiss();
                }
            };
            new IMChatListConfirmDialog(getContext(), confirmCollapsed, deleteCollapsed).show();
        } else {
            IMChatListConfirmDialog.ConfirmItem deleteCollapsed = new IMChatListConfirmDialog.ConfirmItem();
            deleteCollapsed.text = "删除";
            deleteCollapsed.listener = new IMChatListConfirmDialog.ItemChosenListener() {
                @Override
                public void onItemChosen(Dialog dialog, Object param) {
                    Trackers.getInstance().sendTrackData(new TrackMessDelete());
                    presenter.deleteContact(contact);
                    dialog.dismiss();
                }
            };
            new IMChatListConfirmDialog(getContext(), deleteCollapsed).show();
        }
    }

    @Override
    public void onItemLongClick(View view, IChatContact contact, int indexContact, int indexRoom) {
        // Records the long press, then shows the menu for that contact.
        TrackMessAction action = new TrackMessAction();
        Trackers.getInstance().sendTrackData(action);
        showContactMenu(contact, indexContact);
    }

    @Override
    public void setData(List<IChatContact> chatContacts) {
        // Logs the size, or "null", before any check, so calls that arrive before the adapter
        // exists are still logged.
        IKLog.i(TAG, "setData: " + (chatContacts == null ? "null" : chatContacts.size()));
        if (adapter == null) {
            // setData can be called before onViewHidden has created the adapter, and in that case
            // it is ignored.
            return;
        }
        if (ListUtils.isEmpty(chatContacts)) {
            adapter.clearItems();
            adapter.notifyDataSetChanged();
            emptyView.setVisibility(View.VISIBLE);
        } else {
            emptyView.setVisibility(View.GONE);
            // Contacts with unread gifts come first
            Collections.sort(chatContacts, new Comparator<IChatContact>() {
                @Override
                public int compare(IChatContact oCursor, IChatContact oCursor1) {
                    int itemFlag = oCursor.getUnread_gift_count() > 0 ? 1 : 0;
                    int oItemFlag = oCursor1.getUnread_gift_count() > 0 ? 1 : 0;
                    return oItemFlag - itemFlag;
                }
            });
            // Refreshes the last opened row in the current items, then replaces all the items with
            // the sorted list.
            if (lastPosition >= 0)
                adapter.notifyItemChanged(lastPosition);
            adapter.setItems(chatContacts);
        }
    }

    @Override
    public void updateContact(IChatContact contact) {
        // Removes the matching contact's row, if the adapter finds one, and shows the empty view
        // once no rows remain.
        if (adapter == null || adapter.getItems() == null) {
            return;
        }
        int index = adapter.findPosition(contact);
        if (index < 0) {
            return;
        }
        adapter.removeItem(index);
        emptyView.setVisibility(adapter.getItemCount() == 0 ? View.VISIBLE : View.GONE);
    }

    @Override
    public void removeContactAt(int index) {
        // Does not remove anything: -1 redraws the whole list, and any other index redraws that
        // one row.
        if (index != -1) {
            adapter.notifyItemChanged(index);
        } else {
            adapter.notifyDataSetChanged();
        }
    }

    /**
     * Lets the anonymous refresh timer reach pullToRefresh.
     */
    public static InkePullToRefresh getPullToRefresh(IMGreetListView view) {
        return view.pullToRefresh;
    }

    @Override
    public void onPaused() {
        super.onPaused();
        // Resets the refreshed flag inherited from the base view whenever the view is paused.
        refreshed = false;
    }

    @Override
    public void onAttachedToWindow() {
        super.onAttachedToWindow();
        // Checking first avoids registering twice when the view is attached again.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
    }

    @Override
    public void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }
        // Releases the presenter whenever the view leaves the window.
        presenter.release();
    }

    /**
     * EventBus delivers this handler on the main thread because of its name, and the handler
     * refreshes the network error bar.
     */
    public void onEventMainThread(NetworkChangeEvent event) {
        updateNetworkState();
    }
}
