/*
 * Static helpers that load images into Fresco SimpleDraweeView instances from network URLs, local
 * files and app resources, and that fetch or prefetch images without a view. Most view-binding
 * methods share one deduplication scheme: the view's tag holds the last requested URL string, a
 * call with an equal string returns at once, and otherwise the tag is updated and a new controller
 * is built that reuses the view's old one. Some variants also set up the view's hierarchy
 * (placeholder, failure and background drawables from a color string via getColor), or add
 * resizing, blurring or a low-to-high resolution pair. The getBitmap methods run without a view
 * and report through BitmapLoadListener on the UI thread, echoing the caller's id. The only state
 * kept between calls is each view's tag.
 */
package com.quavatro.cyvozo.mechanism.image;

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
import com.facebook.drawee.controller.AbstractDraweeController;
import com.facebook.drawee.controller.BaseControllerListener;
import com.facebook.drawee.controller.ControllerListener;
import com.facebook.drawee.drawable.ScalingUtils;
import com.facebook.drawee.generic.GenericDraweeHierarchy;
import com.facebook.drawee.generic.GenericDraweeHierarchyBuilder;
import com.facebook.drawee.view.SimpleDraweeView;
import com.facebook.imagepipeline.common.ImageDecodeOptions;
import com.facebook.imagepipeline.common.ImageDecodeOptionsBuilder;
import com.facebook.imagepipeline.common.Priority;
import com.facebook.imagepipeline.common.ResizeOptions;
import com.facebook.imagepipeline.datasource.BaseBitmapDataSubscriber;
import com.facebook.imagepipeline.image.CloseableImage;
import com.facebook.imagepipeline.image.ImageInfo;
import com.facebook.imagepipeline.postprocessors.IterativeBoxBlurPostProcessor;
import com.facebook.imagepipeline.request.ImageRequest;
import com.facebook.imagepipeline.request.ImageRequestBuilder;
import com.quavatro.cyvozo.base.utils.GlobalContext;
import com.quavatro.cyvozo.base.utils.io.IOUtils;
import app.util2.StringUtils;
import com.cyvozo.gift.util.DeprecatedStringUtils;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.nio.channels.FileChannel;

import rx.Observable;
import rx.Subscription;

/**
 * 图像相关
 */
public class ImageCache {
  /**
   * Passed as the caller context to the image pipeline's prefetch and fetch calls below.
   */
  private static final String TAG = ImageCache.class.getSimpleName();

  /**
   * Prepended to raw file system paths by showImageFromLocal to turn them into file URIs.
   */
  public static final String FrescoLocalFileURI = "file://";
  public static final String FrescoLocalDrawableURI = "res://com.quavatro.cyvozo/";

  public static final int IMG_HIGH_QUALITY = 600;// 高质量
  public static final int IMG_HALF_QUALITY = 300;// 一半质量
  public static final int IMG_USER_TYPE_CACHE = 100;// 缓存 不压缩

  public static final int IMG_VIDEO_HIGH_QUALITY = 320;//高质量
  public static final int IMG_VIDEO_WIDTH_QUALITY = 184;//一半质量

  public static final int GAME_PIC_WIDTH = 284;//游戏厅图片宽
  public static final int GAME_PIC_HEIGHT = 160;//游戏厅图片高

  /**
   * Callback for both getBitmap overloads; requestId returns the caller's picId so results can be
   * matched to requests, and bitmap is null when the fetch fails or yields nothing.
   */
  public interface BitmapLoadListener {
    void onBitmapLoaded(int requestId, Bitmap bitmap);
  }

  /**
   * Same tag deduplication as the other network loaders, with the given listener attached to the
   * new controller; url must be non-null because compareTo is called on it.
   */
  public static void updateImageFromNetWithListener(SimpleDraweeView draweeView, String url,
                                                    ImageRequest.CacheChoice cacheChoice,
                                                    BaseControllerListener<ImageInfo> baseControllerListener) {

    Object objTag = draweeView.getTag();

    // The tag must be a String or null, since any other object fails this cast.
    String preTag = objTag != null ? (String) objTag : "";

    // compareTo returns 0 only for equal strings, so binding the same URL again keeps the current
    // controller and its load running instead of restarting it.
    if (url.compareTo(preTag) == 0) {
      return;
    }

    // The tag is written before the request is built, so a later call with this URL returns early
    // even if this load fails.
    draweeView.setTag(url);
    ImageRequest request = ImageRequestBuilder.newBuilderWithSource(Uri.parse(url)).setCacheChoice(cacheChoice)
        .build();
    // Passing the old controller lets Fresco reuse the existing controller instance rather than
    // attach a new one.
    PipelineDraweeControllerBuilder draweeControllerBuilder = Fresco.newDraweeControllerBuilder()
        .setImageRequest(request)
        .setOldController(draweeView.getController());

    draweeControllerBuilder.setControllerListener(baseControllerListener);
    AbstractDraweeController controller = draweeControllerBuilder
        .build();

    draweeView.setController(controller);

  }

