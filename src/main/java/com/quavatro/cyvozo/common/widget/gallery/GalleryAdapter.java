/*
 * Backs a grid of local media items in which the user picks images, numbering them in the order
 * they were picked. Each item's type chooses the cell: 1 gives an image cell, 2 a video cell,
 * anything else a plain cell that only handles taps. Image and video cells read the shared
 * selectedItems list, selectedCount and maxSelectable to decide their badge and whether a grey
 * cover marks them disabled. Tapping an image's select frame toggles it in selectedItems,
 * refreshes one cell or the whole grid, and reports the new count through the listener.
 */
package com.quavatro.cyvozo.common.widget.gallery;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.ixvivo.starstar.R;
import com.facebook.drawee.view.SimpleDraweeView;
import com.facebook.imagepipeline.request.ImageRequest;
import com.quavatro.cyvozo.base.ui.recycleview.adapter.BaseRecyclerAdapter;
import com.quavatro.cyvozo.base.ui.recycleview.helper.BaseRecycleViewHolder;
import com.quavatro.meelivevideo.VideoManager;

import app.base.AppContext;
import com.quavatro.cyvozo.base.utils.android.ClickUtils;
import modules.base.common.kit.app.utils.ListUtils;
import app.util2.DensityUtils;
import app.fresco.util.FrescoLoader;
import app.user.home.view.ToastHelper;
import rx.subscriptions.CompositeSubscription;

import java.util.ArrayList;
import java.util.List;

public class GalleryAdapter extends BaseRecyclerAdapter<GalleryMediaItem> {
    public CompositeSubscription subscriptions = new CompositeSubscription();
    /**
     * Thumbnail edge in pixels, a sixth of the screen width: a 1080px-wide screen gives 1080 / 3 /
     * 2 = 180. It is used for both width and height when decoding.
     */
    public int thumbSize = DensityUtils.getScreenWidth(AppContext.getContext()) / 3 / 2;

    public VideoManager videoManager;
    /**
     * Kept in pick order, so an item's index plus one is the number on its badge.
     */
    public List<GalleryMediaItem> selectedItems = new ArrayList<>();
    public int selectedCount = 0;
    /**
     * Cap on images picked in this grid; setSelectedCount lowers it from 9.
     */
    public int maxSelectable = 9;
    public OnItemClickListener itemClickListener;

    public GalleryAdapter(Context context) {
        super(context);
    }

    @Override
    public int getItemCount() {
        List<GalleryMediaItem> dataList = getDataList();
        return dataList == null ? 0 : dataList.size();
    }

    @Override
    public int getItemViewType(int position) {
        List<GalleryMediaItem> dataList = getDataList();
        // An empty list or an out-of-range position gives type 0, which onCreateItemViewHolder
        // turns into a plain BaseHolder.
        if (ListUtils.isEmpty(dataList) || position >= dataList.size()) return 0;

        GalleryMediaItem mediaItem = dataList.get(position);
        if (mediaItem == null) return 0;

        return mediaItem.type;
    }

    @Override
    public BaseRecycleViewHolder onCreateItemViewHolder(ViewGroup parent, int viewType) {
        switch (viewType) {
            case 1:
                return new ImageHolder(inflater.inflate(R.layout.h4, parent, false));
            case 2:
                return new VideoHolder(inflater.inflate(R.layout.h5, parent, false));
        }

        // Unknown types reuse the image layout but bind no image or selection state.
        return new BaseHolder(inflater.inflate(R.layout.h4, parent, false));
    }

    public void setOnItemClickListener(OnItemClickListener l) {
        this.itemClickListener = l;
    }

    public GalleryMediaItem getItem(int position) {
        List<GalleryMediaItem> dataList = getDataList();
        // Returns null past the end; the image and video holders stop binding on null, while
        // BaseHolder still sets its click listener.
        if (ListUtils.isEmpty(dataList) || position >= dataList.size()) return null;

        return dataList.get(position);
    }

    public List<GalleryMediaItem> getSelectedItems() {
        return selectedItems;
    }

    @Override
    public void onBindViewHolder(BaseRecycleViewHolder holder, int position) {
        holder.bindData(getItem(position), position);
    }

    public void release() {
        if (subscriptions != null) {
            subscriptions.clear();
        }

        if (videoManager != null) {
            videoManager = null;
        }
    }

    /**
     * 已选数量，剩余可选上限为 9 减去该值
     */
    public void setSelectedCount(int selectedCount) {
        // Example: setSelectedCount(3) leaves maxSelectable at 9 - 3 = 6 for this grid.
        this.selectedCount = selectedCount;
        this.maxSelectable = 9 - selectedCount;
    }

    public void setSelectedItems(List<GalleryMediaItem> selectedItems) {
        // Stores the given list itself, so later taps add to and remove from the caller's list.
        this.selectedItems = selectedItems;
    }

    /**
     * onItemClick fires on a tap on the cell body; updateCompleteButton gets the size of
     * selectedItems after each toggle.
     */
    public interface OnItemClickListener {
        void onItemClick(int position, GalleryMediaItem galleryMediaItem);

