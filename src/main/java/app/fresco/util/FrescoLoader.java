/*
 * Static helpers that point a SimpleDraweeView at an image URI through Fresco, plus one that
 * fetches a decoded Bitmap for a callback and a channel-based file copy. Most view loaders share
 * one pattern: the view's tag holds the last URI string they requested, and a call whose URI
 * equals that tag returns without building anything, so rebinding a view to the same image does
 * not restart its load. When the URI differs, the tag is updated first, then an ImageRequest is
 * built with the caller's cache choice and options. A controller is built with the view's current
 * controller passed as the old one and installed on the view. setResourceImage, loadUncached and
 * loadResourceId set the tag to an empty string, so the next tag-checked load is not skipped.
 */
package app.fresco.util;

import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.text.TextUtils;

import com.facebook.common.executors.UiThreadImmediateExecutorService;
import com.facebook.common.references.CloseableReference;
import com.facebook.common.util.UriUtil;
import com.facebook.datasource.DataSource;
import com.facebook.drawee.backends.pipeline.Fresco;
import com.facebook.drawee.backends.pipeline.PipelineDraweeControllerBuilder;
import com.facebook.drawee.controller.BaseControllerListener;
import com.facebook.drawee.drawable.ScalingUtils;
import com.facebook.drawee.generic.GenericDraweeHierarchy;
import com.facebook.drawee.generic.GenericDraweeHierarchyBuilder;
import com.facebook.drawee.interfaces.DraweeController;
import com.facebook.drawee.view.SimpleDraweeView;
import com.facebook.imagepipeline.common.Priority;
import com.facebook.imagepipeline.common.ResizeOptions;
import com.facebook.imagepipeline.core.ImagePipeline;
import com.facebook.imagepipeline.datasource.BaseBitmapDataSubscriber;
import com.facebook.imagepipeline.image.CloseableImage;
import com.facebook.imagepipeline.image.ImageInfo;
import com.facebook.imagepipeline.request.ImageRequest;
import com.facebook.imagepipeline.request.ImageRequestBuilder;
import com.quavatro.cyvozo.logger.IKLog;

import app.base.AppContext;
import app.base.io.IoUtils;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.nio.channels.FileChannel;

public class FrescoLoader {

    public static void loadLocalFile(SimpleDraweeView view, String uriString, ImageRequest.CacheChoice choice) {
        uriString = "file://" + uriString;
        if (view != null) {
            String preUri = null;
            Object tag = view.getTag();
            if (tag != null) {
                // The tag must be a String or null; any other object stored on the view makes this
                // cast throw ClassCastException, and the same holds in every tag-checked loader
                // below.
                preUri = (String) tag;
            } else {
                preUri = "";
            }
            if (uriString.compareTo(preUri) != 0) {
                // Tagging before the controller is installed means a second call with the same
                // URI, made while this load is still running, is skipped too.
                view.setTag(uriString);
                ImageRequest imageRequest = ImageRequestBuilder.newBuilderWithSource(Uri.parse(uriString))
                        .setRequestPriority(Priority.LOW)
                        .setCacheChoice(choice)
                        .build();

                // Passing the current controller lets the builder reuse it rather than creating a
                // new one on every bind.
                PipelineDraweeControllerBuilder controller = Fresco.newDraweeControllerBuilder()
                        .setOldController(view.getController()).setImageRequest(imageRequest);

                view.setController(controller.build());
            }
        }
    }

    /**
     * Fixed 128x128 decode bound; a null or empty URI is ignored by loadResized.
     */
    public static void load(SimpleDraweeView view, String uriString, ImageRequest.CacheChoice choice) {
        loadResized(view, uriString, choice, 128);
    }

    /**
     * Rejects a null view and a null or empty URI before reading the tag. ResizeOptions(finalSize,
     * finalSize) asks the pipeline to decode toward that square instead of full resolution, e.g.
     * 128 targets 128x128.
     */
    public static void loadResized(SimpleDraweeView view, String uriString, ImageRequest.CacheChoice choice, int finalSize) {
        if (view != null && !TextUtils.isEmpty(uriString)) {
            String preUri = null;
            Object tag = view.getTag();
            if (tag != null) {
                preUri = (String) tag;
            } else {
                preUri = "";
            }
            if (uriString.compareTo(preUri) != 0) {
                view.setTag(uriString);
                ImageRequest request = ImageRequestBuilder.newBuilderWithSource(Uri.parse(uriString))
                        .setCacheChoice(choice)
                        .setResizeOptions(new ResizeOptions(finalSize, finalSize))
                        .build();

                DraweeController controller = Fresco.newDraweeControllerBuilder()
                        .setImageRequest(request)
                        .setOldController(view.getController())
                        .build();
                view.setController(controller);
            }
        }
    }

