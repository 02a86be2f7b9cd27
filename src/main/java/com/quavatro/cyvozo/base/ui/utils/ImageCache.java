/*
 * Loads images into Fresco SimpleDraweeView widgets from network URLs, local files, resources and
 * drawables. It also has helpers that fetch bitmaps, prefetch into the memory cache and copy
 * files. Most view loaders follow one path: skip the work when the view tag already equals the URL
 * and the view has a drawable, store the URL as the new tag, build an ImageRequest with the given
 * cache choice and options, wrap it in a controller that reuses the view's old controller, set
 * that on the view, and hand view and URL to NetImageUrlChecker.checkViewAndUrl. The view tag is
 * shared state between calls and must hold a String or null, because each of those checks casts
 * it. The bitmap helpers answer through BitmapLoadListener on the UI thread, with null standing
 * for a failed load.
 */
package com.quavatro.cyvozo.base.ui.utils;

import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Build;
import android.text.TextUtils;

import androidx.core.content.ContextCompat;

import com.facebook.common.executors.UiThreadImmediateExecutorService;
import com.facebook.common.memory.PooledByteBuffer;
import com.facebook.common.references.CloseableReference;
import com.facebook.common.util.UriUtil;
import com.facebook.datasource.BaseDataSubscriber;
import com.facebook.datasource.DataSource;
import com.facebook.drawee.backends.pipeline.Fresco;
import com.facebook.drawee.backends.pipeline.PipelineDraweeController;
import com.facebook.drawee.backends.pipeline.PipelineDraweeControllerBuilder;
import com.facebook.drawee.controller.BaseControllerListener;
import com.facebook.drawee.controller.ControllerListener;
import com.facebook.drawee.drawable.ScalingUtils;
import com.facebook.drawee.generic.GenericDraweeHierarchy;
import com.facebook.drawee.generic.GenericDraweeHierarchyBuilder;
import com.facebook.drawee.interfaces.DraweeController;
import com.facebook.drawee.view.SimpleDraweeView;
import com.facebook.imagepipeline.common.ImageDecodeOptions;
import com.facebook.imagepipeline.common.ImageDecodeOptionsBuilder;
import com.facebook.imagepipeline.common.Priority;
import com.facebook.imagepipeline.common.ResizeOptions;
import com.facebook.imagepipeline.core.ImagePipeline;
import com.facebook.imagepipeline.datasource.BaseBitmapDataSubscriber;
import com.facebook.imagepipeline.image.CloseableImage;
import com.facebook.imagepipeline.image.ImageInfo;
import com.facebook.imagepipeline.postprocessors.IterativeBoxBlurPostProcessor;
import com.facebook.imagepipeline.request.ImageRequest;
import com.facebook.imagepipeline.request.ImageRequestBuilder;
import com.facebook.imagepipeline.request.Postprocessor;

import java.io.Closeable;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.nio.channels.FileChannel;

import rx.Observable;
import rx.Subscription;
import rx.functions.Actions;

public class ImageCache {
    /**
     * Passed to the image pipeline as the caller context for the prefetch and fetch calls below.
     */
    private static final String TAG = ImageCache.class.getSimpleName();

    public static final String FrescoLocalFileURI = "file://";
    public static final String FrescoLocalDrawableURI = "res://com.quavatro.cyvozo/";

    // 预设图片的大小，放在这里
    public static final int IMG_USER_TYPE_CACHE = 100;
    public static final int IMG_HALF_QUALITY = 300;
    public static final int IMG_HIGH_QUALITY = 600;
    public static final int IMG_VIDEO_HIGH_QUALITY = 320;
    public static final int IMG_VIDEO_WIDTH_QUALITY = 184;
    public static final int GAME_PIC_HEIGHT = 160;
    public static final int GAME_PIC_WIDTH = 284;

