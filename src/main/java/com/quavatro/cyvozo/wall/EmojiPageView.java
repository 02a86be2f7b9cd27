/*
 * One page of the emoji wall: a RecyclerView with a wrapping, row-based flexbox layout shows a
 * single page group. Tapping an item passes that emoji to the wall config's callback. EmojiAdapter
 * creates the page with the shared config and calls setData, and EmojiWallView calls setData again
 * when the page is selected.
 */
package com.quavatro.cyvozo.wall;

import android.content.Context;
import android.graphics.Rect;
import android.view.View;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.SimpleItemAnimator;

import com.google.android.flexbox.FlexDirection;
import com.google.android.flexbox.FlexWrap;
import com.google.android.flexbox.FlexboxLayoutManager;
import com.google.android.flexbox.JustifyContent;
import com.quavatro.cyvozo.base.ui.recycleview.adapter.BaseRecyclerAdapter;
import com.quavatro.cyvozo.base.ui.recycleview.helper.BaseRecycleViewHolder;
import com.quavatro.cyvozo.base.utils.android.AndroidUnit;
import com.quavatro.cyvozo.req.EmojiResourceModel;

import app.load.more.ItemClickListener;

import java.util.List;

public class EmojiPageView extends FrameLayout {

    public RecyclerView recyclerView;

    public final EmojiWallView.WallConfig config;

    public EmojiPageView(@NonNull Context context, EmojiWallView.WallConfig config) {
        super(context);
        this.config = config;
        setupViews();
    }

    public final void setupViews() {
        recyclerView = new RecyclerView(getContext());
        recyclerView.setOverScrollMode(View.OVER_SCROLL_NEVER);
        recyclerView.setHasFixedSize(true);
        // Vertical spacing comes from SpaceItemDecoration, and change animations are turned off so
        // item updates redraw in place without the default cross-fade.
        recyclerView.addItemDecoration(new SpaceItemDecoration());
        addView(recyclerView);
        disableChangeAnimations();
        FlexboxLayoutManager layoutManager = new FlexboxLayoutManager(getContext());
        // Items flow left to right and wrap onto new lines, so how many fit on a line depends on
        // item and page width.
        layoutManager.setFlexWrap(FlexWrap.WRAP);
        layoutManager.setFlexDirection(FlexDirection.ROW);
        layoutManager.setJustifyContent(JustifyContent.FLEX_START);
        recyclerView.setLayoutManager(layoutManager);
        app.emoji.EmojiAdapter adapter = new app.emoji.EmojiAdapter(getContext(), this.config);
        recyclerView.setAdapter(adapter);
        adapter.setOnItemClick(new ItemClickListener() {
            @Override
            public void onItemClick(View view, BaseRecycleViewHolder ViewHolder, int position) {
                // The clicked model is looked up by position in the adapter's current list and
                // sent to the config callback, which is a no-op unless set through the builder.
                getConfig(EmojiPageView.this).callback.call(adapter.getDataList().get(position));
            }
        });
    }

    public static class SpaceItemDecoration extends RecyclerView.ItemDecoration {

        public SpaceItemDecoration() {
        }

        @Override
        public void getItemOffsets(@NonNull Rect outRect, @NonNull View view,
                @NonNull RecyclerView parent, @NonNull RecyclerView.State state) {
            super.getItemOffsets(outRect, view, parent, state);
            // Each item gets 12 dp above and below; left and right stay at the 0 the superclass
            // sets.
            outRect.top = outRect.bottom = (int) AndroidUnit.DP.toPx(12.0F);
        }
    }

    public final void disableChangeAnimations() {
        RecyclerView.ItemAnimator itemAnimator = recyclerView.getItemAnimator();
        if (itemAnimator instanceof SimpleItemAnimator) {
            ((SimpleItemAnimator) itemAnimator).setSupportsChangeAnimations(false);
        }
    }

    @Override
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }

    @SuppressWarnings("unchecked")
    public void setData(List<EmojiResourceModel> models) {
        // The cast depends on the adapter installed in setupViews being a BaseRecyclerAdapter. The
        // whole list is replaced and redrawn.
        BaseRecyclerAdapter adapter = (BaseRecyclerAdapter) recyclerView
                .getAdapter();
        adapter.setDataList(models);
        adapter.notifyDataSetChanged();
    }

    /**
     * Static accessor the item-click listener uses to reach this page's config.
     */
    public static EmojiWallView.WallConfig getConfig(EmojiPageView emojiPageView) {
        return emojiPageView.config;
    }

}