  /**
   * 加载图片
   *
   * @param url
   * @param cacheChoice
   */
  public static void updateImageFromNetwork(SimpleDraweeView draweeView, String url,
      ImageRequest.CacheChoice cacheChoice) {

    // Null view or empty URL returns without touching the tag.
    if (draweeView == null || TextUtils.isEmpty(url)) {
      return;
    }
    Object objTag = draweeView.getTag();

    String preTag = objTag != null ? (String) objTag : "";

    if (url.compareTo(preTag) == 0) {
      return;
    }
    draweeView.setTag(url);
    ImageRequest request = ImageRequestBuilder.newBuilderWithSource(Uri.parse(url))
        .setCacheChoice(cacheChoice)
        .build();
    // Animated images start playing as soon as they are loaded.
    AbstractDraweeController controller = Fresco.newDraweeControllerBuilder()
        .setImageRequest(request)
        .setAutoPlayAnimations(true)
        .setOldController(draweeView.getController())
        .build();
    draweeView.setController(controller);
  }


  /**
   * 获取静态图片
   * @param sDraweeView
   * @param url
   * @param cacheChoice
   */
  public static void updateStaticImageFromNetwork(SimpleDraweeView sDraweeView, String url,
      ImageRequest.CacheChoice cacheChoice) {

    // Null view or empty URL returns before the tag is read.
    if (sDraweeView == null || TextUtils.isEmpty(url)) {
      return;
    }

    Object objTag = sDraweeView.getTag();

    String preTag = objTag != null ? (String) objTag : "";

    if (url.compareTo(preTag) == 0) {
      return;
    }

    sDraweeView.setTag(url);

    // Forcing a static image makes animated formats decode only their first frame.
    ImageDecodeOptions decodeOptions = new ImageDecodeOptionsBuilder().setForceStaticImage(true).build();

    ImageRequest request = ImageRequestBuilder.newBuilderWithSource(Uri.parse(url))
        .setCacheChoice(cacheChoice)
        .setImageDecodeOptions(decodeOptions)
        .build();


    AbstractDraweeController controller = Fresco.newDraweeControllerBuilder()
        .setImageRequest(request)
        .setOldController(sDraweeView.getController())
        .build();

    sDraweeView.setController(controller);

  }

  /**
   * 从网络加载：先低质量，再高质量
   *
   * @param sDraweeView
   * @param urlLow
   * @param urlHigh
   */
  public static void updateImageFromLowToHighFromNetwork(SimpleDraweeView sDraweeView,
      String urlLow, String urlHigh, ImageRequest.CacheChoice cacheChoice) {

    // Both URLs are required; if either is empty nothing is loaded.
    if (sDraweeView == null || TextUtils.isEmpty(urlLow) || TextUtils.isEmpty(urlHigh)) {
      return;
    }

    Object objTag = sDraweeView.getTag();

    String preTag = objTag != null ? (String) objTag : "";

    // Deduplication is keyed on the high-resolution URL alone, so a call that changes only urlLow
    // returns early.
    if (urlHigh.compareTo(preTag) == 0) {
      return;
    }

    sDraweeView.setTag(urlHigh);

    ImageRequest requestLow = ImageRequestBuilder.newBuilderWithSource(Uri.parse(urlLow))
        .setCacheChoice(cacheChoice)
        .build();
    ImageRequest requestHigh = ImageRequestBuilder.newBuilderWithSource(Uri.parse(urlHigh))
        .setCacheChoice(cacheChoice)
        .build();

    // The low-resolution request is shown first and replaced when the high-resolution image
    // arrives.
    AbstractDraweeController controller = Fresco.newDraweeControllerBuilder()
        .setLowResImageRequest(requestLow)
        .setImageRequest(requestHigh)
        .setOldController(sDraweeView.getController())
        .build();

    sDraweeView.setController(controller);

  }