    /**
     * Loads a network URL and reports the load events to controllerListener. There is no null or
     * empty check here, so view and url must be non-null before the tag comparison runs.
     */
    public static void updateImageFromNetWithListener(SimpleDraweeView contentImgView, String url, ImageRequest.CacheChoice cacheChoice,
            BaseControllerListener<ImageInfo> controllerListener) {
        // Skips the reload when the view tag already equals url and the view has a drawable. A
        // null tag compares as the empty string, so a non-empty url always goes on for a fresh
        // view. Example: tag a.jpg with url a.jpg and an image shown returns here, while url b.jpg
        // goes on.
        if (0 == url.compareTo(contentImgView.getTag() != null ? (String) contentImgView.getTag() : "") && null != contentImgView.getDrawable()) {
            return;
        }
        // The tag is written before the controller is built, so a later call with the same URL
        // hits the check above.
        contentImgView.setTag(url);
        ImageRequest request = ImageRequestBuilder.newBuilderWithSource(Uri.parse(url)).setCacheChoice(cacheChoice).build();
        // Passing the old controller lets Fresco reuse it for the new request instead of
        // allocating another one.
        DraweeController controller = ((PipelineDraweeControllerBuilder) Fresco.newDraweeControllerBuilder().setImageRequest(request).setOldController(contentImgView.getController()))
                .setControllerListener(controllerListener).build();
        contentImgView.setController(controller);
        //回调是否成功
        NetImageUrlChecker.checkViewAndUrl(contentImgView, url);
    }
    /**
     * Update image from net
     *
     * @param contentImgView target view
     * @param url image url
     */
    public static void updateImageFromNetwork(SimpleDraweeView contentImgView, String url, ImageRequest.CacheChoice cacheChoice) {
        // A null view or a null or empty URL returns with nothing changed, so the view keeps its
        // current image and tag.
        if (null == contentImgView || TextUtils.isEmpty(url)) {
            return;
        }
        if (0 == url.compareTo(contentImgView.getTag() != null ? (String) contentImgView.getTag() : "") && null != contentImgView.getDrawable()) {
            return;
        }
        contentImgView.setTag(url);
        ImageRequest request = ImageRequestBuilder.newBuilderWithSource(Uri.parse(url)).setCacheChoice(cacheChoice).build();
        DraweeController controller = Fresco.newDraweeControllerBuilder().setImageRequest(request).setOldController(contentImgView.getController()).build();
        contentImgView.setController(controller);

        //回调是否成功
        NetImageUrlChecker.checkViewAndUrl(contentImgView, url);
    }

    /**
     * Same flow as updateImageFromNetwork, but animated sources are shown as a still picture.
     */
    public static void updateStaticImageFromNetwork(SimpleDraweeView contentImgView, String url, ImageRequest.CacheChoice cacheChoice) {
        if (null == contentImgView || TextUtils.isEmpty(url)) {
            return;
        }
        if (0 == url.compareTo(contentImgView.getTag() != null ? (String) contentImgView.getTag() : "") && null != contentImgView.getDrawable()) {
            return;
        }
        contentImgView.setTag(url);
        // Forcing a static image makes the pipeline decode only the first frame of animated
        // sources such as GIF or animated WebP.
        ImageDecodeOptions imageDecodeOptions = new ImageDecodeOptionsBuilder().setForceStaticImage(true).build();
        ImageRequest request = ImageRequestBuilder.newBuilderWithSource(Uri.parse(url)).setCacheChoice(cacheChoice).setImageDecodeOptions(imageDecodeOptions).build();
        DraweeController controller = Fresco.newDraweeControllerBuilder().setImageRequest(request).setOldController(contentImgView.getController()).build();
        contentImgView.setController(controller);
        //回调是否成功
        NetImageUrlChecker.checkViewAndUrl(contentImgView, url);
    }

    /**
     * Shows the low-resolution URL while the high-resolution one loads. The tag and the skip check
     * use only uriHigh, so changing just uriLow does not cause a reload.
     */
    public static void updateImageFromLowToHighFromNetwork(SimpleDraweeView contentImgView, String uriLow, String uriHigh, ImageRequest.CacheChoice cacheChoice) {
        if (null == contentImgView || TextUtils.isEmpty(uriLow) || TextUtils.isEmpty(uriHigh)) {
            return;
        }
        if (0 == uriHigh.compareTo(contentImgView.getTag() != null ? (String) contentImgView.getTag() : "") && null != contentImgView.getDrawable()) {
            return;
        }
        contentImgView.setTag(uriHigh);
        ImageRequest requestLow = ImageRequestBuilder.newBuilderWithSource(Uri.parse(uriLow)).setCacheChoice(cacheChoice).build();
        ImageRequest requestHigh = ImageRequestBuilder.newBuilderWithSource(Uri.parse(uriHigh)).setCacheChoice(cacheChoice).build();
        // Fresco shows the result of requestLow until the image for requestHigh arrives, then
        // replaces it.
        DraweeController controller = Fresco.newDraweeControllerBuilder().setLowResImageRequest(requestLow).setImageRequest(requestHigh).setOldController(contentImgView.getController()).build();
        contentImgView.setController(controller);
        //回调是否成功
        NetImageUrlChecker.checkViewAndUrl(contentImgView, uriHigh);
    }

