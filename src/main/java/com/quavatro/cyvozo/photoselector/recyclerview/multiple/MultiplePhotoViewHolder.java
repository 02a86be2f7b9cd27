/*
 * One cell of the multi-select grid. create inflates the item layout, and bind loads the
 * thumbnail, shows a cover when the selection is full and this photo is not in it, and numbers
 * selected photos by their place in selectedList. bind also wires taps on the cell and on its
 * select frame back to the callback, which the adapter passes as itself.
 */
package com.quavatro.cyvozo.photoselector.recyclerview.multiple;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.facebook.imagepipeline.request.ImageRequest;
import com.quavatro.cyvozo.photoselector.R;
import com.quavatro.cyvozo.photoselector.album.PhotoInfo;

import app.core.module.photo.callback.multiple.MultiplePhotoCallback;
import app.core.module.photo.util.ImageLoader;

import java.util.ArrayList;

public class MultiplePhotoViewHolder extends RecyclerView.ViewHolder {

    public SimpleDraweeView imageView;

    public View cover;

    public FrameLayout selectFrame;

    public TextView selectText;

    public int imageSize;

    public MultiplePhotoViewHolder(View itemView, int imageSize) {
        super(itemView);
        this.imageSize = imageSize;
        imageView = itemView.findViewById(R.id.image);
        cover = itemView.findViewById(R.id.cover);
        selectFrame = itemView.findViewById(R.id.select_frame);
        selectText = itemView.findViewById(R.id.tv_select);
    }

    public static MultiplePhotoViewHolder create(ViewGroup parent, int imageSize) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.layout_multiple_photo_item, parent, false);
        MultiplePhotoViewHolder viewHolder = new MultiplePhotoViewHolder(view, imageSize);
        return viewHolder;
    }

    public void bind(PhotoInfo photoInfo, int position, ArrayList<PhotoInfo> selectedList, int maxCount, MultiplePhotoCallback callback) {
        // The file path is turned into a file URI and decoded at imageSize square, using the small
        // image cache.
        ImageLoader.loadImage(imageView, "file://" + photoInfo.path, imageSize, imageSize, ImageRequest.CacheChoice.SMALL);
        int currCount = selectedList.size();
        // With maxCount 3 and three photos picked, every unselected cell gets the cover; selected
        // cells never do.
        if (!photoInfo.isSelected && currCount == maxCount) {
            cover.setVisibility(View.VISIBLE);
        } else {
            cover.setVisibility(View.GONE);
        }
        if (photoInfo.isSelected) {
            selectText.setSelected(true);
            int index = selectedList.indexOf(photoInfo);
            // Numbers start at 1, so the first selected photo shows "1" and the third shows "3".
            selectText.setText(String.valueOf(index + 1));
        } else {
            selectText.setSelected(false);
            selectText.setText("");
        }
        // The listeners capture the position and count as of this bind, and each new bind replaces
        // them with fresh ones.
        itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                callback.onPhotoClick(position, photoInfo);
            }
        });
        selectFrame.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                callback.onToggleSelect(position, currCount, maxCount);
            }
        });
    }

}
