package com.quavatro.cyvozo.mechanism.image;

import android.graphics.drawable.Animatable;
import android.net.Uri;
import android.text.TextUtils;
import android.view.ViewGroup;

import com.facebook.drawee.controller.BaseControllerListener;
import com.facebook.drawee.view.SimpleDraweeView;
import com.facebook.imagepipeline.image.ImageInfo;
import com.facebook.imagepipeline.request.ImageRequest;
import com.quavatro.cyvozo.base.utils.android.AndroidUnit;
import com.cyvozo.gift.util.DeprecatedStringUtils;

public class LoadPicUtils {

    /**
     * 加载本地图片
     *
     * @param view
     * @param resId
     */
    public static void loadLocalPic(SimpleDraweeView view, int resId) {
        Uri uri = Uri.parse("res://com.quavatro.cyvozo/" + resId);
        view.setImageURI(uri);
        view.setTag("");
    }

    /**
     * 加载头像
     *
     * @param imgUrl
     * @param img
     * @param defaultImg 默认图片
     */
    public static void loadHeadPic(String imgUrl, SimpleDraweeView img, int defaultImg) {

        // Avatars are always requested at 100x100 and use the small cache. An empty URL clears the
        // tag and shows the default drawable instead.
        if (TextUtils.isEmpty(imgUrl)) {
            img.setTag("");
            img.setImageURI(Uri.parse("res://com.quavatro.cyvozo/" + defaultImg));
        } else {
            ImageCache.updateImageFromNetwork(img, PreprocessImageURL.scaleImage(imgUrl, 100, 100), ImageRequest.CacheChoice.SMALL);
        }
    }

    /**
     * Same as loadHeadPic, but loads through ImageCache's static-image call.
     */
    public static void loadStaticHeadPic(String imgUrl, SimpleDraweeView img, int defaultImg) {

        if (TextUtils.isEmpty(imgUrl)) {
            img.setTag("");
            img.setImageURI(Uri.parse("res://com.quavatro.cyvozo/" + defaultImg));
        } else {
            ImageCache.updateStaticImageFromNetwork(img, PreprocessImageURL.scaleImage(imgUrl, 100, 100), ImageRequest.CacheChoice.SMALL);
        }
    }

    /**
     * 加载本地及网络头像
     *
     * @param imgUrl
     * @param img
     * @param defaultImg
     */
    public static void loadHeadLocalPic(String imgUrl, SimpleDraweeView img, int defaultImg) {
        // Takes one of three paths. An empty URL shows defaultImg. An all-digit string is itself
        // used as a resource id. Anything else is treated as a network path: completeURL adds the
        // image host prefix before the 100x100 scale. No path here touches the tag.
        if (TextUtils.isEmpty(imgUrl)) {
            img.setImageURI(Uri.parse("res://com.quavatro.cyvozo/" + defaultImg));
        } else if (isNumeric(imgUrl)) {
            img.setImageURI(Uri.parse("res://com.quavatro.cyvozo/" + imgUrl));
        } else {
            ImageCache.updateImageFromNetwork(img, PreprocessImageURL.scaleImage(PreprocessImageURL.completeURL(imgUrl), 100, 100), ImageRequest.CacheChoice.SMALL);
        }
    }

    /**
     * 加载大图
     *
     * @param imgUrl
     * @param img
     * @param defaultImg
     */
    public static void loadBigPic(String imgUrl, SimpleDraweeView img, int defaultImg) {
        // The fallback applies only with a non-zero defaultImg. An empty URL with defaultImg 0, as
        // the two-argument overload passes, takes the network path at 300x300.
        if (TextUtils.isEmpty(imgUrl) && defaultImg != 0) {
            img.setImageURI(Uri.parse("res://com.quavatro.cyvozo/" + defaultImg));
            img.setTag("");
        } else {
            ImageCache.updateImageFromNetwork(img, PreprocessImageURL.scaleImage(imgUrl, 300, 300), ImageRequest.CacheChoice.DEFAULT);
        }
    }

    /**
     * 加载大图
     *
     * @param imgUrl
     * @param img
     */
    public static void loadBigPic(String imgUrl, SimpleDraweeView img) {
        // Passing 0 means an empty URL is not replaced by a resource.
        loadBigPic(imgUrl, img, 0);
    }