    /**
     * Update image from net
     *
     * @param contentImgView target view
     * @param url image url
     */
    public static void updateImageFromNetwork(SimpleDraweeView contentImgView, String url, ImageRequest.CacheChoice cacheChoice, String defaultImageColor, int defaultResId) {
        if (0 == url.compareTo(contentImgView.getTag() != null ? (String) contentImgView.getTag() : "") && null != contentImgView.getDrawable()) {
            return;
        }

        // Example: #FF0000 gives a non-zero int and a red placeholder, while an empty string, an
        // unparsable string or fully transparent #00000000 all give 0 and fall back to
        // defaultResId.
        int placeholderColor = getColor(defaultImageColor);

        Drawable drawable;
        if (placeholderColor == 0) {
            drawable = contentImgView.getContext().getResources().getDrawable(defaultResId);
        } else {
            drawable = new ColorDrawable(placeholderColor);
        }
        // An existing hierarchy is changed in place. A new one is built only when the view has
        // none, with the same 150 ms fade and the same drawable, center-cropped, for both the
        // placeholder and failure states.
        GenericDraweeHierarchy hierarchy = contentImgView.getHierarchy();
        if (hierarchy != null) {
            hierarchy.setFadeDuration(150);
            hierarchy.setPlaceholderImage(drawable, ScalingUtils.ScaleType.CENTER_CROP);
            hierarchy.setFailureImage(drawable, ScalingUtils.ScaleType.CENTER_CROP);
        } else {
            hierarchy = new GenericDraweeHierarchyBuilder(Resources.getSystem())
                    .setFadeDuration(150)
                    .setPlaceholderImage(drawable, ScalingUtils.ScaleType.CENTER_CROP)
                    .setFailureImage(drawable, ScalingUtils.ScaleType.CENTER_CROP)
                    .build();
        }

        // Set before the controller, so the new request draws with the placeholder chosen above.
        contentImgView.setHierarchy(hierarchy);
        contentImgView.setTag(url);
        ImageRequest request = ImageRequestBuilder.newBuilderWithSource(Uri.parse(url)).setCacheChoice(cacheChoice).build();
        DraweeController controller = Fresco.newDraweeControllerBuilder().setImageRequest(request).setOldController(contentImgView.getController()).build();
        contentImgView.setController(controller);
        //回调是否成功
        NetImageUrlChecker.checkViewAndUrl(contentImgView, url);
    }

    /**
     * Turns a color string into an ARGB int and returns 0 for null, empty or unparsable input.
     * Callers read 0 as no color, so a valid but fully transparent color is treated the same way.
     */
    private static int getColor(String color) {
        if (TextUtils.isEmpty(color)) {
            return 0;
        }

        // Color.parseColor throws IllegalArgumentException on unknown formats; catching Exception
        // maps that case to 0 as well.
        try {
            return Color.parseColor(color);
        } catch (Exception e) {
            return 0;
        }
    }

    /**
     * Update image from net, optionally auto playing animations
     *
     * @param contentImgView target view
     * @param url image url
     */
    public static void updateImageFromNetwork(SimpleDraweeView contentImgView, String url, ImageRequest.CacheChoice cacheChoice, boolean autoPlay) {
        // When autoPlay is true, animated images start as soon as they are ready. There are no
        // null checks here, so view and url must be non-null.
        if (0 == url.compareTo(contentImgView.getTag() != null ? (String) contentImgView.getTag() : "") && null != contentImgView.getDrawable()) {
            return;
        }
        contentImgView.setTag(url);
        ImageRequest request = ImageRequestBuilder.newBuilderWithSource(Uri.parse(url)).setCacheChoice(cacheChoice).build();
        DraweeController controller = Fresco.newDraweeControllerBuilder().setImageRequest(request)
                .setAutoPlayAnimations(autoPlay).setOldController(contentImgView.getController()).build();
        contentImgView.setController(controller);
        NetImageUrlChecker.checkViewAndUrl(contentImgView, url);
    }

    /**
     * Builds a file URI from the bare path with Uri.Builder, so the path needs no scheme prefix.
     * It neither reads nor sets the view tag, so every call issues a new request.
     */
    public static void updateImageFromSdcard(SimpleDraweeView contentImgView, String filePath, boolean autoPlay) {
        Uri.Builder builder = new Uri.Builder();
        Uri u = builder.scheme("file").path(filePath).build();
        ImageRequest request = ImageRequestBuilder.newBuilderWithSource(u).build();
        DraweeController controller = Fresco.newDraweeControllerBuilder().setImageRequest(request)
                .setAutoPlayAnimations(autoPlay).setOldController(contentImgView.getController()).build();
        contentImgView.setController(controller);
    }

    /**
     * Update image from net,support gif display
     *
     * @param contentImgView
     * @param url
     */
    public static void updateImageFromNetwork(SimpleDraweeView contentImgView, String url, ImageRequest.CacheChoice cacheChoice,
            boolean autoPlay, ControllerListener listener) {
        // Same skip rule as the other loaders. On a reload, listener receives the controller
        // events and autoPlay starts animations once they are decoded.
        if (0 == url.compareTo(contentImgView.getTag() != null ? (String) contentImgView.getTag() : "") && null != contentImgView.getDrawable()) {
            return;
        }
        contentImgView.setTag(url);
        ImageRequest request = ImageRequestBuilder.newBuilderWithSource(Uri.parse(url)).setCacheChoice(cacheChoice).build();
        DraweeController controller = Fresco.newDraweeControllerBuilder().setImageRequest(request).setControllerListener(listener)
                .setAutoPlayAnimations(autoPlay).setOldController(contentImgView.getController()).build();
        contentImgView.setController(controller);
        NetImageUrlChecker.checkViewAndUrl(contentImgView, url);
    }