  /**
   * 加载图片，有默认图，和失败图
   *
   * @param url
   * @param cacheChoice
   * @param color
   * @param failedResId
   */
  public static void updateImageFromNetwork(SimpleDraweeView draweeView, String url,
                                            ImageRequest.CacheChoice cacheChoice, String color, int failedResId) {

    // The tag check runs before any hierarchy work, so a repeated URL also leaves the current
    // placeholder unchanged.
    Object objTag = draweeView.getTag();

    String preTag = objTag != null ? (String) objTag : "";

    if (url.compareTo(preTag) == 0) {
      return;
    }

    // Despite its name this holds an ARGB color, not a resource id; 0 covers blank or unparsable
    // strings and also a parsed fully transparent black such as #00000000, all of which fall back
    // to failedResId.
    int colorResId = getColor(color);

    Drawable drawable;
    // Example: color "" gives 0 and the failedResId drawable; color "#FF0000" gives 0xFFFF0000 and
    // a red ColorDrawable.
    if (colorResId == 0) {
      Resources res = draweeView.getContext().getResources();
      drawable = res.getDrawable(failedResId);
    } else {
      drawable = new ColorDrawable(colorResId);
    }

    GenericDraweeHierarchy hierarchy = draweeView.getHierarchy();
    if (hierarchy != null) {
      // The same drawable serves as both placeholder and failure image, center-cropped, with a 150
      // ms fade.
      hierarchy.setFadeDuration(150);

      hierarchy.setPlaceholderImage(drawable, ScalingUtils.ScaleType.CENTER_CROP);
      hierarchy.setFailureImage(drawable, ScalingUtils.ScaleType.CENTER_CROP);

    } else {
      // A view without a hierarchy gets a new one built with the application-wide resources and
      // the same settings.
      hierarchy = new GenericDraweeHierarchyBuilder(GlobalContext.getResources())
          .setFadeDuration(150).setPlaceholderImage(drawable, ScalingUtils.ScaleType.CENTER_CROP)
          .setFailureImage(drawable, ScalingUtils.ScaleType.CENTER_CROP).build();
    }

    // The hierarchy is installed before the controller so the placeholder is in place when loading
    // starts.
    draweeView.setHierarchy(hierarchy);

    draweeView.setTag(url);

    ImageRequest request = ImageRequestBuilder.newBuilderWithSource(Uri.parse(url))
        .setCacheChoice(cacheChoice).build();
    AbstractDraweeController controller = Fresco.newDraweeControllerBuilder()
        .setImageRequest(request)
        .setOldController(draweeView.getController())
        .build();

    draweeView.setController(controller);

  }

  /**
   * 解析颜色字符串，为空或解析失败返回0
   *
   * @param color
   * @return
   */
  private static int getColor(String color) {
    // Blank input returns 0 without trying to parse it.
    if (StringUtils.isBlank(color)) {
      return 0;
    }
    try {
      // Color.parseColor accepts forms such as #RRGGBB and #AARRGGBB and throws
      // IllegalArgumentException otherwise; any exception becomes 0.
      return Color.parseColor(color);
    } catch (Exception e) {
      return 0;
    }
  }

  /**
   * 设置是否自动播放动图
   *
   * @param sDraweeView
   * @param url
   * @param cacheChoice
   * @param autoPlay
   */
  public static void updateImageFromNetwork(SimpleDraweeView sDraweeView, String url,
      ImageRequest.CacheChoice cacheChoice, boolean autoPlay) {

    // Same flow as the plain network loader, but the caller decides whether animations play on
    // their own.
    Object objTag = sDraweeView.getTag();

    String preTag = objTag != null ? (String) objTag : "";

    if (url.compareTo(preTag) == 0) {
      return;
    }

    // The tag is updated only after the dedup check, so the first call for a URL always proceeds.
    sDraweeView.setTag(url);

    ImageRequest request = ImageRequestBuilder.newBuilderWithSource(Uri.parse(url))
        .setCacheChoice(cacheChoice)
        .build();

    AbstractDraweeController controller = Fresco.newDraweeControllerBuilder()
        .setImageRequest(request)
        .setAutoPlayAnimations(autoPlay)
        .setOldController(sDraweeView.getController())
        .build();

    sDraweeView.setController(controller);

  }

  /**
   * 是否自动播放动图，并设置监听
   *
   * @param sDraweeView
   * @param url
   * @param cacheChoice
   * @param autoPlay
   * @param listener
   */
  public static void updateImageFromNetwork(SimpleDraweeView sDraweeView, String url,
                                            ImageRequest.CacheChoice cacheChoice, boolean autoPlay, ControllerListener listener) {
    // Combines the tag check with a caller-chosen autoplay flag and a listener for load events.
    Object objTag = sDraweeView.getTag();

    String preTag = objTag != null ? (String) objTag : "";

    if (url.compareTo(preTag) == 0) {
      return;
    }

    sDraweeView.setTag(url);

    ImageRequest request = ImageRequestBuilder.newBuilderWithSource(Uri.parse(url))

        .setCacheChoice(cacheChoice)
        .build();
    // The listener receives the controller's events, such as completion or failure, for this
    // request.
    AbstractDraweeController controller = Fresco.newDraweeControllerBuilder()
        .setImageRequest(request).setControllerListener(listener).setAutoPlayAnimations(autoPlay)
        .setOldController(sDraweeView.getController()).build();

    sDraweeView.setController(controller);
  }


