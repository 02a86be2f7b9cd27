/*
 * Shows the local track list that ShareListPresenter loads, with a normal mode and a management
 * mode. onViewHidden builds the views and the presenter, wires the click listeners and registers
 * one listener for messages 3009 and 3008. Any such message calls markRefreshed, which reloads;
 * the presenter answers through onLoaded, which fills musicList and the adapter, or through
 * onEmpty. The management button switches modes: management mode shows only entries whose source
 * is 1, normal mode shows everything. Detaching cancels the presenter and the adapter's
 * subscriptions, and onViewDestroy unregisters the messages.
 */
package com.quavatro.cyvozo.business.audio.playlist.ui;

import android.content.Context;
import android.content.res.Resources;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageButton;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.ixvivo.starstar.R;
import torviNor.widget.SafeLinearLayoutManager;
import com.quavatro.cyvozo.business.audio.playlist.search.AudioAccoSearchListDialog;
import com.quavatro.cyvozo.common.widget.base.CyvoZoBaseView;

import app.share.loader.ShareListListener;
import app.share.loader.ShareListPresenter;
import app.music.playlist.TrackItem;
import modules.base.common.kit.app.utils.ListUtils;
import app.room.model.MessageDispatcher;
import app.room.model.MessageListener;

import java.util.ArrayList;

/**
 * 类描述：本地歌曲管理
 */
public class LocalMusicView extends CyvoZoBaseView implements ShareListListener, View.OnClickListener {

    public RecyclerView recyclerView;
    public View emptyView;
    public Context context;
    /**
     * Created in the first onLoaded call, so it stays null until data has arrived.
     */
    public LocalMusicAdapter adapter;
    public ShareListPresenter presenter;
    // 0：普通模式，1：管理模式
    public int managementMode = 0;
    public TextView managementView;
    public TextView importNetButton;
    public RelativeLayout importNetContainer;
    public TextView titleView;
    /**
     * Holds the full last-loaded list, entries of every source included; the adapter may get a
     * filtered copy, so this list feeds both modes.
     */
    public ArrayList<TrackItem> musicList = new ArrayList<>();
    public ImageButton backButton;

    public LocalMusicView(Context context) {
        super(context);
        this.context = context;
    }

    public LocalMusicView(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
    }

    /**
     * Starts a reload; the result comes back through onLoaded or onEmpty.
     */
    @Override
    public void markRefreshed() {
        presenter.load();
    }

    /**
     * Every registered message triggers a reload, whatever its arguments.
     */
    public MessageListener messageListener = new MessageListener() {
        @Override
        public void handleMessage(int message, int arg0, int arg1, Object obj) {
            markRefreshed();
        }
    };

    /**
     * The same listener serves both codes; unregisterMessages must undo both.
     */
    public final void registerMessages() {
        MessageDispatcher.getInstance().register(3009, messageListener);
        MessageDispatcher.getInstance().register(3008, messageListener);
    }

    public final void unregisterMessages() {
        MessageDispatcher.getInstance().unregister(3009, messageListener);
        MessageDispatcher.getInstance().unregister(3008, messageListener);
    }

    /**
     * Builds a new list of the non-null entries with source 1 and leaves musicList unchanged. From
     * [source 1, source 2, null, source 1] the adapter gets the two source-1 entries.
     */
    public final void updateVisibleList() {
        ArrayList<TrackItem> localList = new ArrayList<>();
        for (TrackItem model : musicList) {
            if (model == null) {
                continue;
            }
            if (model.source == 1) {
                localList.add(model);
            }
        }
        // The filtering still runs without an adapter, but nothing is shown until one exists.
        if (adapter == null) {
            return;
        }
        adapter.setDataList(localList);
        adapter.notifyDataSetChanged();
    }

    /**
     * The button is visible only if at least one non-null entry has source 1; an empty list hides
     * it.
     */
    public final void updateManagementVisibility() {
        if (ListUtils.isEmpty(musicList)) {
            managementView.setVisibility(GONE);
            return;
        }
        for (TrackItem model : musicList) {
            if (model == null) {
                continue;
            }
            if (model.source == 1) {
                managementView.setVisibility(VISIBLE);
                return;
            }
        }
        managementView.setVisibility(GONE);
    }