    /**
     * Update image from net,support gif display
     *
     * @param contentImgView
     * @param url
     */
    public static void updateImageFromNetwork(SimpleDraweeView contentImgView, String url, ImageRequest.CacheChoice cacheChoice, boolean autoPlay, String defaultImageColor, int defaultResId) {
        if (0 == url.compareTo(contentImgView.getTag() != null ? (String) contentImgView.getTag() : "") && null != contentImgView.getDrawable()) {
            return;
        }

        // Placeholder choice matches the non-animated overload: a non-zero parsed color wins,
        // otherwise defaultResId is loaded, here through ContextCompat.
        int placeholderColor = getColor(defaultImageColor);

        Drawable drawable;
        if (placeholderColor == 0) {
            drawable = ContextCompat.getDrawable(contentImgView.getContext(), defaultResId);
        } else {
            drawable = new ColorDrawable(placeholderColor);
        }

        GenericDraweeHierarchy hierarchy = contentImgView.getHierarchy();
        if (hierarchy != null) {
            hierarchy.setFadeDuration(150);
            hierarchy.setPlaceholderImage(drawable, ScalingUtils.ScaleType.CENTER_CROP);
            hierarchy.setFailureImage(drawable, ScalingUtils.ScaleType.CENTER_CROP);
        } else {
            hierarchy = new GenericDraweeHierarchyBuilder(Resources.getSystem())
                    .setFadeDuration(150)
                    .setPlaceholderImage(drawable, ScalingUtils.ScaleType.CENTER_CROP)
                    .setFailureImage(drawable, ScalingUtils.ScaleType.CENTER_CROP)
                    .build();
        }
        // For auto-playing content the same drawable is also set as the background layer, which
        // Fresco draws behind the image. Transparent areas of an animated frame then show it
        // instead of what lies behind the view.
        if (autoPlay) {
            hierarchy.setBackgroundImage(drawable);
        }

        contentImgView.setHierarchy(hierarchy);

        contentImgView.setTag(url);
        ImageRequest request = ImageRequestBuilder.newBuilderWithSource(Uri.parse(url)).setCacheChoice(cacheChoice).build();
        DraweeController controller = Fresco.newDraweeControllerBuilder().setImageRequest(request)
                .setAutoPlayAnimations(autoPlay).setOldController(contentImgView.getController()).build();
        contentImgView.setController(controller);
        NetImageUrlChecker.checkViewAndUrl(contentImgView, url);
    }

    /**
     * Width and height become ResizeOptions, so the pipeline can decode a smaller bitmap. For
     * example, a 2000x1500 JPEG requested at 300x300 can be downsampled during decode instead of
     * being held at full size.
     */
    public static void updateImageFromNetwork(SimpleDraweeView contentImgView, String url, ImageRequest.CacheChoice cacheChoice, int width, int height) {
        if (0 == url.compareTo(contentImgView.getTag() != null ? (String) contentImgView.getTag() : "") && null != contentImgView.getDrawable()) {
            return;
        }
        contentImgView.setTag(url);
        ImageRequest request = ImageRequestBuilder.newBuilderWithSource(Uri.parse(url)).setResizeOptions(new ResizeOptions(width, height)).setCacheChoice(cacheChoice).build();
        DraweeController controller = Fresco.newDraweeControllerBuilder().setImageRequest(request).setOldController(contentImgView.getController()).build();
        contentImgView.setController(controller);
        NetImageUrlChecker.checkViewAndUrl(contentImgView, url);
    }

    /**
     * Attaches listener to the controller. Because of the skip check, listener gets no events when
     * the same URL is already shown with a drawable.
     */
    public static void updateImageFromNetwork(SimpleDraweeView contentImgView, String url, ImageRequest.CacheChoice cacheChoice, ControllerListener listener) {
        if (0 == url.compareTo(contentImgView.getTag() != null ? (String) contentImgView.getTag() : "") && null != contentImgView.getDrawable()) {
            return;
        }
        contentImgView.setTag(url);
        ImageRequest request = ImageRequestBuilder.newBuilderWithSource(Uri.parse(url)).setCacheChoice(cacheChoice).build();
        DraweeController controller = ((PipelineDraweeControllerBuilder) Fresco.newDraweeControllerBuilder().setImageRequest(request).setOldController(contentImgView.getController())).setControllerListener(listener).build();
        contentImgView.setController(controller);
        NetImageUrlChecker.checkViewAndUrl(contentImgView, url);
    }

    /**
     * Shows a drawable resource through the res URI built by UriUtil.getUriForResourceId.
     */
    public static void updateImageFromResource(SimpleDraweeView simpleDraweeView, int resourceId, boolean autoPlay) {
        // No old controller is used, so each call builds a fresh controller. The tag is cleared, so
        // a later network call with the previous URL loads it again.
        DraweeController draweeController = Fresco.newDraweeControllerBuilder().setAutoPlayAnimations(autoPlay).setUri(UriUtil.getUriForResourceId(resourceId)).build();
        simpleDraweeView.setTag(null);
        simpleDraweeView.setController(draweeController);
    }