  /**
   * 是否自动播放动图，并设置占位图和背景色
   *
   * @param sDraweeView
   * @param url
   * @param cacheChoice
   * @param autoPlay
   * @param bgColor
   * @param failedResId
   */
  public static void updateImageFromNetwork(SimpleDraweeView sDraweeView, String url,
                                            ImageRequest.CacheChoice cacheChoice, boolean autoPlay, String bgColor, int failedResId) {
    // Same tag check as the other loaders; on a repeated URL the hierarchy is not touched.
    Object objTag = sDraweeView.getTag();

    String preTag = objTag != null ? (String) objTag : "";

    if (url.compareTo(preTag) == 0) {
      return;
    }

    // Same color rule as the overload above: 0 means no usable color and selects failedResId.
    int colorResId = getColor(bgColor);

    Drawable drawable;
    if (colorResId == 0) {
      // The fallback drawable is resolved against the view's own context.
      drawable = ContextCompat.getDrawable(sDraweeView.getContext(), failedResId);
    } else {
      drawable = new ColorDrawable(colorResId);
    }

    GenericDraweeHierarchy hierarchy = sDraweeView.getHierarchy();

    if (hierarchy != null) {
      hierarchy.setFadeDuration(150);

      hierarchy.setPlaceholderImage(drawable, ScalingUtils.ScaleType.CENTER_CROP);
      hierarchy.setFailureImage(drawable, ScalingUtils.ScaleType.CENTER_CROP);

    } else {
      hierarchy = new GenericDraweeHierarchyBuilder(GlobalContext.getResources())
          .setFadeDuration(150)
          .setPlaceholderImage(drawable, ScalingUtils.ScaleType.CENTER_CROP)
          .setFailureImage(drawable, ScalingUtils.ScaleType.CENTER_CROP).build();
    }

    // When autoplay is on, the drawable is also set as the background layer behind the image, so
    // it shows behind transparent areas of the loaded image.
    if (autoPlay) {
      hierarchy.setBackgroundImage(drawable);
    }

    sDraweeView.setHierarchy(hierarchy);

    // The tag is set after the hierarchy is installed and before the request is built.
    sDraweeView.setTag(url);

    ImageRequest request = ImageRequestBuilder.newBuilderWithSource(Uri.parse(url))
        .setCacheChoice(cacheChoice).build();
    AbstractDraweeController controller = Fresco.newDraweeControllerBuilder()
        .setImageRequest(request).setAutoPlayAnimations(autoPlay)
        .setOldController(sDraweeView.getController()).build();

    sDraweeView.setController(controller);


  }

  /**
   * 指定尺寸加载图片
   *
   * @param draweeView
   * @param url
   * @param cacheChoice
   * @param width
   * @param height
   */
  public static void updateImageFromNetwork(SimpleDraweeView draweeView, String url,
                                            ImageRequest.CacheChoice cacheChoice, int width, int height) {
    // width and height must be set by the caller; there is no check for zero or negative sizes
    // here.
    Object objTag = draweeView.getTag();

    String preTag = objTag != null ? (String) objTag : "";

    if (url.compareTo(preTag) == 0) {
      return;
    }

    draweeView.setTag(url);

    // ResizeOptions asks the pipeline to downsample the decoded image toward width by height,
    // which lowers memory use for large sources.
    ImageRequest request = ImageRequestBuilder.newBuilderWithSource(Uri.parse(url))
        .setResizeOptions(new ResizeOptions(width, height))
        .setCacheChoice(cacheChoice).build();
    AbstractDraweeController controller = Fresco.newDraweeControllerBuilder()
        .setImageRequest(request).setOldController(draweeView.getController())
        .build();

    draweeView.setController(controller);
  }

  /**
   * 加载图片并设置监听
   *
   * @param draweeView
   * @param url
   * @param cacheChoice
   * @param listener
   */
  public static void updateImageFromNetwork(SimpleDraweeView draweeView, String url,
                                            ImageRequest.CacheChoice cacheChoice, ControllerListener listener) {

    // Plain URL load with a listener; same tag deduplication and old-controller reuse as the other
    // loaders.
    Object objTag = draweeView.getTag();

    String preTag = objTag != null ? (String) objTag : "";

    if (url.compareTo(preTag) == 0) {
      return;
    }

    draweeView.setTag(url);

    // Cache choice is the only request option set here, so the image decodes at its normal size.
    ImageRequest request = ImageRequestBuilder.newBuilderWithSource(Uri.parse(url)).setCacheChoice(cacheChoice).build();

    AbstractDraweeController controller = Fresco.newDraweeControllerBuilder()
        .setImageRequest(request).setOldController(draweeView.getController())
        .setControllerListener(listener)
        .build();

    draweeView.setController(controller);
  }

  /**
   * 加载本地资源图片
   *
   * @param sDraweeView
   * @param localResourceId
   * @param autoPlay
   */
  public static void updateImageFromResource(SimpleDraweeView sDraweeView, int localResourceId, boolean autoPlay) {
    // The view tag is cleared, so a later network call with the previous URL loads it again
    // instead of returning early.
    AbstractDraweeController controller = Fresco.newDraweeControllerBuilder()
        .setAutoPlayAnimations(autoPlay).setUri(UriUtil.getUriForResourceId(localResourceId)).build();
    sDraweeView.setTag(null);
    // No old controller is passed, so a fresh controller replaces whatever the view had.
    sDraweeView.setController(controller);
  }

