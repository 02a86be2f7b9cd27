/*
 * Backs a multi-select photo grid. Each cell's holder reports taps back to this adapter, which
 * keeps selectedList and each PhotoInfo's isSelected flag in step, caps selections at maxCount,
 * and then forwards the event to the outer callback. The order of selectedList gives the numbers
 * drawn on the cells, so each toggle decides whether one cell or the whole grid must be redrawn.
 * setAlbum swaps in an album's own lists, so later selections land in that album.
 */
package com.quavatro.cyvozo.photoselector.recyclerview.multiple;

import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.quavatro.cyvozo.photoselector.album.PhotoAlbum;
import com.quavatro.cyvozo.photoselector.album.PhotoInfo;

import app.core.module.photo.callback.multiple.MultiplePhotoCallback;

import java.util.ArrayList;
import java.util.List;

public class MultiplePhotoAdapter extends RecyclerView.Adapter<MultiplePhotoViewHolder> implements MultiplePhotoCallback {

    public List<PhotoInfo> photoList;

    public int imageSize;

    public MultiplePhotoCallback callback;

    public int maxCount;

    public ArrayList<PhotoInfo> selectedList = new ArrayList<>();

    public MultiplePhotoAdapter(List<PhotoInfo> photoList, int maxCount, int imageSize, MultiplePhotoCallback callback) {
        this.photoList = photoList;
        this.imageSize = imageSize;
        this.callback = callback;
        this.maxCount = maxCount;
    }

    @NonNull
    @Override
    public MultiplePhotoViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return MultiplePhotoViewHolder.create(parent, imageSize);
    }

    @Override
    public void onBindViewHolder(@NonNull MultiplePhotoViewHolder holder, int position) {
        holder.bind(photoList.get(position), position, selectedList, maxCount, this);
    }

    @Override
    public int getItemCount() {
        return photoList == null ? 0 : photoList.size();
    }

    @Override
    public void onPhotoClick(int position, PhotoInfo photoInfo) {
        if (callback != null) {
            callback.onPhotoClick(position, photoInfo);
        }
    }

    @Override
    public void onMaxReached(int position, int currCount, int maxCount) {

    }

    @Override
    public void onToggleSelect(int position, int currCount, int maxCount) {
        // This is the size before the change. Together with index, it tells whether the removed
        // photo was the last-numbered one and whether the grid was full.
        int preIndex = selectedList.size();
        PhotoInfo photoInfo = photoList.get(position);
        int index = selectedList.indexOf(photoInfo);
        if (photoInfo.isSelected) {
            selectedList.remove(photoInfo);
            photoInfo.isSelected = false;
            // Redrawing one cell is enough only when no numbers shift and no covers must be
            // lifted. With A, B and C picked and a limit of 9, dropping C redraws only C, dropping
            // A renumbers B and C, and dropping any photo at the limit removes covers everywhere.
            if (index == preIndex - 1 && preIndex != this.maxCount) {
                notifyItemChanged(position);
            } else {
                notifyDataSetChanged();
            }
        } else {
            if (selectedList.size() < this.maxCount) {
                selectedList.add(photoInfo);
                photoInfo.isSelected = true;
                // Reaching the limit puts a cover over every unselected cell, so all cells are
                // redrawn.
                if (selectedList.size() == this.maxCount) {
                    notifyDataSetChanged();
                } else {
                    notifyItemChanged(position);
                }
            } else {
                if (callback != null) callback.onMaxReached(position, selectedList.size(), this.maxCount);
            }
        }
        // Runs after every toggle, including a refused one, and reports the adapter's own count
        // and limit instead of the arguments it received.
        if (callback != null) {
            callback.onToggleSelect(position, selectedList.size(), this.maxCount);
        }
    }

    public ArrayList<PhotoInfo> getSelectedList() {
        return selectedList;
    }

    public void setAlbum(PhotoAlbum album, boolean clear) {
        this.photoList = album.photoList;
        this.selectedList = album.selectedList;
        if (clear) {
            for (PhotoInfo photoInfo  : photoList) {
                photoInfo.isSelected = false;
            }
            // This empties the album's own selection list, since the adapter now holds that same
            // object.
            selectedList.clear();
        }
        notifyDataSetChanged();
    }

}