    /**
     * Same as the plain network loader but always auto-plays, so animated WebP or GIF content
     * starts on its own.
     */
    public static void updateImageFromNetworkWebp(SimpleDraweeView contentImgView, String url, ImageRequest.CacheChoice cacheChoice) {
        if (0 == url.compareTo(contentImgView.getTag() != null ? (String) contentImgView.getTag() : "") && null != contentImgView.getDrawable()) {
            return;
        }
        contentImgView.setTag(url);
        ImageRequest request = ImageRequestBuilder.newBuilderWithSource(Uri.parse(url)).setCacheChoice(cacheChoice).build();
        DraweeController controller = Fresco.newDraweeControllerBuilder()
                .setImageRequest(request)
                .setAutoPlayAnimations(true)
                .setOldController(contentImgView.getController())
                .build();
        contentImgView.setController(controller);
        NetImageUrlChecker.checkViewAndUrl(contentImgView, url);
    }

    /**
     * Pairs a low-quality URL with the full URL, both at low priority. This overload neither
     * checks nor sets the tag, so each call issues both requests, even for the URL already shown.
     */
    public static void updateImageFromNetwork(SimpleDraweeView contentImgView, String lqUrl, ImageRequest.CacheChoice lqCacheChoice, String url, ImageRequest.CacheChoice cacheChoice) {
        ImageRequest lqRequest = ImageRequestBuilder.newBuilderWithSource(Uri.parse(lqUrl)).setRequestPriority(Priority.LOW).setCacheChoice(lqCacheChoice).build();
        ImageRequest request = ImageRequestBuilder.newBuilderWithSource(Uri.parse(url)).setCacheChoice(cacheChoice).setRequestPriority(Priority.LOW).build();
        DraweeController controller = Fresco.newDraweeControllerBuilder().setLowResImageRequest(lqRequest).setImageRequest(request).setOldController(contentImgView.getController()).build();
        contentImgView.setController(controller);
        NetImageUrlChecker.checkViewAndUrl(contentImgView, url);
    }

    /**
     * Returns a Subscription for the blur work so that callers can cancel it. level reaches only
     * RsBitmapUtil, and cacheChoice only the older-API path.
     */
    public static Subscription updateBlurImageFromNetwork(SimpleDraweeView sdv, String url, ImageRequest.CacheChoice cacheChoice, int level) {
        // A null view, or a URL already shown, gets an empty, already completed subscription
        // instead of null. url must be non-null for compareTo.
        if (null == sdv || (0 == url.compareTo(sdv.getTag() != null ? (String) sdv.getTag() : "") && null != sdv.getDrawable())) {
            return Observable.empty().subscribe(Actions.empty());
        }
        Subscription subscription = null;
        // API 18 and up hands the blurred load to RsBitmapUtil.setBlurIntoSimpleView. This method
        // does not write the view tag on that path.
        if (android.os.Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR2) {
            subscription = RsBitmapUtil.setBlurIntoSimpleView(sdv, url, level);
        } else {
            // Below API 18 the image is loaded without any blur, and the tag is left unchanged
            // here as well.
            ImageRequest request = ImageRequestBuilder.newBuilderWithSource(Uri.parse(url)).setCacheChoice(cacheChoice).build();
            PipelineDraweeController controller = (PipelineDraweeController) Fresco.newDraweeControllerBuilder()
                    .setOldController(sdv.getController())
                    .setImageRequest(request)
                    .build();
            sdv.setController(controller);
            NetImageUrlChecker.checkViewAndUrl(sdv, url);
        }
        // never hand back null, callers may unsubscribe unconditionally
        if (null == subscription) {
            subscription = Observable.empty().subscribe(Actions.empty());
        }
        return subscription;
    }

    /**
     * Blur image from net
     *
     * @param iterations : the number of iterations the blur is going to be processed.
     *
     * @param ratio : the difference (in pixels) between the given pixel and the center
     * pixel of the current blur mask. This parameters allows for creating a blur with a
     * larger/shorter radius.
     *
     */
    public static void updateBlurImageFromNetwork(SimpleDraweeView contentImgView, String url, ImageRequest.CacheChoice cacheChoice, int iterations, int ratio) {
        if (null == contentImgView || TextUtils.isEmpty(url)) {
            return;
        }
        if (0 == url.compareTo(contentImgView.getTag() != null ? (String) contentImgView.getTag() : "") && null != contentImgView.getDrawable()) {
            return;
        }
        contentImgView.setTag(url);

        // The box blur runs inside the pipeline after decode. ratio is the blur radius in pixels
        // and iterations is the number of passes; for example 3 and 10 apply a radius-10 box blur
        // three times. More passes come closer to a smooth, Gaussian-like blur but cost more.
        Postprocessor postprocessor = new IterativeBoxBlurPostProcessor(iterations, ratio);
        ImageRequest request = ImageRequestBuilder.newBuilderWithSource(Uri.parse(url))
                .setPostprocessor(postprocessor)
                .setCacheChoice(cacheChoice)
                .build();

        DraweeController controller = Fresco.newDraweeControllerBuilder()
                .setImageRequest(request)
                .setOldController(contentImgView.getController())
                .build();

        contentImgView.setController(controller);
        //回调是否成功
        NetImageUrlChecker.checkViewAndUrl(contentImgView, url);
    }