  /**
   * 加载.webp 实现动图
   *
   * @param sDraweeView
   * @param url
   * @param cacheChoice
   */
  public static void updateImageFromNetworkWebp(SimpleDraweeView sDraweeView, String url,
      ImageRequest.CacheChoice cacheChoice) {

    // Same tag check as the other network loaders; url must be non-null.
    Object objTag = sDraweeView.getTag();

    String preTag = objTag != null ? (String) objTag : "";

    if (url.compareTo(preTag) == 0) {
      return;
    }

    sDraweeView.setTag(url);

    ImageRequest request = ImageRequestBuilder.newBuilderWithSource(Uri.parse(url))
        .setCacheChoice(cacheChoice).build();

    // Autoplay is on, so an animated WebP plays once decoded.
    AbstractDraweeController controller = Fresco.newDraweeControllerBuilder()
        .setImageRequest(request).setAutoPlayAnimations(true)
        .setOldController(sDraweeView.getController()).build();

    sDraweeView.setController(controller);
  }

  /**
   * 先加载小图,再加载大图
   * @param sDraweeView
   * @param lowUrl
   * @param lowCacheChoice
   * @param highUrl
   * @param hightCacheChoice
   */
  public static void updateImageFromNetwork(SimpleDraweeView sDraweeView, String lowUrl, ImageRequest.CacheChoice lowCacheChoice, String highUrl, ImageRequest.CacheChoice hightCacheChoice){
    // Both requests run at LOW priority; this overload neither reads nor writes the view tag, so
    // every call builds a new controller.
    ImageRequest lowRequest = ImageRequestBuilder.newBuilderWithSource(Uri.parse(lowUrl))
        .setRequestPriority(Priority.LOW)
        .setCacheChoice(lowCacheChoice)
        .build();

    ImageRequest highRequest = ImageRequestBuilder.newBuilderWithSource(Uri.parse(highUrl))
        .setCacheChoice(hightCacheChoice)
        .setRequestPriority(Priority.LOW)
        .build();

    AbstractDraweeController controller = Fresco.newDraweeControllerBuilder()
        .setLowResImageRequest(lowRequest)
        .setImageRequest(highRequest)
        .setOldController(sDraweeView.getController())
        .build();
    sDraweeView.setController(controller);
  }

  /**
   * 获取高斯模糊子线程
   * @param sDraweeView
   * @param url
   * @param cacheChoice
   */
  public static Subscription updateBlurImageFromNetwork(SimpleDraweeView sDraweeView, String url, ImageRequest.CacheChoice cacheChoice, int blurRadius) {

    // Stays null unless the RsBitmapUtil path supplies a subscription.
    Subscription subscription = null;

    // A null view or a URL equal to the tag returns a subscription from an empty observable, which
    // has already completed, so callers can unsubscribe without a null check.
    if(null == sDraweeView || url.compareTo(sDraweeView.getTag() == null ? "" : (String) sDraweeView.getTag() ) == 0 ){

      return Observable.empty().subscribe();
    }

    // On API 18 and above the blur is delegated to RsBitmapUtil with url and blurRadius;
    // cacheChoice is not passed on that path.
    if (Build.VERSION.SDK_INT >= 18) {
      subscription = RsBitmapUtil.setBlurIntoSimpleView(sDraweeView, url, blurRadius);
    } else {
      // Below API 18 the image is loaded through a plain request with cacheChoice and no blur
      // postprocessor.
      ImageRequest request = ImageRequestBuilder.newBuilderWithSource(Uri.parse(url))
          .setCacheChoice(cacheChoice).build();

      PipelineDraweeControllerBuilder controllerBuilder = Fresco.newDraweeControllerBuilder();
      PipelineDraweeController controller = (PipelineDraweeController) controllerBuilder.setOldController(sDraweeView.getController()).setImageRequest(request).build();
      sDraweeView.setController(controller);
    }

    // The result is never null: the empty subscription stands in when no work was started.
    return subscription == null ? Observable.empty().subscribe():subscription;
  }

  /**
   * 高斯模糊
   * @param draweeView
   * @param url
   * @param cacheChoice
   * @param iterations 模糊迭代次数
   * @param blurRadius 模糊半径
   */
  public static void updateBlurImageFromNetwork(SimpleDraweeView draweeView, String url, ImageRequest.CacheChoice cacheChoice, int iterations, int blurRadius) {

    // Null view or empty URL returns before any tag work.
    if (draweeView == null || TextUtils.isEmpty(url)) {
      return;
    }
    Object objTag = draweeView.getTag();

    String preTag = objTag != null ? (String) objTag : "";

    if (url.compareTo(preTag) == 0) {
      return;
    }

    draweeView.setTag(url);

    // The box-blur postprocessor runs iterations passes of radius blurRadius on the decoded bitmap
    // before it is shown; larger values give a stronger blur and more CPU work.
    ImageRequest request = ImageRequestBuilder.newBuilderWithSource(Uri.parse(url))
        .setPostprocessor(new IterativeBoxBlurPostProcessor( iterations, blurRadius ))
        .setCacheChoice(cacheChoice)
        .build();
    AbstractDraweeController controller = Fresco.newDraweeControllerBuilder()
        .setImageRequest(request)
        .setOldController(draweeView.getController())
        .build();

    draweeView.setController(controller);
  }