    /**
     * 加载顶部Banner图片
     *
     * @param imgUrl
     * @param simpleDraweeView
     * @param defResId
     * @param width            图片宽度，此参数单位为像素px
     * @param height           图片高度，此参数单位为像素px
     */
    public static void loadPic(String imgUrl, SimpleDraweeView simpleDraweeView, int defResId,
                               int width, int height) {
        // A null view is silently ignored.
        if (simpleDraweeView == null) {
            return;
        }
        if (!DeprecatedStringUtils.isEmptyOrBlankOrNullStr(imgUrl)) {
            // The size check runs only for a non-empty URL. An empty URL with defResId 0 or less
            // leaves the view untouched.
            if (width <= 0 || height <= 0) {
                throw new RuntimeException("loadBannerPic both width and height should not be negative or zero");
            }
            ImageCache.updateImageFromNetwork(
                    simpleDraweeView,
                    PreprocessImageURL.scaleImage(imgUrl, width, height),
                    ImageRequest.CacheChoice.DEFAULT);
        } else if (defResId > 0) {
            simpleDraweeView.setImageURI(Uri.parse("res://com.quavatro.cyvozo/" + defResId));
        }
    }

    /**
     * 加载顶部Banner图片,低于一定 速度的时候加载缩略图
     *
     * @param imgUrl
     * @param simpleDraweeView
     * @param defResId
     * @param lowSpeedWidth
     * @param lowSpeedHeight
     * @param highSpeedWidth
     * @param highSpeedHeight
     */
    public static void loadPic(String imgUrl, SimpleDraweeView simpleDraweeView, int defResId,
                               int lowSpeedWidth, int lowSpeedHeight,
                               int highSpeedWidth, int highSpeedHeight) {
        if (simpleDraweeView == null) {
            return;
        }
        if (!DeprecatedStringUtils.isEmptyOrBlankOrNullStr(imgUrl)) {
            // Only the low-speed size is validated; the high-speed size goes into its URL
            // unchecked. ImageCache receives both scaled URLs together.
            if (lowSpeedWidth <= 0 || lowSpeedHeight <= 0) {
                throw new RuntimeException("loadBannerPic both width and height should not be negative or zero");
            }
            ImageCache.updateImageFromLowToHighFromNetwork(
                    simpleDraweeView,
                    PreprocessImageURL.scaleImage(imgUrl, lowSpeedWidth, lowSpeedHeight),
                    PreprocessImageURL.scaleImage(imgUrl, highSpeedWidth, highSpeedHeight),
                    ImageRequest.CacheChoice.DEFAULT);
        } else if (defResId > 0) {
            simpleDraweeView.setImageURI(Uri.parse("res://com.quavatro.cyvozo/" + defResId));
        }
    }

    /**
     * 加载顶部位图 Banner图片
     *
     * @param imgUrl
     * @param simpleDraweeView
     * @param defResId
     * @param width            图片宽度，此参数单位为DP
     * @param height           图片高度，此参数单位为DP
     */
    public static void loadStaticPicWithDp(String imgUrl, SimpleDraweeView simpleDraweeView, int defResId,
                                           int width, int height) {
        // Converts DP to pixels and rounds to the nearest pixel by adding 0.5 before truncating:
        // for example, 37.6 px becomes 38 and 37.4 becomes 37.
        int widthP = (int) (AndroidUnit.DP.toPx(width) + 0.5f);
        int heightP = (int) (AndroidUnit.DP.toPx(height) + 0.5f);
        loadStaticPic(imgUrl, simpleDraweeView, defResId, widthP, heightP);
    }

    /**
     * 加载顶部位图 Banner图片
     *
     * @param imgUrl
     * @param simpleDraweeView
     * @param defResId
     * @param width            图片宽度，此参数单位为像素px
     * @param height           图片高度，此参数单位为像素px
     */
    public static void loadStaticPic(String imgUrl, SimpleDraweeView simpleDraweeView, int defResId, int width, int height) {
        if (simpleDraweeView == null) {
            return;
        }
        // Same rule as loadPic but through the static-image call. The resource fallback also
        // clears the tag.
        if (!DeprecatedStringUtils.isEmptyOrBlankOrNullStr(imgUrl)) {
            if (width <= 0 || height <= 0) {
                throw new RuntimeException("loadBannerPic both width and height should not be negative or zero");
            }
            ImageCache.updateStaticImageFromNetwork(
                    simpleDraweeView,
                    PreprocessImageURL.scaleImage(imgUrl, width, height),
                    ImageRequest.CacheChoice.DEFAULT);
        } else if (defResId > 0) {
            simpleDraweeView.setTag("");
            simpleDraweeView.setImageURI(Uri.parse("res://com.quavatro.cyvozo/" + defResId));
        }
    }

    /**
     * 加载顶部位图 Banner图片
     *
     * @param imgUrl
     * @param simpleDraweeView
     * @param defResId
     */
    public static void loadStaticPic(String imgUrl, SimpleDraweeView simpleDraweeView, int defResId) {
        if (simpleDraweeView == null) {
            return;
        }
        // With no size given, the network image is requested at a fixed 300x300.
        if (!DeprecatedStringUtils.isEmptyOrBlankOrNullStr(imgUrl)) {
            ImageCache.updateStaticImageFromNetwork(
                    simpleDraweeView,
                    PreprocessImageURL.scaleImage(imgUrl, 300, 300),
                    ImageRequest.CacheChoice.DEFAULT);
        } else if (defResId > 0) {
            simpleDraweeView.setTag("");
            simpleDraweeView.setImageURI(Uri.parse("res://com.quavatro.cyvozo/" + defResId));
        }
    }

