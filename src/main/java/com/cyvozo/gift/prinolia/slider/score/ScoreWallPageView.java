/*
 * One page of the score gift wall: a FrameLayout holding a RecyclerView whose Flexbox manager lays
 * gifts out in wrapping, left-aligned rows. ScoreWallItemAdapter sizes each cell from the shared
 * size config. The three-argument constructor must build the RecyclerView before setting up the
 * manager and adapter, because the setup step uses it. setData converts gift models into list
 * items and reloads the adapter. A click reports the tapped gift and its toggled selection state
 * to the listener.
 */
package com.cyvozo.gift.prinolia.slider.score;

import android.content.Context;
import android.view.View;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.SimpleItemAnimator;

import com.google.android.flexbox.FlexDirection;
import com.google.android.flexbox.FlexWrap;
import com.google.android.flexbox.FlexboxLayoutManager;
import com.google.android.flexbox.JustifyContent;
import com.cyvozo.gift.prinolia.delegate.model.GiftModel;
import com.quavatro.cyvozo.base.ui.recycleview.helper.BaseRecycleViewHolder;

import tracking.PrinoLiaCounter;
import gift.callback.wall.PrinoLiaListener;
import app.load.more.ItemClickListener;
import app.load.more.ListItem;
import modules.base.common.kit.app.utils.ListUtils;
import gift.convert.GiftConverter;

import java.util.ArrayList;
import java.util.List;

public class ScoreWallPageView extends FrameLayout {
    public RecyclerView recyclerView;

    public PrinoLiaCounter sizeConfig;

    public ScoreWallItemAdapter adapter;

    public Context context;

    public PrinoLiaListener listener;

    /**
     * Builds an empty frame with no RecyclerView or adapter, so setData returns without any
     * effect.
     */
    public ScoreWallPageView(@NonNull Context context) {
        super(context);
    }

    public ScoreWallPageView(@NonNull Context context, PrinoLiaCounter sizeConfig, PrinoLiaListener listener) {
        super(context);
        this.sizeConfig = sizeConfig;
        this.context = context;
        this.listener = listener;

        initRecyclerView();
        setupRecyclerView();
    }

    public final void initRecyclerView() {
        recyclerView = new RecyclerView(getContext());
        recyclerView.setOverScrollMode(View.OVER_SCROLL_NEVER);
        this.addView(recyclerView);
        disableChangeAnimations();
    }

    public final void setupRecyclerView() {
        FlexboxLayoutManager manager = new FlexboxLayoutManager(context);
        manager.setFlexWrap(FlexWrap.WRAP);
        manager.setFlexDirection(FlexDirection.ROW);
        manager.setJustifyContent(JustifyContent.FLEX_START);
        recyclerView.setHasFixedSize(true);
        recyclerView.setLayoutManager(manager);
        adapter = new ScoreWallItemAdapter(context, sizeConfig);
        recyclerView.setAdapter(adapter);
        adapter.setOnItemClick(new ItemClickListener() {
            @Override
            public void onItemClick(View view, BaseRecycleViewHolder viewHolder, int position) {
                // Passes the inverse of the gift's current isSelected as the requested state. This
                // view does not change the flag itself.
                if (listener == null) {
                    return;
                }
                if (ListUtils.isEmpty(adapter.getData())) {
                    return;
                }
                GiftModel model = (GiftModel) ((ListItem) adapter.getData().get(position)).getData();
                listener.onGiftSelected(model, !model.isSelected);
            }
        });
    }

    /**
     * Turning off change animations stops the default cross-fade when items are rebound after a
     * change. The step is skipped if the animator is not a SimpleItemAnimator.
     */
    public final void disableChangeAnimations() {
        RecyclerView.ItemAnimator animator = recyclerView.getItemAnimator();
        if (animator instanceof SimpleItemAnimator) {
            ((SimpleItemAnimator) animator).setSupportsChangeAnimations(false);
        }
    }

    /**
     * A null or empty list returns early, so the page keeps showing the items it already had.
     */
    public void setData(List<GiftModel> giftModels) {
        if (adapter == null) {
            return;
        }
        if (giftModels == null || giftModels.size() == 0) {
            return;
        }
        ArrayList<ListItem> items = GiftConverter.convertList(giftModels);
        adapter.setData(items);
        adapter.notifyDataSetChanged();
    }
}