  /**
   * 加载本地图片
   * @param sDraweeView
   * @param localUrl
   */
  public static void showImageFromLocal(SimpleDraweeView sDraweeView, String localUrl, ImageRequest.CacheChoice cacheChoice) {

    localUrl = FrescoLocalFileURI + localUrl;

    // Null view or a tag equal to the prefixed path ends the call.
    if(null == sDraweeView || localUrl.compareTo(sDraweeView.getTag() == null ? "" : (String) sDraweeView.getTag() ) == 0 ){

      return;
    }

    sDraweeView.setTag(localUrl);

    // Local file loads run at LOW priority.
    ImageRequest request = ImageRequestBuilder.newBuilderWithSource(Uri.parse(localUrl))
        .setRequestPriority(Priority.LOW)
        .setCacheChoice(cacheChoice)
        .build();

    PipelineDraweeControllerBuilder controllerBuilder = Fresco.newDraweeControllerBuilder();
    PipelineDraweeController controller = (PipelineDraweeController) controllerBuilder.setOldController(sDraweeView.getController()).setImageRequest(request).build();
    sDraweeView.setController(controller);

  }

  /**
   * 缩略图
   * url为本地路径
   * @param sDraweeView
   * @param width
   * @param height
   * @param cacheChoice
   */
  public static void updateCompressImageFromLocal(SimpleDraweeView sDraweeView, String url, int width, int height, ImageRequest.CacheChoice cacheChoice) {

    // url is parsed as given, with no prefix added, so it must already carry its scheme, unlike
    // showImageFromLocal.
    Object objTag = sDraweeView.getTag();

    String preTag = objTag != null ? (String) objTag : "";

    if (url.compareTo(preTag) == 0) {
      return;
    }

    sDraweeView.setTag(url);

    // Local thumbnail previews let the pipeline show an embedded thumbnail of a local file first;
    // HIGH priority puts this ahead of lower-priority requests.
    ImageRequest request = ImageRequestBuilder.newBuilderWithSource(Uri.parse(url))
        .setLocalThumbnailPreviewsEnabled(true)
        .setCacheChoice(cacheChoice)
        .setResizeOptions(new ResizeOptions(width, height))
        .setRequestPriority(Priority.HIGH)
        .build();

    PipelineDraweeControllerBuilder controllerBuilder = Fresco.newDraweeControllerBuilder();
    AbstractDraweeController controller = controllerBuilder.setOldController(sDraweeView.getController()).setImageRequest(request).build();
    sDraweeView.setController(controller);



  }

  /**
   * 加载本地图片
   * @param sDraweeView
   * @param url
   * @param cacheChoice
   */
  public static void updateImageFromLocal(SimpleDraweeView sDraweeView, String url, ImageRequest.CacheChoice cacheChoice) {

    // Only a null view is rejected; the tag is neither checked nor changed, so each call rebuilds
    // the controller.
    if(null == sDraweeView){
      return ;
    }

    ImageRequest request = ImageRequestBuilder.newBuilderWithSource(Uri.parse(url))
        .setCacheChoice(cacheChoice)
        .build();

    PipelineDraweeControllerBuilder controllerBuilder = Fresco.newDraweeControllerBuilder();
    AbstractDraweeController controller = controllerBuilder.setImageRequest(request)
        .setOldController(sDraweeView.getController())
        .build();
    sDraweeView.setController(controller);
  }

  /**
   * Deduplicates on tagUrl instead of the loaded url, so a caller can key the view on a stable
   * value while the file location differs; tagUrl must be non-null.
   */
  public static void updateImageFromLocalWithTag(SimpleDraweeView sDraweeView, String url, ImageRequest.CacheChoice cacheChoice,String tagUrl) {

    if(null == sDraweeView){
      return ;
    }

    Object objTag = sDraweeView.getTag();

    String preTag = objTag != null ? (String) objTag : "";

    // Equal tagUrl means the view already shows this item, so no new request is made.
    if (tagUrl.compareTo(preTag) == 0) {
      return;
    }

    sDraweeView.setTag(tagUrl);

    ImageRequest request = ImageRequestBuilder.newBuilderWithSource(Uri.parse(url)).setCacheChoice(cacheChoice).build();

    PipelineDraweeControllerBuilder controllerBuilder = Fresco.newDraweeControllerBuilder();
    AbstractDraweeController controller = controllerBuilder.setImageRequest(request).setOldController(sDraweeView.getController()).build();
    sDraweeView.setController(controller);
  }