    /**
     * Show image from local
     *
     * @param imageView imageView
     * @param path local file path, without the file:// prefix
     */
    public static void showImageFromLocal(SimpleDraweeView imageView, String path, ImageRequest.CacheChoice cacheChoice) {
        // The tag holds the full file URI, not the bare path, so any tag comparison must use the
        // prefixed form. The URI is built before the null check, and a null view simply returns.
        final String uri = FrescoLocalFileURI + path;
        if (null == imageView || (0 == uri.compareTo(imageView.getTag() != null ? (String) imageView.getTag() : "") && null != imageView.getDrawable())) {
            return;
        }
        imageView.setTag(uri);
        ImageRequest request = ImageRequestBuilder.newBuilderWithSource(Uri.parse(uri))
                .setRequestPriority(Priority.LOW)
                .setCacheChoice(cacheChoice)
                .build();
        PipelineDraweeController controller = (PipelineDraweeController) Fresco.newDraweeControllerBuilder()
                .setOldController(imageView.getController())
                .setImageRequest(request)
                .build();
        imageView.setController(controller);
        //回调是否成功
        NetImageUrlChecker.checkViewAndUrl(imageView, uri);
    }

    /**
     * Show image from local
     *
     * @param imageView imageView
     * @param path image uri
     */
    public static void updateCompressImageFromLocal(SimpleDraweeView imageView, String path, int width, int height, ImageRequest.CacheChoice cacheChoice) {
        if (0 == path.compareTo(imageView.getTag() != null ? (String) imageView.getTag() : "") && null != imageView.getDrawable()) {
            return;
        }
        imageView.setTag(path);

        ImageRequest request = ImageRequestBuilder.newBuilderWithSource(Uri.parse(path))
                .setLocalThumbnailPreviewsEnabled(true)
                .setCacheChoice(cacheChoice)
                .setResizeOptions(new ResizeOptions(width, height))
                .setRequestPriority(Priority.HIGH)
                .build();
        PipelineDraweeController controller = (PipelineDraweeController) Fresco.newDraweeControllerBuilder()
                .setOldController(imageView.getController())
                .setImageRequest(request)
                .build();
        imageView.setController(controller);
        //回调是否成功
        NetImageUrlChecker.checkViewAndUrl(imageView, path);
    }

    /**
     * Update image from local
     *
     * @param contentImgView target view
     * @param path image uri, not support gif display
     */
    public static void updateImageFromLocal(SimpleDraweeView contentImgView,
                                            String path,
                                            ImageRequest.CacheChoice cacheChoice) {
        // Only the view is checked; path must be a non-null URI string. No tag is read or written,
        // so every call reloads.
        if (null == contentImgView) {
            return;
        }
        ImageRequest request = ImageRequestBuilder.newBuilderWithSource(Uri.parse(path))
                .setCacheChoice(cacheChoice)
                .build();
        DraweeController controller = Fresco.newDraweeControllerBuilder()
                .setImageRequest(request)
                .setOldController(contentImgView.getController())
                .build();
        contentImgView.setController(controller);
        NetImageUrlChecker.checkViewAndUrl(contentImgView, path);
    }

    /**
     * Update image from local
     *
     * @param contentImgView target view
     * @param path image uri, support gif display
     */
    public static void updateImageFromLocal(SimpleDraweeView contentImgView, String path, boolean autoPlay) {
        if (null == contentImgView) {
            return;
        }
        // No old controller and no cache choice are set, so each call builds a fresh controller
        // that uses the default cache.
        ImageRequest request = ImageRequestBuilder.newBuilderWithSource(Uri.parse(path)).build();
        DraweeController controller = Fresco.newDraweeControllerBuilder().setAutoPlayAnimations(autoPlay)
                .setImageRequest(request).build();
        contentImgView.setController(controller);
        NetImageUrlChecker.checkViewAndUrl(contentImgView, path);
    }

    /**
     * Loads a local URI and forwards controller events to listener. With no tag check, every call
     * issues a new request and listener sees its events.
     */
    public static void updateImageFromLocalWithListener(SimpleDraweeView contentImgView, String path, ImageRequest.CacheChoice cacheChoice, ControllerListener<? super ImageInfo> listener) {
        if (null == contentImgView) {
            return;
        }
        ImageRequest request = ImageRequestBuilder.newBuilderWithSource(Uri.parse(path)).setCacheChoice(cacheChoice).build();
        DraweeController controller = ((PipelineDraweeControllerBuilder) Fresco.newDraweeControllerBuilder().setImageRequest(request).setControllerListener(listener)).setOldController(contentImgView.getController()).build();
        contentImgView.setController(controller);
        NetImageUrlChecker.checkViewAndUrl(contentImgView, path);
    }