    /**
     * Expects the adapter from an earlier onLoaded, because it is used here without a null check.
     */
    public final void showManagementMode() {
        backButton.setVisibility(GONE);
        final Resources resources = getResources();
        titleView.setText(resources.getString(R.string.ck));
        managementView.setText(resources.getString(R.string.ch));
        updateVisibleList();
        adapter.setMode(1);
    }

    public final void showNormalMode() {
        backButton.setVisibility(VISIBLE);
        final Resources resources = getResources();
        titleView.setText(resources.getString(R.string.cm));
        managementView.setText(resources.getString(R.string.cj));
        // Puts back the full list, not only the source-1 entries.
        adapter.setDataList(musicList);
        adapter.setMode(0);
        // An empty list switches to the empty state, and updateManagementVisibility then keeps the
        // button hidden.
        if (ListUtils.isEmpty(musicList)) {
            onEmpty();
        }
        updateManagementVisibility();
    }

    @Override
    public void onEmpty() {
        // Shows the back button again, because management mode may have hidden it.
        recyclerView.setVisibility(GONE);
        emptyView.setVisibility(VISIBLE);
        managementView.setVisibility(GONE);
        importNetContainer.setVisibility(GONE);
        backButton.setVisibility(VISIBLE);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.local_music_management:
                if (managementMode == 0) {
                    showManagementMode();
                    // The flag changes only after the view has switched.
                    managementMode = 1;
                } else {
                    showNormalMode();
                    managementMode = 0;
                }
                break;
            case R.id.import_from_net_btn:
            // The import button and its container open the same search dialog.
            case R.id.import_from_net_container:
                AudioAccoSearchListDialog dialog = new AudioAccoSearchListDialog(getContext());
                dialog.show();
                break;
        }
    }

    @Override
    public void onDetachedFromWindow() {
        // Stops pending loads and adapter subscriptions before the base detach runs; each step is
        // skipped if its object was never created.
        if (presenter != null) {
            presenter.cancel();
        }
        if (adapter != null) {
            adapter.unsubscribeAll();
        }
        super.onDetachedFromWindow();
    }

    @Override
    public void onLoaded(ArrayList<TrackItem> list) {
        // The cached list is replaced, not appended to.
        musicList.clear();
        musicList.addAll(list);
        if (adapter == null) {
            adapter = new LocalMusicAdapter(context);
        }
        recyclerView.setVisibility(VISIBLE);
        emptyView.setVisibility(GONE);
        importNetContainer.setVisibility(VISIBLE);
        // In management mode the list is filtered and the back button stays hidden, matching
        // showManagementMode.
        if (managementMode == 0) {
            adapter.setDataList(list);
        } else {
            backButton.setVisibility(GONE);
            updateVisibleList();
        }
        updateManagementVisibility();
        // The adapter is attached again on every load.
        recyclerView.setAdapter(adapter);
    }

    @Override
    public void onViewHidden() {
        super.onViewHidden();
        // All setup happens here: the layout, presenter, list, click listeners and message
        // registration. The view fields stay null until this runs.
        setContentView(R.layout.pj);
        presenter = new ShareListPresenter(this);

        emptyView = findViewById(R.id.list_emptyview);
        recyclerView = findViewById(R.id.recyclerView);
        recyclerView.setHasFixedSize(true);
        RecyclerView.LayoutManager layoutManager = new SafeLinearLayoutManager(getContext());
        recyclerView.setLayoutManager(layoutManager);

        backButton = findViewById(R.id.back);
        titleView = findViewById(R.id.local_music_title);
        managementView = findViewById(R.id.local_music_management);
        managementView.setOnClickListener(this);
        importNetButton = findViewById(R.id.import_from_net_btn);
        importNetButton.setOnClickListener(this);
        importNetContainer = findViewById(R.id.import_from_net_container);
        importNetContainer.setOnClickListener(this);
        registerMessages();
    }

    @Override
    public void onViewDestroy() {
        // Balances the registerMessages call made in onViewHidden.
        unregisterMessages();
    }
}