    /**
     * Uses one drawable as both the loading and the failure image, center-cropped with a 150 ms
     * fade, then loads the URI resized toward finalWidth x finalHeight. placeholder must be a
     * valid drawable resource id, because getDrawable resolves it before the hierarchy changes.
     * The hierarchy is only touched when the URI differs from the tag, so repeated binds of one
     * URI keep whatever hierarchy the view already has.
     */
    public static void loadWithPlaceholder(SimpleDraweeView view, String uriString, int finalWidth, int finalHeight, ImageRequest.CacheChoice choice, int placeholder) {
        if (view != null && !TextUtils.isEmpty(uriString)) {
            String preUri = null;
            Object tag = view.getTag();
            if (tag != null) {
                preUri = (String) tag;
            } else {
                preUri = "";
            }
            if (uriString.compareTo(preUri) != 0) {
                GenericDraweeHierarchy hierarchy = null;
                Drawable drawable = view.getContext().getResources().getDrawable(placeholder);
                hierarchy = view.getHierarchy();
                // An existing hierarchy is edited in place; a new one is built only when the view
                // has none, using the application context's resources.
                if (hierarchy != null) {
                    hierarchy.setFadeDuration(150);
                    hierarchy.setPlaceholderImage(drawable, ScalingUtils.ScaleType.CENTER_CROP);
                    hierarchy.setFailureImage(drawable, ScalingUtils.ScaleType.CENTER_CROP);
                } else {
                    hierarchy = new GenericDraweeHierarchyBuilder(AppContext.getContext().getResources())
                            .setFadeDuration(150)
                            .setPlaceholderImage(drawable, ScalingUtils.ScaleType.CENTER_CROP)
                            .setFailureImage(drawable, ScalingUtils.ScaleType.CENTER_CROP)
                            .build();
                }
                // The hierarchy is installed before the tag and controller, so the request below
                // starts with the placeholder already in place.
                view.setHierarchy(hierarchy);
                view.setTag(uriString);

                ImageRequest request = ImageRequestBuilder.newBuilderWithSource(Uri.parse(uriString))
                        .setResizeOptions(new ResizeOptions(finalWidth, finalHeight))
                        .setCacheChoice(choice)
                        .build();

                DraweeController controller = Fresco.newDraweeControllerBuilder()
                        .setImageRequest(request)
                        .setOldController(view.getController())
                        .build();
                view.setController(controller);
            }
        }
    }

    /**
     * 不作resize的加载，完全使用原图大小，可能会引起OOM,一般不适用列表页加载头像
     */
    public static void loadWithoutResize(SimpleDraweeView view, String uriString, ImageRequest.CacheChoice choice) {
        if (view != null && !TextUtils.isEmpty(uriString)) {
            String preUri = null;
            Object tag = view.getTag();
            if (tag != null) {
                preUri = (String) tag;
            } else {
                preUri = "";
            }
            if (uriString.compareTo(preUri) != 0) {
                view.setTag(uriString);
                ImageRequest request = ImageRequestBuilder.newBuilderWithSource(Uri.parse(uriString))
                        .setCacheChoice(choice)
                        .build();

                DraweeController controller = Fresco.newDraweeControllerBuilder()
                        .setImageRequest(request)
                        .setOldController(view.getController())
                        .build();
                view.setController(controller);
            }
        }
    }

    /**
     *设置本地的图片
     *
     */
    public static void setResourceImage(SimpleDraweeView view, int resId) {
        if (view == null) {
            return;
        }
        // Clearing the tag means any later tag-checked load with a non-empty URI differs from it
        // and runs, even for the URI that was shown before this resource.
        view.setTag("");
        Uri uri = Uri.parse("res://app.example/" + resId);
        view.setImageURI(uri);
    }

    /**
     * Same as loadWithPlaceholder with a 128x128 decode bound.
     */
    public static void loadWithDefaultPlaceholder(SimpleDraweeView view, String uriString, ImageRequest.CacheChoice choice, int placeholder) {
        loadWithPlaceholder(view, uriString, 128, 128, choice, placeholder);
    }

    /**
     * There is no null or empty check here: view and uriString must be non-null, or getTag or
     * compareTo throws NullPointerException. An empty uriString on an untagged view matches the
     * empty substitute and is skipped.
     */
    public static void loadSized(SimpleDraweeView view, String uriString, ImageRequest.CacheChoice choice, int finalWidth, int finalHeight) {
        String preUri;
        Object tag = view.getTag();
        if (tag != null) {
            preUri = (String) tag;
        } else {
            preUri = "";
        }
        if (uriString.compareTo(preUri) != 0) {
            view.setTag(uriString);
            ImageRequest imageRequest = ImageRequestBuilder.newBuilderWithSource(Uri.parse(uriString))
                    .setResizeOptions(new ResizeOptions(finalWidth, finalHeight))
                    .setCacheChoice(choice)
                    .build();
            DraweeController controller = Fresco.newDraweeControllerBuilder()
                    .setImageRequest(imageRequest)
                    .setOldController(view.getController())
                    .build();
            view.setController(controller);
        }

    }

