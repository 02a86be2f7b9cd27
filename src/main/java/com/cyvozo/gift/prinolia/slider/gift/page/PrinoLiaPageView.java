/*
 * Builds one page of the gift wall: a full-size RecyclerView laid out by a wrapping row flexbox
 * and fed by a PrinoLiaItemAdapter that shares this view's builder. setData converts GiftModels to
 * ListItems and passes them to the adapter's differ. A click looks up the gift and reports it to
 * the listener with the opposite of its current selection, leaving the actual change to the
 * listener. refreshItem requests a payload rebind of one cell when a progress state exists for
 * that gift. A border decoration frames each cell unless the builder's tag names one of two
 * excluded room types.
 */
package com.cyvozo.gift.prinolia.slider.gift.page;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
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
import com.cyvozo.gift.prinolia.delegate.PrinoLiaProgressGiftAutoRefreshHelper;
import com.cyvozo.gift.prinolia.delegate.model.GiftModel;
import com.cyvozo.gift.prinolia.slider.gift.PrinoLiaSliderContainer;
import com.quavatro.cyvozo.base.ui.recycleview.helper.BaseRecycleViewHolder;
import com.quavatro.cyvozo.logger.IKLog;

import modules.base.common.kit.app.utils.ListUtils;
import app.util2.DensityUtils;
import app.load.more.ItemClickListener;
import app.load.more.ListItem;
import gift.callback.wall.PrinoLiaListener;
import gift.convert.GiftConverter;

import java.util.ArrayList;
import java.util.List;

public class PrinoLiaPageView extends FrameLayout {

    public PrinoLiaItemAdapter adapter;
    public PrinoLiaSliderContainer.Builder sliderBuilder;
    public RecyclerView recyclerView;
    public Context context;

    public PrinoLiaListener selectListener;


    /**
     * This constructor creates no RecyclerView or adapter, so setData and refreshItem return
     * without effect.
     */
    public PrinoLiaPageView(@NonNull Context context) {
        super(context);
    }

    public PrinoLiaPageView(@NonNull Context context, PrinoLiaSliderContainer.Builder sliderBuilder, PrinoLiaListener selectListener) {
        super(context);
        this.sliderBuilder = sliderBuilder;
        this.context = context;
        this.selectListener = selectListener;
        // createRecyclerView must run first, because setupRecyclerView attaches the layout manager
        // and adapter to the view it creates.
        createRecyclerView();
        setupRecyclerView();
    }


    public final void createRecyclerView() {
        recyclerView = new RecyclerView(getContext());
        recyclerView.setOverScrollMode(RecyclerView.OVER_SCROLL_NEVER);
        FrameLayout.LayoutParams lp = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
        addView(recyclerView, lp);
        // This call comes after recyclerView is assigned, since it reads that view's item
        // animator.
        disableChangeAnimations();
    }

    public final void setupRecyclerView() {
        final FlexboxLayoutManager flexboxLayoutManager = new FlexboxLayoutManager(context);
        flexboxLayoutManager.setFlexWrap(FlexWrap.WRAP);
        flexboxLayoutManager.setFlexDirection(FlexDirection.ROW);
        flexboxLayoutManager.setJustifyContent(JustifyContent.FLEX_START);
        // Declares that adapter changes do not alter the RecyclerView's own size, so item updates
        // skip a relayout of the parent.
        recyclerView.setHasFixedSize(true);
        recyclerView.setLayoutManager(flexboxLayoutManager);
        // Borders are added only when a builder with a config exists. Pages tagged gift_wall_audio
        // or gift_wall_multi_room draw none.
        if (null != sliderBuilder && sliderBuilder.config != null) {
            if (!"gift_wall_audio".equals(sliderBuilder.tag) && !"gift_wall_multi_room".equals(sliderBuilder.tag)) {
                recyclerView.addItemDecoration(new BorderItemDecoration(sliderBuilder.config.shortVideoCount));
            }
        }
        // The adapter receives the same builder, which it needs to size cells.
        adapter = new PrinoLiaItemAdapter(context, sliderBuilder);
        recyclerView.setAdapter(adapter);
        adapter.setOnItemClick(new ItemClickListener() {

            @Override
            public void onItemClick(View view, BaseRecycleViewHolder viewHolder, int position) {
                // position indexes the adapter's committed list, and an empty list ignores the
                // click. The listener receives the inverted flag, so clicking a selected gift
                // requests deselection; isSelected itself is not changed here.
                if (null != selectListener && !ListUtils.isEmpty(adapter.getData())) {
                    GiftModel model = (GiftModel) adapter.getData().get(position).getData();
                    selectListener.onGiftSelected(model, !model.isSelected);
                }
            }
        });
    }