    /**
     * Uses a caller-given tag instead of the path for the skip check. Two different paths that
     * share a tag are treated as the same image, and one path can be reloaded by changing the tag.
     * tag must be non-null.
     */
    public static void updateImageFromLocalWithTag(SimpleDraweeView contentImgView, String path, ImageRequest.CacheChoice cacheChoice, String tag) {
        if (null == contentImgView) {
            return;
        }
        if (0 == tag.compareTo(contentImgView.getTag() != null ? (String) contentImgView.getTag() : "") && null != contentImgView.getDrawable()) {
            return;
        }
        contentImgView.setTag(tag);
        ImageRequest request = ImageRequestBuilder.newBuilderWithSource(Uri.parse(path)).setCacheChoice(cacheChoice).build();
        DraweeController controller = Fresco.newDraweeControllerBuilder().setImageRequest(request)
                .setOldController(contentImgView.getController()).build();
        contentImgView.setController(controller);
        NetImageUrlChecker.checkViewAndUrl(contentImgView, path);
    }

    public static void updateImageFromDrawable(SimpleDraweeView contentImgView, int drawableId) {
        if (null == contentImgView) {
            return;
        }
        // setImageURI builds a new controller for the res URI. Unlike updateImageFromResource,
        // this leaves the view tag unchanged.
        contentImgView.setImageURI(Uri.parse(FrescoLocalDrawableURI + drawableId));
    }

    /**
     * Builds requests for thumbnailPath and path and lets Fresco display the first one in array
     * order that yields an image. Neither the tag nor the old controller is touched.
     */
    public static void updateImageFromLocalAndNetworkWithListener(SimpleDraweeView contentImgView, String thumbnailPath, String path, ImageRequest.CacheChoice cacheChoice, ControllerListener<? super ImageInfo> listener) {
        ImageRequest thumbnailRequest = ImageRequestBuilder.newBuilderWithSource(Uri.parse(thumbnailPath)).setCacheChoice(cacheChoice).build();
        ImageRequest originRequest = ImageRequestBuilder.newBuilderWithSource(Uri.parse(path)).setCacheChoice(cacheChoice).build();

        ImageRequest[] requests = {thumbnailRequest, originRequest};

        DraweeController draweeController = ((PipelineDraweeControllerBuilder) Fresco.newDraweeControllerBuilder().setControllerListener(listener)).setFirstAvailableImageRequests(requests).build();
        contentImgView.setController(draweeController);
    }

    /**
     * fileChannelCopy 方式拷贝文件
     *
     * @param s 源文件位置
     * @param t 目标文件位置
     */
    public static void fileChannelCopy(File s, File t) {
        // Copies s to t with one FileChannel.transferTo call, from offset 0 for the source's full
        // size. An IOException is printed rather than thrown, so the method returns normally
        // either way.
        FileInputStream fi = null;
        FileOutputStream fo = null;
        FileChannel in = null;
        FileChannel out = null;
        try {

            fi = new FileInputStream(s);
            fo = new FileOutputStream(t);
            in = fi.getChannel();//得到对应的文件通道
            out = fo.getChannel();//得到对应的文件通道
            in.transferTo(0, in.size(), out);//连接两个通道，并且从in通道读取，然后写入out通道
        } catch (IOException e) {
            e.printStackTrace();
        } finally {
            // All four are closed in finally through closeQuietly. A null left by a failed open is
            // skipped, and one failed close does not stop the rest.
            closeQuietly(fi);
            closeQuietly(in);
            closeQuietly(fo);
            closeQuietly(out);
        }
    }

    /**
     * Decodes url into the bitmap memory cache without any view, so a later display of the same
     * URL can draw from memory. FULL_FETCH allows going to disk or network, and progressive
     * rendering is off because no partial result is shown. A null or empty url is ignored.
     */
    public static void prefetchToBitmapCache(String url) {
        if (TextUtils.isEmpty(url)) {
            return;
        }

        ImageRequest request = ImageRequestBuilder
                .newBuilderWithSource(Uri.parse(url))
                .setAutoRotateEnabled(true)
                .setCacheChoice(ImageRequest.CacheChoice.DEFAULT)
                .setLocalThumbnailPreviewsEnabled(true)
                .setLowestPermittedRequestLevel(ImageRequest.RequestLevel.FULL_FETCH)
                .setProgressiveRenderingEnabled(false)
                .build();
        ImagePipeline imagePipeline = Fresco.getImagePipeline();
        imagePipeline.prefetchToBitmapCache(request, TAG);
    }

    /**
     * requestId is passed back unchanged so that one listener can match results to calls; bitmap
     * is null when loading fails.
     */
    public interface BitmapLoadListener {
        void onBitmapLoaded(int requestId, Bitmap bitmap);
    }

