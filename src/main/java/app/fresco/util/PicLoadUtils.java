package app.fresco.util;

import android.graphics.drawable.Animatable;
import android.net.Uri;
import android.text.TextUtils;
import android.view.ViewGroup;

import com.facebook.drawee.controller.BaseControllerListener;
import com.facebook.drawee.view.SimpleDraweeView;
import com.facebook.imagepipeline.image.ImageInfo;
import com.facebook.imagepipeline.request.ImageRequest;
import com.quavatro.cyvozo.base.utils.android.AndroidUnit;
import com.quavatro.cyvozo.logger.IKLog;

import app.util2.StringUtils;

public class PicLoadUtils {
    /**
     * Walks the string backwards and returns false at the first non-digit, so "123" is true and
     * "12a" is false; an empty string is true, and null throws.
     */
    public static boolean isNumeric(String str){
        int i = str.length();
        do {
            --i;
            if(i < 0) {
                return true;
            }
        }
        while(Character.isDigit(str.charAt(i)));

        return false;
    }

    public static void showImage(String url, SimpleDraweeView simpleDraweeView, int defaultResId) {
        // An empty URL together with a zero resource id still goes down the network path, where
        // the empty URL passes through the builders unchanged.
        if (TextUtils.isEmpty(url) && defaultResId != 0) {
            simpleDraweeView.setImageURI(Uri.parse("res://com.quavatro.cyvozo/" + defaultResId));
        } else {
            url = ImageUrlUtils.buildSizedUrl(url, 300, 300);
            FrescoLoader.loadWithoutResize(simpleDraweeView, url, ImageRequest.CacheChoice.DEFAULT);
        }
    }

    public static void loadThumb(String url, SimpleDraweeView mPic, int defaultIconId) {
        if (TextUtils.isEmpty(url)) {
            mPic.setImageURI(Uri.parse("res://com.quavatro.cyvozo/" + defaultIconId));
        } else if (PicLoadUtils.isNumeric(url)) {
            mPic.setImageURI(Uri.parse("res://com.quavatro.cyvozo/" + url));
        } else {
            String absUrl = ImageUrlUtils.toAbsoluteUrl(url);
            // Thumbnails are requested at 100x100 and stored in the small-image cache.
            String thumbUrl = ImageUrlUtils.buildSizedUrl(absUrl, 100, 100);
            FrescoLoader.loadWithoutResize(mPic, thumbUrl, ImageRequest.CacheChoice.SMALL);
        }
    }

    public static void loadPic(String url, SimpleDraweeView mPic) {
        loadPicOrRes(url, mPic, 0);
    }

    /**
     * When the URL is empty and resId is not positive, nothing is set, so the view keeps whatever
     * it already shows.
     */
    public static void loadPicOrRes(String url, SimpleDraweeView mPic, int resId) {
        if (!StringUtils.isEmpty(url))
            FrescoLoader.loadWithoutResize(mPic,  ImageUrlUtils.buildScreenHalfUrl(url), ImageRequest.CacheChoice.DEFAULT);
        else if (resId > 0) {
            mPic.setImageURI(Uri.parse("res://com.quavatro.cyvozo/" + resId));
        }
    }

    public static void loadPicSized(String url, SimpleDraweeView mPic, int resId, int finalWidth, int finalHeight) {
        if (mPic == null) return;
        if (!StringUtils.isEmpty(url)) {
            // Non-positive sizes log a warning and load nothing, and the resource fallback is not
            // used either.
            if (finalWidth <= 0 || finalHeight <= 0) {
                IKLog.w("LoadPicUtils : loadPic both width and height should not be negative or zero");
                return;
            }
            String sizedUrl = ImageUrlUtils.buildSizedUrl(url, finalWidth, finalHeight);
            FrescoLoader.loadSized(mPic, sizedUrl, ImageRequest.CacheChoice.DEFAULT, finalWidth, finalHeight);
        } else if (resId > 0) {
            FrescoLoader.loadWithoutResize(mPic, "res://com.quavatro.cyvozo/" + resId, ImageRequest.CacheChoice.DEFAULT);
        }
    }

    public static void loadPicSizedChoice(String url, SimpleDraweeView mPic, int resId, int finalWidth, int finalHeight, ImageRequest.CacheChoice cacheChoice) {
        if (mPic == null) return;
        if (!StringUtils.isEmpty(url)) {
            if (finalWidth <= 0 || finalHeight <= 0) {
                IKLog.w("LoadPicUtils : loadPic both width and height should not be negative or zero");
                return;
            }
            String sizedUrl = ImageUrlUtils.buildSizedUrl(url, finalWidth, finalHeight);
            // The cacheChoice argument applies only to the resource branch; the network branch
            // always uses the default cache.
            FrescoLoader.loadSized(mPic, sizedUrl, ImageRequest.CacheChoice.DEFAULT, finalWidth, finalHeight);
        } else if (resId > 0) {
            FrescoLoader.loadWithoutResize(mPic, "res://com.quavatro.cyvozo/" + resId, cacheChoice);
        }
    }

    public static void loadPicDp(String url, SimpleDraweeView mPic, int resId, int widthDp, int heightDp) {
        // Adds 0.5 before truncating so that the pixel size rounds to the nearest integer; for
        // example, 95.6 becomes 96.
        int finalWidth = (int) (AndroidUnit.DP.toPx(widthDp) + 0.5f);
        int finalHeight = (int) (AndroidUnit.DP.toPx(heightDp) + 0.5f);
        loadPicSized(url, mPic, resId, finalWidth, finalHeight);
    }

    public static void loadPicDefaultHeight(String url, SimpleDraweeView mPic) {
        // The default target height is 14 dp.
        loadPicFitHeight(url, mPic, 14f);
    }

    public static void loadPicFitHeight(String url, final SimpleDraweeView mPic, final float heightDpFloat) {
        if (!StringUtils.isEmpty(url)) {
            FrescoLoader.loadWithListener(mPic, ImageUrlUtils.buildScreenHalfUrl(url), ImageRequest.CacheChoice.DEFAULT,
                    new BaseControllerListener<ImageInfo>() {
                        @Override
                        public void onFinalImageSet(String id, ImageInfo imageInfo, Animatable anim) {
                            super.onFinalImageSet(id, imageInfo, anim);
                            int imgHeight = imageInfo.getHeight();
                            int imgWidth = imageInfo.getWidth();

                            // scale the view to the given height, keeping the image's aspect ratio
                            float scale = imgHeight / AndroidUnit.DP.toPx(heightDpFloat);
                            ViewGroup.LayoutParams layoutParams = mPic.getLayoutParams();
                            layoutParams.height = (int) (AndroidUnit.DP.toPx(heightDpFloat) + 0.5f);
                            // Continuing that example, 200 / 2.381 gives 84, and adding 2 makes
                            // the width 86 while the height is 42; the view must already have
                            // layout params.
                            layoutParams.width = (int) (imgWidth / scale + 0.5f) + 2;

                            mPic.setLayoutParams(layoutParams);
                        }
                    });
        }
    }
}
