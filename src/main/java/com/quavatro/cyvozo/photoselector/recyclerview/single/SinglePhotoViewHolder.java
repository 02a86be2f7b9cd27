/*
 * One cell of the single-select grid. create inflates the single-photo item layout with the given
 * size, and bind loads the photo from its file path and sends taps on the whole cell to the
 * callback with the bound position.
 */
package com.quavatro.cyvozo.photoselector.recyclerview.single;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.facebook.imagepipeline.request.ImageRequest;
import com.quavatro.cyvozo.photoselector.R;
import com.quavatro.cyvozo.photoselector.album.PhotoInfo;

import app.core.module.photo.callback.single.SinglePhotoCallback;
import app.core.module.photo.util.ImageLoader;

public class SinglePhotoViewHolder extends RecyclerView.ViewHolder {

    public SimpleDraweeView imageView;

    public int imageSize;

    public SinglePhotoViewHolder(View itemView, int imageSize) {
        super(itemView);
        this.imageSize = imageSize;
        imageView = itemView.findViewById(R.id.image);
    }

    public static SinglePhotoViewHolder create(ViewGroup parent, int imageSize) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.layout_single_photo_item, parent, false);
        SinglePhotoViewHolder viewHolder = new SinglePhotoViewHolder(view, imageSize);
        return viewHolder;
    }

    public void bind(PhotoInfo photoInfo, int position, SinglePhotoCallback callback) {
        ImageLoader.loadImage(imageView, "file://" + photoInfo.path, imageSize, imageSize, ImageRequest.CacheChoice.SMALL);
        // A new listener is set on each bind, so a recycled cell reports the photo it now shows
        // rather than an earlier one.
        itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                callback.onPhotoClick(position, photoInfo);
            }
        });
    }

}
