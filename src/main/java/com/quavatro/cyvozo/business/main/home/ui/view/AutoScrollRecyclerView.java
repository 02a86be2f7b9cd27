/*
 * A vertical RecyclerView that sets up its own layout manager and adapter for broadcast bulletin
 * items. Every constructor calls initView. initView installs SmoothLinearLayoutManager, whose
 * smooth scrolls take a fixed 80ms per scroll segment, and an AutoScrollAdapter that renders each
 * HomeBroadcastItemData through a BulletinItemView. Items come from the public adapter.items list.
 * cancelScroll removes a posted scrollWorker from the view's queue, and onDetachedFromWindow calls
 * it when the view leaves the window.
 */
package com.quavatro.cyvozo.business.main.home.ui.view;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.PointF;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.LinearSmoothScroller;
import androidx.recyclerview.widget.RecyclerView;

import com.quavatro.cyvozo.business.main.home.model.entity.HomeBroadcastContentModel;

import java.util.ArrayList;
import java.util.List;

public class AutoScrollRecyclerView extends RecyclerView {
    private static final float DPI = Resources.getSystem().getDisplayMetrics().density;
    public AutoScrollAdapter adapter;
    public ScrollTask scrollWorker;

    public AutoScrollRecyclerView(Context context) {
        super(context);
        initView(context);
    }

    public AutoScrollRecyclerView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        initView(context);
    }

    public AutoScrollRecyclerView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView(context);
    }

    /**
     * Final because every constructor calls it, so a subclass cannot replace this setup.
     */
    public final void initView(Context context) {
        LinearLayoutManager layoutManager = new SmoothLinearLayoutManager(context);
        setLayoutManager(layoutManager);
        adapter = new AutoScrollAdapter();
        setAdapter(adapter);

        addOnScrollListener(new OnScrollListener() {
            @Override
            public void onScrollStateChanged(@NonNull RecyclerView recyclerView, int newState) {
                String message = "----- new state = " + newState + " ------";
            }
        });
    }


    /**
     * Removes only a pending post of scrollWorker, and does nothing when none is assigned. It does
     * not stop a smooth scroll that is already running.
     */
    public void cancelScroll() {
        if (scrollWorker != null) {
            removeCallbacks(scrollWorker);
        }
    }

    public ScrollTask getScrollWorker() {
        return scrollWorker;
    }

    /**
     * Cancelling before super.onDetachedFromWindow keeps a posted scrollWorker from running after
     * the view is detached.
     */
    @Override
    public void onDetachedFromWindow() {
        cancelScroll();
        super.onDetachedFromWindow();
    }

    public static final class SmoothLinearLayoutManager extends LinearLayoutManager {

        public SmoothLinearLayoutManager(Context context) {
            super(context);
        }

        /**
         * Replaces the default smooth scroll with a LinearSmoothScroller whose
         * calculateTimeForScrolling returns 80 for any distance. Every segment of the scroll
         * therefore takes 80ms however far it moves. The direction still comes from this layout
         * manager's computeScrollVectorForPosition.
         */
        @Override
        public void smoothScrollToPosition(RecyclerView recyclerView, RecyclerView.State state, int position) {
            LinearSmoothScroller linearSmoothScroller =
                    new LinearSmoothScroller(recyclerView.getContext()) {
                        @Nullable
                        @Override
                        public PointF computeScrollVectorForPosition(int targetPosition) {
                            return SmoothLinearLayoutManager.this.computeScrollVectorForPosition(targetPosition);
                        }

                        @Override
                        public int calculateTimeForScrolling(int dx) {
                            return 80;
                        }
                    };
            linearSmoothScroller.setTargetPosition(position);
            startSmoothScroll(linearSmoothScroller);
        }
    }


    public static final class ScrollTask implements Runnable {
        @Override
        public void run() {

        }
    }

    public static class AutoScrollAdapter extends RecyclerView.Adapter<AutoScrollAdapter.ItemHolder> {
        public List<HomeBroadcastContentModel.HomeBroadcastItemData> items = new ArrayList<>();

        /**
         * Requires position < items.size(). The list is read directly, so any change to items
         * needs a matching adapter notify call before RecyclerView sees it.
         */
        @Override
        public void onBindViewHolder(@NonNull ItemHolder holder, int position) {
            HomeBroadcastContentModel.HomeBroadcastItemData itemData = items.get(position);
            String message = "bindView position : " + position + ", data = " + itemData.toString();
            holder.bulletinView.bind(itemData);
        }

        @NonNull
        @Override
        public ItemHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            return ItemHolder.create(parent);
        }

        @Override
        public int getItemCount() {
            return items.size();
        }

        public static class ItemHolder extends RecyclerView.ViewHolder {
            public BulletinItemView bulletinView;

            /**
             * The cast holds for holders built by create, which always passes a BulletinItemView.
             */
            public ItemHolder(View itemView) {
                super(itemView);
                bulletinView = (BulletinItemView) itemView;
            }

            /**
             * Builds the bulletin view in code instead of inflating a layout, so it receives the
             * layout manager's default layout params when attached.
             */
            public static ItemHolder create(ViewGroup parent) {
                BulletinItemView itemView = new BulletinItemView(parent.getContext());
                return new ItemHolder(itemView);
            }
        }
    }
}
