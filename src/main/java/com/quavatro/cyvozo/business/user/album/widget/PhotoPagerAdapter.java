/*
 * Supplies pages to a ViewPager, one for each URL in urls, using the prebuilt view at the same
 * index in views, so views must hold at least as many entries as urls. Instantiating a page
 * attaches its view and fetches the image through FrescoLoader. The image is then scaled to fit
 * the viewWidth by viewHeight area and shown in the page's PhotoView. The page view itself is the
 * key object, so isViewFromObject compares by identity and destroyItem removes it directly.
 */
package com.quavatro.cyvozo.business.user.album.widget;

import android.graphics.Bitmap;
import android.graphics.Matrix;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.viewpager.widget.PagerAdapter;

import com.ixvivo.starstar.R;
import com.github.chrisbanes.photoview.PhotoView;

import app.image2.BitmapUtils;
import app.fresco.util.FrescoLoader;

import java.util.List;

public class PhotoPagerAdapter extends PagerAdapter {

    public List<View> views;
    public List<String> urls;
    public float aspectRatio;
    public int viewWidth;
    public int viewHeight;

    @Override
    public void destroyItem(@NonNull ViewGroup container, int position, @NonNull Object object) {
        container.removeView((View) object);
    }

    @Override
    public int getCount() {
        return urls != null ? urls.size() : 0;
    }

    @Override
    public boolean isViewFromObject(@NonNull View view, @NonNull Object object) {
        return view == object;
    }

    @NonNull
    @Override
    public Object instantiateItem(@NonNull ViewGroup container, int position) {
        final View view = views.get(position);
        final PhotoView photoView = view.findViewById(R.id.photo_pager_item_iv);
        container.addView(view);
        FrescoLoader.loadBitmap(0, urls.get(position), viewWidth, viewWidth, new FrescoLoader.LoadCallback() {
            @Override
            public void onBitmapLoaded(int i, Bitmap bitmap) {
                if (BitmapUtils.isBitmapValid(bitmap)) {
                    int width = bitmap.getWidth();
                    int height = bitmap.getHeight();
                    float scaleX;
                    float scaleY;
                    // A bitmap wider than aspectRatio is scaled to viewWidth; any other bitmap is
                    // scaled to viewHeight. Example with aspectRatio 0.75 and a 720 by 960 area:
                    // 1000 by 500 scales by 0.72 to 720 by 360, and 300 by 600 scales by 1.6 to
                    // 480 by 960.
                    if (width * 1.0f / height > aspectRatio) {
                        // 根据宽缩放
                        scaleX = 1.0f * viewWidth / width;
                        scaleY = scaleX;
                    } else {
                        // 根据高缩放
                        scaleY = 1.0f * viewHeight / height;
                        scaleX = scaleY;
                    }

                    Matrix matrix = new Matrix();
                    matrix.postScale(scaleX, scaleY);
                    Bitmap newBm = Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(), bitmap.getHeight(), matrix, true);
                    if (photoView != null) {
                        photoView.setScaleType(ImageView.ScaleType.CENTER_INSIDE);
                        photoView.setImageBitmap(newBm);
                    }
                }
            }
        });
        return view;
    }

    @Override
    public int getItemPosition(@NonNull Object object) {
        // POSITION_NONE makes the pager rebuild every page on notifyDataSetChanged instead of
        // keeping the pages it already has.
        return PagerAdapter.POSITION_NONE;
    }
}
