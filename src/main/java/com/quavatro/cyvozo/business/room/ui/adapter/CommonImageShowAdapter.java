/*
 * Shows gallery media items as zoomable photo pages in a view pager built on
 * ImageBannerBasePagerAdapter. The base adapter asks createItemHolder for a PhotoPageHolder for
 * each page. The holder inflates its layout, finds the photo and progress views, and loads the
 * picture through loadImage. The static uiVisible flag is shared by every holder and every adapter
 * instance, and each tap on a photo flips it and reports the new value to the PanelControl.
 * setActionListener must be called before pages are created, because each holder copies the
 * listener when it is built.
 */
package com.quavatro.cyvozo.business.room.ui.adapter;

import android.content.Context;
import android.graphics.drawable.Animatable;
import android.net.Uri;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ProgressBar;

import com.ixvivo.starstar.R;
import com.facebook.drawee.backends.pipeline.Fresco;
import com.facebook.drawee.controller.BaseControllerListener;
import com.facebook.drawee.controller.ControllerListener;
import com.facebook.drawee.view.SimpleDraweeView;
import com.facebook.imagepipeline.common.ResizeOptions;
import com.facebook.imagepipeline.image.ImageInfo;
import com.facebook.imagepipeline.request.ImageRequest;
import com.facebook.imagepipeline.request.ImageRequestBuilder;
import com.quavatro.cyvozo.common.widget.gallery.GalleryMediaItem;
import com.quavatro.cyvozo.common.widget.photodraweeview.PhotoDraweeView;

import app.room.ui.callback.PanelControl;
import app.base.AppContext;
import app.core.base.util.widget.photo.PhotoTapListener;