    /**
     * 加载顶部Banner图片
     *
     * @param imgUrl
     * @param simpleDraweeView
     * @param defResId
     * @param width            图片宽度，此参数单位为DP
     * @param height           图片高度，此参数单位为DP
     */
    public static void loadPicWithDp(String imgUrl, SimpleDraweeView simpleDraweeView, int defResId,
                                     int width, int height) {
        // Uses the same rounding as loadStaticPicWithDp; loadPic then rejects a result of zero.
        int widthP = (int) (AndroidUnit.DP.toPx(width) + 0.5f);
        int heightP = (int) (AndroidUnit.DP.toPx(height) + 0.5f);
        loadPic(imgUrl, simpleDraweeView, defResId, widthP, heightP);
    }

    /**
     * 加载原时大图片
     *
     * @param imgUrl
     * @param simpleDraweeView
     * @param defResId
     */

    public static void loadOriginPic(String imgUrl, SimpleDraweeView simpleDraweeView, int defResId) {
        // Requests the original image (o=1) at half the screen width. Unlike the banner loaders,
        // this does not check for a null view.
        if (!DeprecatedStringUtils.isEmptyOrBlankOrNullStr(imgUrl)) {
            ImageCache.updateImageFromNetwork(
                    simpleDraweeView,
                    PreprocessImageURL.originImage(imgUrl),
                    ImageRequest.CacheChoice.DEFAULT);
        } else if (defResId > 0) {
            simpleDraweeView.setImageURI(Uri.parse("res://com.quavatro.cyvozo/" + defResId));
        }
    }

    public static void loadOriginPic(String imgUrl, SimpleDraweeView simpleDraweeView) {
        // defResId 0 disables the fallback, so an empty URL leaves the view as it was.
        loadOriginPic(imgUrl, simpleDraweeView, 0);
    }

    /**
     * 直播间礼物连接，按比例缩放图片
     */
    public static void loadScalePic(String imgUrl, final SimpleDraweeView simpleDraweeView) {
        if (!DeprecatedStringUtils.isEmptyOrBlankOrNullStr(imgUrl)) {
            // Loads the original image, then resizes the view once the final image is set.
            ImageCache.updateImageFromNetWithListener(simpleDraweeView, PreprocessImageURL.originImage(imgUrl), ImageRequest.CacheChoice.DEFAULT, new BaseControllerListener<ImageInfo>() {
                @Override
                public void onFinalImageSet(String id, ImageInfo imageInfo, Animatable animatable) {
                    super.onFinalImageSet(id, imageInfo, animatable);
                    // Keeps the aspect ratio at a fixed 14dp height. For example, a 100x40 image
                    // on a density-2 screen: 14dp is 28 px, value is 40/28 ≈ 1.43, so the width
                    // becomes about 70 and the height 28.
                    int tempHeight = imageInfo.getHeight();
                    int tempWidth = imageInfo.getWidth();
                    float value = tempHeight / AndroidUnit.DP.toPx(14.0f);
                    ViewGroup.LayoutParams params = simpleDraweeView.getLayoutParams();
                    params.height = (int) (AndroidUnit.DP.toPx(14.0f) + 0.5f);
                    params.width = (int) (tempWidth / value);
                    simpleDraweeView.setLayoutParams(params);
                }
            });
        }
    }

    /**
     * Scans from the end and returns false at the first non-digit. Character.isDigit also accepts
     * non-ASCII digits. An empty string would return true, but the only caller checks for
     * emptiness first.
     */
    private static boolean isNumeric(String str) {
        int i = str.length();
        while (--i >= 0) {
            if (!Character.isDigit(str.charAt(i))) {
                return false;
            }
        }
        return true;
    }

    /**
     * 直播间上传的图片，按比例缩放图片
     */
    public static void loadScalePic(String imgUrl, SimpleDraweeView simpleDraweeView, int defResId) {
        // Requests a square at half the screen width through the private scaleImage variant.
        if (!TextUtils.isEmpty(imgUrl)) {
            ImageCache.updateImageFromNetwork(
                    simpleDraweeView, PreprocessImageURL.transHalfScreenScaleImage(imgUrl),
                    ImageRequest.CacheChoice.DEFAULT);
        } else if (defResId > 0) {
            simpleDraweeView.setImageURI(Uri.parse("res://com.quavatro.cyvozo/" + defResId));
        }
    }
}