        void updateCompleteButton(int count);
    }


    public class BaseHolder extends BaseRecycleViewHolder<GalleryMediaItem> {
        public SimpleDraweeView imageView;
        public View coverView;

        public BaseHolder(View itemView) {
            super(itemView);
            imageView = (SimpleDraweeView) findView(com.rey.material.R.id.image);
            coverView = findView(R.id.cover);

        }

        @Override
        public void bindData(final GalleryMediaItem mediaItem, final int position) {

            // The listener is set again on every bind. It reads getAdapterPosition at tap time,
            // not the bound position. Taps for which ClickUtils.isFastClick(v) is true are
            // dropped.
            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (ClickUtils.isFastClick(v))
                        return;
                    if (itemClickListener != null) {
                        itemClickListener.onItemClick(getAdapterPosition(), mediaItem);
                    }
                }
            });
        }
    }

    public class VideoHolder extends BaseHolder {

        public VideoHolder(View itemView) {
            super(itemView);
            TextView timeText = (TextView) findView(R.id.tv_time);
        }

        @Override
        public void bindData(GalleryMediaItem mediaItem, int position) {
            super.bindData(mediaItem, position);

            if (mediaItem == null) return;
            // Reset first because holders are recycled and could still show another item's cover.
            mediaItem.disable = false;
            coverView.setVisibility(View.GONE);
            // A video is covered and disabled while any image is picked here, while selectedCount
            // is non-zero, or when the item has durationLimit set.
            if (!ListUtils.isEmpty(selectedItems) || 0 != selectedCount || mediaItem.durationLimit) {
                mediaItem.disable = true;
                coverView.setVisibility(View.VISIBLE);
            }
        }


    }


    public class ImageHolder extends BaseHolder {
        public TextView selectText;
        public FrameLayout selectFrame;

        public ImageHolder(View v) {
            super(v);
            selectFrame = (FrameLayout) findView(R.id.select_frame);
            selectText = (TextView) findView(R.id.tv_select);

        }


        @Override
        public void bindData(final GalleryMediaItem mediaItem, final int position) {
            super.bindData(mediaItem, position);

            if (mediaItem == null) return;

            // Loads the local path as a file URI, decoded to a thumbSize square, through the small
            // image cache.
            FrescoLoader.loadSized(imageView, "file://" + mediaItem.picUrl, ImageRequest.CacheChoice.SMALL, thumbSize, thumbSize);
            // True only when the list size equals the cap exactly.
            boolean maxReached = selectedItems.size() == maxSelectable;

            // Cleared before the checks below because a recycled holder may carry state from an
            // earlier item.
            mediaItem.disable = false;
            coverView.setVisibility(View.GONE);
            if (mediaItem.isSelected) {
                selectText.setSelected(true);
                // Example: with A, B and C picked in that order, C shows "3".
                int index = selectedItems.indexOf(mediaItem);
                selectText.setText(String.valueOf(index + 1));

            } else {
                selectText.setSelected(false);
                selectText.setText("");
                // Once the cap is reached, every unpicked image is covered so no more can be
                // chosen.
                if (maxReached) {
                    mediaItem.disable = true;
                    coverView.setVisibility(View.VISIBLE);
                }
            }

            selectFrame.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (ClickUtils.isFastClick(v))
                        return;

                    if (mediaItem.disable) {
                        // The toast only appears when the cap is the reason for the block, showing
                        // the cap in the message.
                        if (maxSelectable == selectedItems.size())
                            ToastHelper.showPlain(AppContext.getString(R.string.ox, maxSelectable));

                        return;
                    }

                    boolean selected = mediaItem.isSelected;

                    mediaItem.isSelected = !selected;
                    if (!selected) {
                        selectedItems.add(mediaItem);
                        int size = selectedItems.size();
                        // Reaching the cap must cover every unpicked cell. The first pick (size 1)
                        // must cover every video cell, since videos check for a non-empty
                        // selectedItems. Both cases need a full refresh; any other add changes
                        // only this cell.
                        if (size == maxSelectable || size == 1) {
                            notifyDataSetChanged();
                        } else {
                            // Uses the position captured at bind time.
                            notifyItemChanged(position);
                        }
                    } else {
                        int size = selectedItems.size();
                        // Size is read before removal. If the item is not last in pick order, the
                        // badges after it shift down: removing A from A, B, C makes B "1" and C
                        // "2". Leaving the cap uncovers cells, and emptying the list re-enables
                        // videos. Each of these needs a full refresh; only removing the last pick
                        // below the cap refreshes just this cell.
                        if ((selectedItems.indexOf(mediaItem) != size - 1) || size == maxSelectable || size == 1) {
                            selectedItems.remove(mediaItem);
                            notifyDataSetChanged();
                        } else {
                            selectedItems.remove(mediaItem);
                            notifyItemChanged(position);
                        }
                    }

                    if (itemClickListener != null) {
                        itemClickListener.updateCompleteButton(selectedItems.size());
                    }
                }
            });

        }


    }


}
