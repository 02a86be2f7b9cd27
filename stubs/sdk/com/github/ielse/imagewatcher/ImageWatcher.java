// Stand-in for ImageWatcher (not served): a full-screen FrameLayout with a ViewPager of pictures, each loaded
// through the caller's Loader; a tap closes it, a long press tells the long-press listener, and the state
// listener hears it open and close.
package com.github.ielse.imagewatcher;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;

import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import java.util.ArrayList;
import java.util.List;

public class ImageWatcher extends FrameLayout {
    public static final int STATE_ENTER_DISPLAYING = 3;
    public static final int STATE_EXIT_HIDING = 4;

    private final ViewPager viewPager;
    private final List<Uri> urlList = new ArrayList<>();
    private Loader loader;
    private int errorImageRes;
    private OnPictureLongPressListener onPictureLongPressListener;
    private OnStateChangedListener onStateChangedListener;

    public ImageWatcher(Context context) {
        this(context, null);
    }

    public ImageWatcher(Context context, AttributeSet attrs) {
        super(context, attrs);
        setBackgroundColor(Color.BLACK);
        setVisibility(GONE);
        viewPager = new ViewPager(context);
        viewPager.setId(View.generateViewId());
        addView(viewPager, new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
    }

    public interface Loader {
        void load(Context context, Uri uri, LoadCallback lc);
    }

    public interface LoadCallback {
        void onResourceReady(Drawable resource);

        void onLoadStarted(Drawable placeholder);

        void onLoadFailed(Drawable errorDrawable);
    }

    public interface OnPictureLongPressListener {
        void onPictureLongPress(ImageView v, Uri uri, int pos);
    }

    public interface OnStateChangedListener {
        void onStateChangeUpdate(ImageWatcher imageWatcher, ImageView clicked, int position, Uri uri, float animatedValue, int actionTodo);

        void onStateChanged(ImageWatcher imageWatcher, int position, Uri uri, int actionBegin);
    }

    public void setLoader(Loader loader) {
        this.loader = loader;
    }

    public void setErrorImageRes(int resErrorImage) {
        errorImageRes = resErrorImage;
    }

    public void setOnPictureLongPressListener(OnPictureLongPressListener listener) {
        onPictureLongPressListener = listener;
    }

    public void setOnStateChangedListener(OnStateChangedListener listener) {
        onStateChangedListener = listener;
    }

    /**
     * This stub opens at once with no enter animation. It reports the opening with a single update
     * whose clicked view is null and whose animated value is 1, where ImageWatcher animates in and
     * sends updates as the animation runs.
     */
    public void show(List<Uri> urlList, int initPos) {
        this.urlList.clear();
        this.urlList.addAll(urlList);
        viewPager.setAdapter(new PagerAdapter() {
            @Override
            public int getCount() {
                return ImageWatcher.this.urlList.size();
            }

            @Override
            public boolean isViewFromObject(View view, Object object) {
                return view == object;
            }

            @Override
            public Object instantiateItem(ViewGroup container, int position) {
                ImageView imageView = page(position);
                container.addView(imageView, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
                return imageView;
            }

            @Override
            public void destroyItem(ViewGroup container, int position, Object object) {
                container.removeView((View) object);
            }
        });
        viewPager.setCurrentItem(initPos, false);
        setVisibility(VISIBLE);
        notifyState(initPos, STATE_ENTER_DISPLAYING);
    }

    /**
     * Each page is a plain ImageView, so a picture cannot be pinched, zoomed or dragged down to
     * close as in ImageWatcher; a tap closes the whole viewer instead.
     */
    private ImageView page(int position) {
        ImageView imageView = new ImageView(getContext());
        imageView.setScaleType(ImageView.ScaleType.FIT_CENTER);
        Uri uri = urlList.get(position);
        imageView.setOnClickListener(v -> handleBackPressed());
        imageView.setOnLongClickListener(v -> {
            if (onPictureLongPressListener != null) onPictureLongPressListener.onPictureLongPress(imageView, uri, position);
            return true;
        });
        if (loader != null) {
            loader.load(getContext(), uri, new LoadCallback() {
                @Override
                public void onResourceReady(Drawable resource) {
                    imageView.setImageDrawable(resource);
                }

                @Override
                public void onLoadStarted(Drawable placeholder) {
                    imageView.setImageDrawable(placeholder);
                }

                @Override
                public void onLoadFailed(Drawable errorDrawable) {
                    if (errorDrawable != null) imageView.setImageDrawable(errorDrawable);
                    else if (errorImageRes != 0) imageView.setImageResource(errorImageRes);
                }
            });
        }
        return imageView;
    }

    /** Closes the viewer when it is open; true if it was. */
    public boolean handleBackPressed() {
        // The viewer hides at once, with no exit animation.
        if (getVisibility() != VISIBLE) return false;
        setVisibility(GONE);
        notifyState(viewPager.getCurrentItem(), STATE_EXIT_HIDING);
        return true;
    }

    private void notifyState(int position, int state) {
        if (onStateChangedListener == null || position >= urlList.size()) return;
        Uri uri = urlList.get(position);
        onStateChangedListener.onStateChangeUpdate(this, null, position, uri, 1f, state);
        onStateChangedListener.onStateChanged(this, position, uri, state);
    }
}
