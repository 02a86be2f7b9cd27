/*
 * Backs a single-select photo grid. It builds a holder for each cell, binds the photo at each
 * position with itself as the click target, and relays each photo tap to the outer callback if one
 * is set.
 */
package com.quavatro.cyvozo.photoselector.recyclerview.single;

import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.quavatro.cyvozo.photoselector.album.PhotoAlbum;
import com.quavatro.cyvozo.photoselector.album.PhotoInfo;

import app.core.module.photo.callback.single.SinglePhotoCallback;

import java.util.List;

public class SinglePhotoAdapter extends RecyclerView.Adapter<SinglePhotoViewHolder> implements SinglePhotoCallback {

    public List<PhotoInfo> photoList;

    public int imageSize;

    public SinglePhotoCallback callback;

    public SinglePhotoAdapter(List<PhotoInfo> photoList, int imageSize, SinglePhotoCallback callback) {
        this.photoList = photoList;
        this.imageSize = imageSize;
        this.callback = callback;
    }

    @NonNull
    @Override
    public SinglePhotoViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return SinglePhotoViewHolder.create(parent, imageSize);
    }

    @Override
    public void onBindViewHolder(@NonNull SinglePhotoViewHolder holder, int position) {
        holder.bind(photoList.get(position), position, this);
    }

    @Override
    public int getItemCount() {
        // A null list shows an empty grid rather than failing.
        return photoList == null ? 0 : photoList.size();
    }

    @Override
    public void onPhotoClick(int position, PhotoInfo photoInfo) {
        // Taps are dropped when no callback was given.
        if (callback != null) {
            callback.onPhotoClick(position, photoInfo);
        }
    }

    /**
     * Replaces the whole list and redraws every cell; album must not be null.
     */
    public void setAlbum(PhotoAlbum album) {
        this.photoList = album.photoList;
        notifyDataSetChanged();
    }

}