  /**
   * 显示drawable目录下的图片
   * @param sDraweeView
   * @param resId
   */
  public static void updateImageFromDrawable(SimpleDraweeView sDraweeView,int resId){
    // Null view returns without action.
    if(null == sDraweeView){
      return ;
    }

    Uri imageUri = Uri.parse(FrescoLocalDrawableURI + resId);
    // setImageURI bypasses the tag scheme and leaves the existing tag in place, so a later network
    // call with that earlier URL still returns early.
    sDraweeView.setImageURI(imageUri);
  }


  /**
   * The view's tag is neither read nor written here, and the view's current controller is not
   * passed as the old one.
   */
  public static void updateImageFromLocalAndNetworkWithListener(SimpleDraweeView draweeView, String localUrl, String url, ImageRequest.CacheChoice cacheChoice, ControllerListener<? super ImageInfo> baseControllerListener) {

    Uri imageUri[] = {Uri.parse(localUrl), Uri.parse(url)};
    // With first-available requests, Fresco tries the local URI before the network URI and shows
    // the first image it can obtain; both use the same cacheChoice.
    PipelineDraweeControllerBuilder draweeControllerBuilder = Fresco.newDraweeControllerBuilder()
        .setControllerListener(baseControllerListener)
        .setFirstAvailableImageRequests(
            new ImageRequest[]{
                ImageRequestBuilder.newBuilderWithSource(imageUri[0])
                    .setCacheChoice(cacheChoice)
                    .build(),
                ImageRequestBuilder.newBuilderWithSource(imageUri[1])
                    .setCacheChoice(cacheChoice)
                    .build()
            });

    draweeView.setController(
        draweeControllerBuilder.build()
    );
  }


  /**
   * Copies the whole source file into target through file channels; FileOutputStream creates or
   * truncates target first.
   */
  public static void fileChannelCopy(File source, File target) {
    FileInputStream fi = null;
    FileOutputStream fo = null;
    FileChannel in = null;
    FileChannel out = null;
    try {

      fi = new FileInputStream(source);
      fo = new FileOutputStream(target);
      in = fi.getChannel();//得到对应的文件通道
      out = fo.getChannel();//得到对应的文件通道
      // transferTo starts at position 0 and asks for in.size() bytes, the source length at that
      // moment.
      in.transferTo(0, in.size(), out);//连接两个通道，并且从in通道读取，然后写入out通道
    } catch (IOException e) {
      // An IOException is printed and not rethrown, so the caller gets no signal that the copy
      // failed.
      e.printStackTrace();
    } finally {
      // Closing in finally releases whatever streams and channels were opened, even when opening
      // or copying threw partway.
      IOUtils.close(fi);
      IOUtils.close(in);
      IOUtils.close(fo);
      IOUtils.close(out);
    }
  }

  /**
   * 网络图片预取到内存缓存
   *
   * @param newUrl 新的url地址
   */
  public static void prefetchToBitmapCache(String newUrl) {
    // Input rejected by DeprecatedStringUtils ends the call before a request is built.
    if (DeprecatedStringUtils.isEmptyOrBlankOrNullStr(newUrl)) {
      return;
    }
    // FULL_FETCH allows a network download, and progressive rendering is off so only the final
    // decode is produced.
    ImageRequest request = ImageRequestBuilder.newBuilderWithSource(Uri.parse(newUrl))
        .setAutoRotateEnabled(true)
        .setCacheChoice(ImageRequest.CacheChoice.DEFAULT)
        .setLocalThumbnailPreviewsEnabled(true)
        .setLowestPermittedRequestLevel(ImageRequest.RequestLevel.FULL_FETCH)
        .setProgressiveRenderingEnabled(false)
        .build();
    // The decoded image is put into the memory cache, so a later view showing this URL with
    // matching request options can display it without another decode.
    Fresco.getImagePipeline().prefetchToBitmapCache(request, TAG);
  }