    /**
     * Valid positions run from 0 to size-1; with 8 items, both -1 and 8 are ignored. Only gifts
     * with a progress state are rebound. The payload true routes to the adapter's partial bind,
     * which refreshes progress without resizing the cell.
     */
    public void refreshItem(int position) {
        if (null != adapter && position > -1 && position < adapter.getData().size()) {
            ListItem listItem = adapter.getData().get(position);
            if (listItem.getData() instanceof GiftModel) {
                GiftModel giftModel = (GiftModel) listItem.getData();
                if (null != PrinoLiaProgressGiftAutoRefreshHelper.INSTANCE.getProgressGiftState(giftModel.id)) {
                    adapter.notifyItemChanged(position, true);
                }
            }
        }
    }

    /**
     * With change animations off, notifyItemChanged updates the cell in place instead of
     * cross-fading the old and new views.
     */
    public final void disableChangeAnimations() {
        RecyclerView.ItemAnimator animator = recyclerView.getItemAnimator();
        if (animator instanceof SimpleItemAnimator) {
            ((SimpleItemAnimator) animator).setSupportsChangeAnimations(false);
        }
    }

    /**
     * 设置数据
     */
    public void setData(List<GiftModel> list) {
        if (null == adapter) {
            return;
        }
        // A null or empty list is ignored, so the page keeps its previous items rather than being
        // cleared.
        if (null != list && list.size() != 0) {
            ArrayList<ListItem> models = GiftConverter.convertList(list);
            this.adapter.setData(models);
        }
    }


    /**
     * Draws a frame around each visible child before the items themselves are drawn. It adds no
     * spacing, because getItemOffsets keeps the default zero offsets.
     */
    public class BorderItemDecoration extends RecyclerView.ItemDecoration {


        public int borderWidth;
        public Paint paint;

        /**
         * The argument is resolved as a color resource id. borderWidth is 2 dp converted to
         * pixels.
         */
        public BorderItemDecoration(int color) {
            this.paint = new Paint();
            this.paint.setColor(getContext().getResources().getColor(color));
            this.borderWidth = DensityUtils.dpToPx(getContext(), 2.0F);
        }

        @Override
        public void getItemOffsets(@NonNull Rect outRect, @NonNull View view, @NonNull RecyclerView parent, @NonNull RecyclerView.State state) {
            super.getItemOffsets(outRect, view, parent, state);
        }

        @Override
        public void onDraw(Canvas canvas, RecyclerView parent, RecyclerView.State state) {
            int childCount = parent.getChildCount();
            for (int i = 0; i < childCount; i++) {
                View view = parent.getChildAt(i);
                // getX and getY include translation, so the frames follow cells while they
                // animate. The paint keeps its default stroke width, so each line is a hairline.
                // borderWidth only shifts the right and bottom lines inward: a 100 px cell at x 0
                // with borderWidth 6 gets its right line at 94.
                float left = view.getX();
                float top = view.getY();
                float right = left + view.getWidth();
                float bottom = top + view.getHeight();
                IKLog.i("PrinoLiaPageView", String.format("width:%d;height:%d", view.getWidth(), view.getHeight()));
                //draw top
                canvas.drawLine(left, top, right, top, paint);
                //draw left
                canvas.drawLine(left, top, left, bottom, paint);
                //draw right
                canvas.drawLine(right - borderWidth, top, right - borderWidth, bottom, paint);
                //draw bottom
                canvas.drawLine(left, bottom - borderWidth, right, bottom - borderWidth, paint);
            }
            super.onDraw(canvas, parent, state);
        }


    }


}
