/*
 * Pager adapter that shows each image path in a zoomable PhotoView. The constructor caches the
 * display size and its width-to-height ratio. instantiateItem inflates a page and asks ImageLoader
 * for the bitmap with the screen size as bounds, then scales the result to fit the screen. The
 * item-changing methods call notifyDataSetChanged, and getItemPosition makes the pager rebuild
 * every page afterwards.
 */
package com.quavatro.cyvozo.photoselector.preview;

import com.quavatro.cyvozo.photoselector.R;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Matrix;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.viewpager.widget.PagerAdapter;

import com.github.chrisbanes.photoview.PhotoView;

import app.core.module.photo.util.ImageLoader;

import java.util.List;

public class PhotoPreviewAdapter extends PagerAdapter {
    public Context context;
    public List<String> items;
    public int screenWidth;
    public int screenHeight;
    /**
     * Display width divided by height. For example, 1080x1920 gives 0.5625.
     */
    public float scaleRatio;

    public PhotoPreviewAdapter(Context context, List<String> items) {
        this.context = context;
        this.items = items;
        this.screenWidth = ImageLoader.getDisplayWidth(context);
        this.screenHeight = ImageLoader.getDisplayHeight(this.context);
        this.scaleRatio = (float)this.screenWidth * 1.0F / (float)this.screenHeight;
    }

    public void setListener(PreviewListener listener) {
    }

    /**
     * position must be a valid index, and the list must support set. setItems stores the caller's
     * list itself, so these edits also change that list.
     */
    public void updateItem(int position, String item) {
        this.items.set(position, item);
        this.notifyDataSetChanged();
    }

    public void removeItem(int position) {
        this.items.remove(position);
        this.notifyDataSetChanged();
    }

    public void setItems(List<String> items) {
        this.items = items;
        this.notifyDataSetChanged();
    }

    public int getCount() {
        // A null list counts as zero pages.
        return this.items == null ? 0 : this.items.size();
    }

    public boolean isViewFromObject(@NonNull View view, @NonNull Object object) {
        // Each page's key object is its inflated view.
        return view == object;
    }

    @NonNull
    public Object instantiateItem(@NonNull ViewGroup container, int position) {
        LayoutInflater inflater = LayoutInflater.from(container.getContext());
        View view = inflater.inflate(R.layout.layout_photo_preview_item, container, false);
        final PhotoView photoView = view.findViewById(R.id.photo_pager_item_iv);
        ImageLoader.loadBitmap(0,items.get(position),screenWidth,screenHeight,new ImageLoader.BitmapCallback(){

            @Override
            public void onBitmapLoaded(int i, Bitmap bitmap) {
                // Invalid bitmaps leave the page blank.
                if (ImageLoader.isValidBitmap(bitmap)) {
                    int imgWidth = bitmap.getWidth();
                    int imgHeight = bitmap.getHeight();
                    float scale;
                    // Fit the image to the screen along its limiting dimension
                    if (1.0f * (float) imgWidth / (float) imgHeight > getScaleRatio(PhotoPreviewAdapter.this)) {
                        // With a 1080x1920 screen (ratio 0.5625), a 2000x1000 image (ratio 2.0) is
                        // width-limited. Its scale is 1080/2000 = 0.54, which gives 1080x540. A
                        // 500x1000 image (ratio 0.5) takes the else branch. Its scale is 1920/1000
                        // = 1.92, which gives 960x1920.
                        scale = (float) getScreenWidth(PhotoPreviewAdapter.this) * 1.0F / (float) imgWidth;
                    } else {
                        scale = (float) getScreenHeight(PhotoPreviewAdapter.this) * 1.0F / (float) imgHeight;
                    }
                    Matrix matrix = new Matrix();
                    matrix.postScale(scale, scale);
                    // Makes a filtered, scaled copy of the whole bitmap.
                    Bitmap newBitmap = Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(), bitmap.getHeight(), matrix, true);
                    // Skips display if the layout has no view with this id.
                    if (null != photoView) {
                        photoView.setScaleType(ImageView.ScaleType.CENTER_INSIDE);
                        photoView.setImageBitmap(newBitmap);
                    }
                }
            }
        });
        // The view is both attached and returned, so destroyItem receives it as object and removes
        // it.
        container.addView(view);
        return view;
    }

    public void destroyItem(ViewGroup container, int position, Object object) {
        container.removeView((View)object);
    }

    // POSITION_NONE: recreate every page on notifyDataSetChanged
    public int getItemPosition(@NonNull Object object) {
        return -2;
    }

    /**
     * Static accessors the anonymous bitmap callback uses to read the cached screen values.
     */
    public static float getScaleRatio(PhotoPreviewAdapter adapter) {
        return adapter.scaleRatio;
    }

    public static int getScreenWidth(PhotoPreviewAdapter adapter) {
        return adapter.screenWidth;
    }

    public static int getScreenHeight(PhotoPreviewAdapter adapter) {
        return adapter.screenHeight;
    }

    public interface PreviewListener {
    }
}