  /**
   * 按原始尺寸获取图片
   *
   * @param url 网络地址
   * @param bitmapLoadListener
   */
  public static void getBitmap(final int picId, String url, final BitmapLoadListener bitmapLoadListener) {
    // No resize options are set, so the full encoded image is fetched and later decoded at
    // original size.
    ImageRequest imageRequest = ImageRequestBuilder.newBuilderWithSource(Uri.parse(url))
        .build();
    // fetchEncodedImage returns the undecoded bytes, not a bitmap.
    DataSource<CloseableReference<PooledByteBuffer>> imageSource = Fresco.getImagePipeline().fetchEncodedImage(imageRequest, TAG);

    imageSource.subscribe(new BaseDataSubscriber<CloseableReference<PooledByteBuffer>>() {
      @Override
      protected void onNewResultImpl(DataSource<CloseableReference<PooledByteBuffer>> dataSource) {
        CloseableReference<PooledByteBuffer> imageReference = dataSource.getResult();
        // A null result is reported as a null bitmap rather than dropped.
        if (imageReference == null) {
          bitmapLoadListener.onBitmapLoaded(picId, null);
          return;
        }
        byte[] buf;
        try {
          // The pooled bytes are copied into a heap array so decoding can happen after the pooled
          // reference is released.
          PooledByteBuffer imageBuffer = imageReference.get();
          buf = new byte[imageBuffer.size()];
          imageBuffer.read(0, buf, 0, buf.length);
        } finally {
          // Closing in finally returns the pooled memory even if reading throws; buf is complete
          // by this point.
          CloseableReference.closeSafely(imageReference);
        }

        // decodeByteArray returns null for data it cannot decode, and that null is passed on to
        // the listener.
        Bitmap bitmap = BitmapFactory.decodeByteArray(buf, 0, buf.length);
        bitmapLoadListener.onBitmapLoaded(picId, bitmap);
      }

      @Override
      protected void onFailureImpl(DataSource<CloseableReference<PooledByteBuffer>> dataSource) {
        // Failure reports null with the same picId.
        bitmapLoadListener.onBitmapLoaded(picId, null);
      }
    }, UiThreadImmediateExecutorService.getInstance());
  }

  /**
   * 根据尺寸获取图片
   *
   * @param url 网络地址
   * @param width 需要的宽度
   * @param height 需要的高度
   * @param bitmapLoadListener
   */
  public static void getBitmap(final int picId, String url, final int width, final int height, final BitmapLoadListener bitmapLoadListener) {
    ImageRequestBuilder builder = ImageRequestBuilder.newBuilderWithSource(Uri.parse(url));
    // Resizing applies only when both sizes are positive; for example 0 by 200 decodes at full
    // size.
    if (width > 0 && height > 0) {
      builder.setResizeOptions(new ResizeOptions(width, height));
    }
    ImageRequest request = builder.setAutoRotateEnabled(true)
        .setLowestPermittedRequestLevel(ImageRequest.RequestLevel.FULL_FETCH)
        .setProgressiveRenderingEnabled(false)
        .build();
    // fetchDecodedImage delivers a decoded bitmap through the subscriber below.
    DataSource<CloseableReference<CloseableImage>> dataSource = Fresco.getImagePipeline().fetchDecodedImage(request, TAG);
    dataSource.subscribe(new BaseBitmapDataSubscriber() {
      @Override
      protected void onNewResultImpl(Bitmap bitmap) {
        // A null listener makes both callbacks do nothing.
        if (bitmapLoadListener == null) {
          return;
        }
        // If the bitmap fails this check the listener is not called at all.
        if (RsBitmapUtil.isBitmapAvailable(bitmap)) {
          // BaseBitmapDataSubscriber only guarantees the bitmap while this callback runs, so a
          // copy with the same config and mutability is handed out instead.
          Bitmap viewBitmap = bitmap.copy(bitmap.getConfig(), bitmap.isMutable());
          bitmapLoadListener.onBitmapLoaded(picId, viewBitmap);
        }
      }

      @Override
      protected void onFailureImpl(DataSource<CloseableReference<CloseableImage>> dataSource) {
        if (bitmapLoadListener == null) {
          return;
        }
        // Failure reports null with the caller's picId.
        bitmapLoadListener.onBitmapLoaded(picId, null);
      }
    }, UiThreadImmediateExecutorService.getInstance());
  }

  /**
   * 加载长图
   * @param sDraweeView
   * @param url
   * @param width
   * @param height
   * @param cacheChoice
   * @param listener
   */
  public static void updateLongImageFromNetwork(SimpleDraweeView sDraweeView, String url, int width, int height,
      ImageRequest.CacheChoice cacheChoice, ControllerListener listener) {
    // Same tag deduplication as the other network loaders; url must be non-null.
    Object objTag = sDraweeView.getTag();
    String preTag = objTag != null ? (String) objTag : "";

    if (url.compareTo(preTag) == 0) {
      return;
    }
    sDraweeView.setTag(url);

    // The third ResizeOptions argument, 10 * 1024 = 10240, is the largest bitmap dimension
    // allowed, set above the library default so tall images keep more detail when decoded.
    ImageRequest request = ImageRequestBuilder.newBuilderWithSource(Uri.parse(url))
        .setCacheChoice(cacheChoice).setResizeOptions(new ResizeOptions(width, height, 10*1024))
        .build();
    // The listener lets callers react once the long image's size is known or the load fails.
    AbstractDraweeController controller = Fresco.newDraweeControllerBuilder()
        .setImageRequest(request)
        .setOldController(sDraweeView.getController())
        .setControllerListener(listener)
        .build();
    sDraweeView.setController(controller);
  }
}
