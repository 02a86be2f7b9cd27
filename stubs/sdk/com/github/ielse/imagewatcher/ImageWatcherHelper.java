// Stand-in for ImageWatcher (not served): puts an ImageWatcher over the activity's content on first show and
// passes the settings and the back key to it.
package com.github.ielse.imagewatcher;

import android.app.Activity;
import android.net.Uri;
import android.view.ViewGroup;

import java.util.List;

public class ImageWatcherHelper {
    private final Activity activity;
    private final ImageWatcher.Loader loader;
    private ImageWatcher imageWatcher;
    private int errorImageRes;
    private ImageWatcher.OnPictureLongPressListener onPictureLongPressListener;
    private ImageWatcher.OnStateChangedListener onStateChangedListener;

    private ImageWatcherHelper(Activity activity, ImageWatcher.Loader loader) {
        this.activity = activity;
        this.loader = loader;
    }

    public interface Provider {
        ImageWatcherHelper iwHelper();
    }

    public static ImageWatcherHelper with(Activity activity, ImageWatcher.Loader loader) {
        return new ImageWatcherHelper(activity, loader);
    }

    public ImageWatcherHelper setErrorImageRes(int errorImageRes) {
        this.errorImageRes = errorImageRes;
        return this;
    }

    public ImageWatcherHelper setOnPictureLongPressListener(ImageWatcher.OnPictureLongPressListener listener) {
        onPictureLongPressListener = listener;
        return this;
    }

    public ImageWatcherHelper setOnStateChangedListener(ImageWatcher.OnStateChangedListener listener) {
        onStateChangedListener = listener;
        return this;
    }

    public void show(List<Uri> urlList, int initPos) {
        watcher().show(urlList, initPos);
    }

    public boolean handleBackPressed() {
        return imageWatcher != null && imageWatcher.handleBackPressed();
    }

    private ImageWatcher watcher() {
        if (imageWatcher == null) {
            imageWatcher = new ImageWatcher(activity);
            imageWatcher.setLoader(loader);
            imageWatcher.setErrorImageRes(errorImageRes);
            imageWatcher.setOnPictureLongPressListener(onPictureLongPressListener);
            imageWatcher.setOnStateChangedListener(onStateChangedListener);
            ViewGroup content = activity.findViewById(android.R.id.content);
            content.addView(imageWatcher, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        }
        return imageWatcher;
    }
}