    /**
     * copies a file through file channels
     */
    public static void copyFile(File from, File to) {
        // Copies the source from offset 0 through chanIn.size() with a single transferTo call. Any
        // IOException, including a missing source, is printed and swallowed, so the method returns
        // normally either way and the caller cannot tell success from failure.
        FileInputStream src = null;
        FileChannel chanIn = null;
        FileOutputStream dst = null;
        FileChannel chanOut = null;

        try {
            src = new FileInputStream(from);
            dst = new FileOutputStream(to);

            chanIn = src.getChannel();
            chanOut = dst.getChannel();

            chanIn.transferTo(0, chanIn.size(), chanOut);
        } catch (IOException e) {
            e.printStackTrace();
        } finally {
            // Both streams and both channels are closed here, on success and failure alike.
            IoUtils.closeQuietly(src);
            IoUtils.closeQuietly(chanIn);
            IoUtils.closeQuietly(dst);
            IoUtils.closeQuietly(chanOut);
        }
    }

    /**
     * 是否自动播放动画
     */
    public static void loadWithAutoPlay(SimpleDraweeView view, String uriString, ImageRequest.CacheChoice choice, boolean autoPlay) {
        // view and uriString must be non-null. autoPlay decides whether an animated image starts
        // playing by itself once loaded.
        String preUri;
        Object tag = view.getTag();
        if (tag != null) {
            preUri = (String) tag;
        } else {
            preUri = "";
        }
        if (uriString.compareTo(preUri) != 0) {
            view.setTag(uriString);

            ImageRequest imageRequest = ImageRequestBuilder.newBuilderWithSource(Uri.parse(uriString))
                    .setCacheChoice(choice)
                    .build();

            DraweeController controller = Fresco.newDraweeControllerBuilder()
                    .setImageRequest(imageRequest)
                    .setAutoPlayAnimations(autoPlay)
                    .setOldController(view.getController())
                    .build();

            view.setController(controller);
        }
    }

    /**
     * Same as loadWithAutoPlay with autoPlay fixed to true; view and uriString must be non-null.
     */
    public static void loadAutoPlay(SimpleDraweeView view, String uriString, ImageRequest.CacheChoice choice) {
        String preUri;
        Object tag = view.getTag();
        if (tag != null) {
            preUri = (String) tag;
        } else {
            preUri = "";
        }

        if (uriString.compareTo(preUri) != 0) {
            view.setTag(uriString);
            ImageRequest imageRequest = ImageRequestBuilder.newBuilderWithSource(Uri.parse(uriString))
                    .setCacheChoice(choice)
                    .build();

            DraweeController controller = Fresco.newDraweeControllerBuilder()
                    .setImageRequest(imageRequest)
                    .setAutoPlayAnimations(true)
                    .setOldController(view.getController())
                    .build();

            view.setController(controller);
        }

    }

    /**
     * The listener is attached only when the URI differs from the tag, so a call skipped by the
     * tag check never registers it, and it does not receive events from the load already running.
     */
    public static void loadWithListener(SimpleDraweeView view, String uriString, ImageRequest.CacheChoice choice, BaseControllerListener<ImageInfo> listener) {
        String preUri;
        Object tag = view.getTag();
        if (tag != null) {
            preUri = (String) tag;
        } else {
            preUri = "";
        }

        if (uriString.compareTo(preUri) != 0) {
            view.setTag(uriString);
            ImageRequest imageRequest = ImageRequestBuilder.newBuilderWithSource(Uri.parse(uriString))
                    .setCacheChoice(choice)
                    .build();

            DraweeController controller = Fresco.newDraweeControllerBuilder()
                    .setImageRequest(imageRequest)
                    .setOldController(view.getController())
                    .setControllerListener(listener)
                    .build();
            view.setController(controller);
        }
    }

    /**
     * This never reads the tag, so it always rebuilds the controller. It sets the tag to "", so a
     * later tag-checked call with any non-empty URI runs instead of being skipped.
     */
    public static void loadUncached(SimpleDraweeView view, String uriString, ImageRequest.CacheChoice choice) {
        if (view == null) {
            return;
        }
        view.setTag("");
        ImageRequest request = ImageRequestBuilder
                .newBuilderWithSource(Uri.parse(uriString))
                .setCacheChoice(choice)
                .build();
        DraweeController controller = Fresco.newDraweeControllerBuilder()
                .setImageRequest(request)
                .setOldController(view.getController())
                .build();
        view.setController(controller);
    }

