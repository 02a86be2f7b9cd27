/*
 * A FrameLayout holding one RecyclerView that lays packer cells out in rows with wrapping through
 * a FlexboxLayoutManager, starting each row at the left. setData needs the three-argument
 * constructor, because only that one creates the recycler view and adapter. initRecyclerView has
 * to run before setupList, which configures the recycler view and attaches the adapter. A tap on a
 * cell hands that cell's model to the PackersView listener.
 */
package com.cyvozo.gift.prinolia.slider.packers;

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
import com.cyvozo.gift.prinolia.delegate.model.PackersModel;
import com.quavatro.cyvozo.base.ui.recycleview.helper.BaseRecycleViewHolder;

import modules.base.common.kit.app.utils.ListUtils;
import app.load.more.ItemClickListener;
import tracking.PrinoLiaCounter;
import packers.callback.PackersView;

import java.util.ArrayList;
import java.util.List;

public class PackersWallPageView extends FrameLayout {

    public Context context;
    public RecyclerView recyclerView;
    public List<PackersModel> models = new ArrayList<>();
    public PackersWallItemAdapter adapter;
    public PackersView selectListener;
    /**
     * Passed unchanged to the item adapter, which sizes every cell from it.
     */
    public PrinoLiaCounter sizeConfig;

    public PackersWallPageView(@NonNull Context context) {
        super(context);
    }

    public PackersWallPageView(@NonNull Context context, PrinoLiaCounter sizeConfig, PackersView listener) {
        super(context);
        this.context = context;
        this.sizeConfig = sizeConfig;
        this.selectListener = listener;
        initRecyclerView();
        setupList();
    }

    /**
     * This runs before setupList because setupList sets the layout manager and adapter on the
     * recycler view created here.
     */
    public final void initRecyclerView() {
        recyclerView = new RecyclerView(getContext());
        recyclerView.setOverScrollMode(RecyclerView.OVER_SCROLL_NEVER);
        addView(recyclerView);
        disableChangeAnimations();
    }

    public final void setupList() {
        FlexboxLayoutManager flexboxLayoutManager = new FlexboxLayoutManager(context);
        flexboxLayoutManager.setFlexWrap(FlexWrap.WRAP);
        flexboxLayoutManager.setFlexDirection(FlexDirection.ROW);
        flexboxLayoutManager.setJustifyContent(JustifyContent.FLEX_START);
        // Fixed size tells the recycler view that data changes do not alter its own bounds, so
        // swapping a page's list does not trigger a relayout of the parent.
        recyclerView.setHasFixedSize(true);
        recyclerView.setLayoutManager(flexboxLayoutManager);
        adapter = new PackersWallItemAdapter(context, sizeConfig);
        // Stable ids pair with the adapter's getItemId, which returns the position.
        adapter.setHasStableIds(true);
        recyclerView.setAdapter(adapter);
        adapter.setOnItemClick(new ItemClickListener() {
            @Override
            public void onItemClick(View view, BaseRecycleViewHolder holder, int position) {
                // The listener is called only when a listener exists and the position still falls
                // inside the current list, which guards against a click arriving after the list
                // was replaced.
                if (selectListener != null && !ListUtils.isEmpty(adapter.getDataList()) && position < adapter.getItemCount()) {
                    PackersModel cutModel = adapter.getDataList().get(position);
                    selectListener.setPackersData(cutModel);
                }
            }
        });
    }


    /**
     * 禁用recylerView item动画
     */
    public final void disableChangeAnimations() {
        // Only change animations are turned off, and only when the animator is a
        // SimpleItemAnimator; add and remove animations stay as they are.
        RecyclerView.ItemAnimator animator = recyclerView.getItemAnimator();
        if (animator instanceof SimpleItemAnimator)
            ((SimpleItemAnimator) animator).setSupportsChangeAnimations(false);
    }

    /**
     * 设置数据
     */
    public void setData(List<PackersModel> data) {
        // The same list reference is kept in models and given to the adapter, then every cell is
        // rebound.
        models = data;
        adapter.setDataList(data);
        adapter.notifyDataSetChanged();
    }


}