    /**
     * Fetches the encoded bytes of path, decodes them with BitmapFactory, and calls back on the UI
     * thread with the bitmap or null.
     */
    public static void getBitmap(final int requestId, String path, final BitmapLoadListener bitmapLoadListener) {
        ImageRequest request = ImageRequestBuilder.newBuilderWithSource(Uri.parse(path)).build();
        ImagePipeline imagePipeline = Fresco.getImagePipeline();
        DataSource<CloseableReference<PooledByteBuffer>> dataSource = imagePipeline.fetchEncodedImage(request, TAG);
        dataSource.subscribe(new BaseDataSubscriber<CloseableReference<PooledByteBuffer>>() {

            @Override
            protected void onNewResultImpl(DataSource<CloseableReference<PooledByteBuffer>> dataSource) {
                // A null result, a failed fetch, or bytes BitmapFactory cannot decode all reach
                // the listener as null.
                CloseableReference<PooledByteBuffer> imageReference = dataSource.getResult();
                if (imageReference == null) {
                    bitmapLoadListener.onBitmapLoaded(requestId, null);
                    return;
                }
                byte[] bytes;
                try {
                    PooledByteBuffer pooledByteBuffer = imageReference.get();
                    bytes = new byte[pooledByteBuffer.size()];
                    pooledByteBuffer.read(0, bytes, 0, bytes.length);
                } finally {
                    // The pooled buffer is released right after its contents are copied into a
                    // plain array, so the decode below works only on bytes this method owns.
                    CloseableReference.closeSafely(imageReference);
                }
                Bitmap bitmap = BitmapFactory.decodeByteArray(bytes, 0, bytes.length);
                bitmapLoadListener.onBitmapLoaded(requestId, bitmap);
            }

            @Override
            protected void onFailureImpl(DataSource<CloseableReference<PooledByteBuffer>> dataSource) {
                bitmapLoadListener.onBitmapLoaded(requestId, null);
            }
        }, UiThreadImmediateExecutorService.getInstance());
    }

    /**
     * Decoded-image variant. It resizes only when both thumb sizes are positive, so 200 by 0 loads
     * at full size. Auto-rotation applies the image's EXIF orientation.
     */
    public static void getBitmap(final int requestId, String path, int thumbWidth, int thumbHeight, final BitmapLoadListener bitmapLoadListener) {
        ImageRequestBuilder builder = ImageRequestBuilder.newBuilderWithSource(Uri.parse(path));
        if (thumbWidth > 0 && thumbHeight > 0) {
            ResizeOptions resizeOptions = new ResizeOptions(thumbWidth, thumbHeight);
            builder.setResizeOptions(resizeOptions);
        }

        ImageRequest request = builder.setAutoRotateEnabled(true)
                .setLowestPermittedRequestLevel(ImageRequest.RequestLevel.FULL_FETCH)
                .setProgressiveRenderingEnabled(false)
                .build();
        ImagePipeline imagePipeline = Fresco.getImagePipeline();
        DataSource<CloseableReference<CloseableImage>> dataSource = imagePipeline.fetchDecodedImage(request, TAG);

        dataSource.subscribe(new BaseBitmapDataSubscriber() {

            @Override
            protected void onNewResultImpl(Bitmap bitmap) {
                // The listener is checked here rather than at entry, so a null listener still
                // starts the fetch and only skips the callback.
                if (bitmapLoadListener == null) return;

                // You can use the bitmap in only limited ways
                // No need to do any cleanup.
                if (RsBitmapUtil.isBitmapAvailable(bitmap)) {
                    // The pipeline releases its bitmap after this callback returns, so a copy is
                    // handed out. If RsBitmapUtil.isBitmapAvailable rejects the bitmap, the
                    // listener is not called at all.
                    Bitmap clone = bitmap.copy(bitmap.getConfig(), bitmap.isMutable());
                    bitmapLoadListener.onBitmapLoaded(requestId, clone);
                }

            }

            @Override
            protected void onFailureImpl(DataSource<CloseableReference<CloseableImage>> dataSource) {
                if (bitmapLoadListener == null) return;

                bitmapLoadListener.onBitmapLoaded(requestId, null);
            }

        }, UiThreadImmediateExecutorService.getInstance());
    }

    /**
     * Closes any non-null Closeable and prints an IOException instead of throwing it; null is
     * ignored.
     */
    public static void closeQuietly(Closeable channel) {
        if (channel != null) {
            try {
                channel.close();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Update long image from net
     *
     * @param contentImgView
     * @param url
     * @param width
     * @param height
     * @param cacheChoice
     * @param listener
     */
    public static void updateLongImageFromNetwork(SimpleDraweeView contentImgView, String url, int width, int height, ImageRequest.CacheChoice cacheChoice,
            ControllerListener listener) {
        if (0 == url.compareTo(contentImgView.getTag() != null ? (String) contentImgView.getTag() : "") && null != contentImgView.getDrawable()) {
            return;
        }
        contentImgView.setTag(url);
        // The third ResizeOptions argument sets the maximum bitmap size to 4096 * 2.5 = 10240
        // pixels. Very tall images can then decode larger than the usual cap, while width and
        // height still guide downsampling.
        ImageRequest request = ImageRequestBuilder.newBuilderWithSource(Uri.parse(url))
                .setCacheChoice(cacheChoice)
                .setResizeOptions(new ResizeOptions(width, height, 4096 * 2.5f))
                .build();
        DraweeController controller = ((PipelineDraweeControllerBuilder) Fresco.newDraweeControllerBuilder().setImageRequest(request).setOldController(contentImgView
                .getController())).setControllerListener(listener).build();
        contentImgView.setController(controller);
        NetImageUrlChecker.checkViewAndUrl(contentImgView, url);
    }
}