    /**
     * Caller context handed to fetchDecodedImage in loadBitmap.
     */
    public static final String CALLER_CONTEXT = "a";

    /**
     * Receives the index given to loadBitmap together with the result, so one callback can serve
     * several loads and tell them apart; bitmap is null on failure.
     */
    public interface LoadCallback {
        void onBitmapLoaded(int index, Bitmap bitmap);
    }

    /**
     * Fetches and decodes url through the pipeline without any view and delivers the result to
     * callback. Resize applies only when both width and height are positive, e.g. 0x300 decodes at
     * full size. FULL_FETCH permits every level down to a real fetch, not just caches, and with
     * progressive rendering off the subscriber sees the final image rather than partial scans.
     */
    public static void loadBitmap(final int index, String url, int width, int height, final LoadCallback callback) {
        ImageRequestBuilder builder = ImageRequestBuilder.newBuilderWithSource(Uri.parse(url));
        if (width > 0 && height > 0) {
            builder.setResizeOptions(new ResizeOptions(width, height));
        }
        ImageRequest imgRequest = builder
                .setAutoRotateEnabled(true)
                .setLowestPermittedRequestLevel(ImageRequest.RequestLevel.FULL_FETCH)
                .setProgressiveRenderingEnabled(false)
                .build();
        ImagePipeline imagePipeline = Fresco.getImagePipeline();
        DataSource<CloseableReference<CloseableImage>> dataSource =
                imagePipeline.fetchDecodedImage(imgRequest, CALLER_CONTEXT);

        // UiThreadImmediateExecutorService runs these callbacks on the main thread, directly if
        // the result arrives there already.
        dataSource.subscribe(new BaseBitmapDataSubscriber() {

            @Override
            public void onNewResultImpl(Bitmap bitmap) {
                // The pipeline's bitmap is held by a closeable reference released after this
                // method returns, so a copy with the same config and mutability is made for the
                // callback to keep. result stays null when the bitmap fails
                // BitmapDownloader.isBitmapAvailable or the copy throws, and the callback then
                // receives null.
                Bitmap result = null;
                if (BitmapDownloader.isBitmapAvailable(bitmap)) {
                    try {
                        Bitmap.Config config = bitmap.getConfig();
                        result = bitmap.copy(config, bitmap.isMutable());
                    } catch (Exception e) {
                        IKLog.d(e.getMessage());
                    }
                }
                if (callback == null)
                    return;
                callback.onBitmapLoaded(index, result);
            }

            @Override
            public void onFailureImpl(DataSource<CloseableReference<CloseableImage>> dataSource) {
                // A failed fetch reports null for the same index.
                if (callback == null)
                    return;
                callback.onBitmapLoaded(index, null);
            }
        }, UiThreadImmediateExecutorService.getInstance());
    }

    /**
     * 加载缩略图，默认会使用fresco内部的LocalImageThumbNail
     */
    public static void loadWithThumbnail(SimpleDraweeView view, String uriString, int width, int height, ImageRequest.CacheChoice choice) {
        String preUri;

        Object tag = view.getTag();
        if (tag != null) {
            preUri = (String) tag;
        } else {
            preUri = "";
        }

        // view and uriString must be non-null. Local thumbnail previews are enabled and HIGH
        // priority puts this request ahead of LOW ones such as loadLocalFile's.
        if (uriString.compareTo(preUri) != 0) {
            view.setTag(uriString);

            ImageRequest request = ImageRequestBuilder
                    .newBuilderWithSource(Uri.parse(uriString))
                    .setLocalThumbnailPreviewsEnabled(true)
                    .setCacheChoice(choice)
                    .setResizeOptions(new ResizeOptions(width, height))
                    .setRequestPriority(Priority.HIGH)
                    .build();

            DraweeController controller = Fresco.newDraweeControllerBuilder()
                    .setImageRequest(request)
                    .setOldController(view.getController())
                    .build();
            view.setController(controller);
        }
    }


    /**
     * This does not pass the old controller. It sets the tag to "", so reloading the last loaded
     * URI afterwards runs instead of being skipped.
     */
    public static void loadResourceId(SimpleDraweeView draweeView, int resourceId, boolean autoAnim) {
        // setUri builds the request with default options, so no cache choice or resize is applied
        // here, unlike the other loaders.
        Uri uri = UriUtil.getUriForResourceId(resourceId);
        draweeView.setTag("");

        DraweeController draweeController = Fresco.newDraweeControllerBuilder()
                .setAutoPlayAnimations(autoAnim)
                .setUri(uri)
                .build();
        draweeView.setController(draweeController);
    }
}