public class CommonImageShowAdapter
        extends ImageBannerBasePagerAdapter<GalleryMediaItem> {
    /**
     * Static, so one tap state is shared across all pages and all adapters; it starts as true.
     */
    public static boolean uiVisible = true;
    public LayoutInflater inflater;
    public PanelControl actionListener;

    /**
     * Returns the value it stores, so a caller can set the flag and use it in one expression.
     */
    public static boolean setUiVisible(boolean v) {
        uiVisible = v;
        return v;
    }

    public static boolean isUiVisible() {
        return uiVisible;
    }

    public CommonImageShowAdapter(Context context, int maxWidth, int maxHeight) {
        super(maxWidth, maxHeight);
        inflater = LayoutInflater.from(context);
    }

    /**
     * Delegates unchanged to loadImageIfChanged, so repeat calls with the same url on the same
     * view do nothing.
     */
    public static void loadImage(SimpleDraweeView view, String url, int width, int height,
                                 ImageRequest.CacheChoice cacheChoice, ControllerListener listener) {
        loadImageIfChanged(view, url, width, height, cacheChoice, listener);
    }

    public static void loadImageIfChanged(SimpleDraweeView view, String url, int width, int height,
                                          ImageRequest.CacheChoice cacheChoice, ControllerListener listener) {
        // the url is kept as the view's tag so the same image is not requested again
        Object tag = view.getTag();
        // A null tag counts as the empty string. url must be non-null and any existing tag must be
        // a String, or this throws. A request is built only when url differs from the stored one.
        if (url.compareTo(tag != null ? (String) tag : "") != 0) {
            view.setTag(url);
            ImageRequest request = ImageRequestBuilder.newBuilderWithSource(Uri.parse(url))
                    .setCacheChoice(cacheChoice)
                    .setResizeOptions(new ResizeOptions(width, height, 10240.0F))
                    .build();
            // Passing the old controller lets Fresco reuse it instead of building a fresh one, and
            // the listener receives this request's callbacks.
            view.setController(Fresco.newDraweeControllerBuilder()
                    .setImageRequest(request)
                    .setOldController(view.getController())
                    .setControllerListener(listener)
                    .build());
        }
    }

    @Override
    public PageHolder<GalleryMediaItem> createItemHolder() {
        // The holder takes the listener's current value, so changing actionListener later does not
        // reach holders that already exist.
        return new PhotoPageHolder(inflater, maxWidth, maxHeight, actionListener);
    }

    @Override
    public int getCount() {
        // Overrides the base count, which becomes Integer.MAX_VALUE for more than one item. Here
        // pages run from 0 to size minus 1, and toRealPosition returns each position unchanged.
        return getItems().size();
    }

    public void setActionListener(PanelControl actionListener) {
        this.actionListener = actionListener;
    }

    public static class PhotoPageHolder
            extends PageHolder<GalleryMediaItem> {
        public PhotoDraweeView photoView;
        public ProgressBar progressBar;
        public final PanelControl listener;

        public PhotoPageHolder(LayoutInflater inflater, int maxWidth, int maxHeight, PanelControl listener) {
            super(inflater, maxWidth, maxHeight);
            this.listener = listener;
        }

        @Override
        public int getLayoutId() {
            return R.layout.da;
        }

        /**
         * Runs from the PageHolder constructor before this class's constructor body, so listener
         * is still null here. photoView and progressBar have no initializers, so the values set
         * here are kept; adding initializers would overwrite them.
         */
        @Override
        public void bindViews(View rootView) {
            if (this.rootView == null) return;
            photoView = (PhotoDraweeView) this.rootView.findViewById(R.id.photo_view);
            progressBar = (ProgressBar) this.rootView.findViewById(R.id.image_progress_bar);
        }

        @Override
        public void bindItem(GalleryMediaItem item, int idx) {
            if (item == null) return;
            // Items of type 2 get no photo: both views are hidden and no image or listeners are
            // set.
            if (item.type == 2) {
                photoView.setVisibility(View.GONE);
                progressBar.setVisibility(View.GONE);
            } else {
                photoView.setVisibility(View.VISIBLE);
                progressBar.setVisibility(View.VISIBLE);
                String url = item.picUrl;
                if (!url.startsWith("http") && !url.startsWith("https")) {
                    url = "file://" + url;
                }
                photoView.setOnViewTapListener(new PhotoTapListener() {
                    @Override
                    public void onViewTap(View view, float x, float y) {
                        setUiVisible(!isUiVisible());
                        listener.setLoading(isUiVisible());
                    }
                });
                photoView.setOnLongClickListener(new View.OnLongClickListener() {
                    @Override
                    public boolean onLongClick(View view) {
                        listener.show();
                        // Returning false leaves the long press unconsumed.
                        return false;
                    }
                });

                // Requests the image at screen size. Only onFinalImageSet is overridden, so the
                // progress bar shown above stays visible if the load fails.
                loadImage(photoView, url, AppContext.getDisplayMetrics().widthPixels, AppContext.getDisplayMetrics().heightPixels, ImageRequest.CacheChoice.DEFAULT, new BaseControllerListener<ImageInfo>() {
                    @Override
                    public void onFinalImageSet(String s, ImageInfo imageInfo, Animatable animatable) {
                        super.onFinalImageSet(s, imageInfo, animatable);

                        progressBar.setVisibility(View.GONE);
                        if (imageInfo == null) {
                            return;
                        }
                        // Custom zoom levels apply only to images narrower than the screen.
                        // Example with a 1080x1920 screen and a 540x960 image: scale is 2 and
                        // hScale is 0.5, so maximum zoom is 6, medium zoom is 2, and the start
                        // scale is 1, anchored at the top-left corner.
                        if (imageInfo.getWidth() < AppContext.getDisplayMetrics().widthPixels) {
                            final float scale = AppContext.getDisplayMetrics().widthPixels * 1f / imageInfo.getWidth();
                            final float hScale = imageInfo.getHeight() * 1f / AppContext.getDisplayMetrics().heightPixels;
                            photoView.setMaximumScale(scale * 3);
                            photoView.setMediumScale(scale);
                            // The start scale goes through post, so it runs later on the view's
                            // message queue rather than inside this callback.
                            photoView.post(new Runnable() {
                                @Override
                                public void run() {
                                    photoView.setScale(scale * hScale, 0, 0, false);
                                }
                            });
                        }
                        // Runs for every non-null image, narrow or not, and passes its real pixel
                        // size to the photo view.
                        photoView.update(imageInfo.getWidth(), imageInfo.getHeight());
                    }
                });
            }
        }

    }


}
