/*
 * Turns an image name, path or URL into a request to the IMAGE_SCALE service, which receives the
 * full source URL percent-encoded and then size, quality and crop parameters. ensureAbsoluteUrl
 * first makes relative inputs absolute against the IMAGE base address. The public builders differ
 * in whether a height is sent, which defaults they fill in, and whether a trailing &m or &t
 * parameter is added. The &t value comes from the process-wide appendTypeFlag, set through
 * setAppendTypeFlag.
 */
package com.pelvonia.amino.util;

import android.net.Uri;
import android.text.TextUtils;

import com.pelvonia.amino.base.utils.GlobalContext;
import com.pelvonia.amino.base.utils.log.Logger;
import app.util2.StringUtils;
import com.pelvonia.amino.serviceinfo.ServiceInfoManager;
import com.cyvozo.gift.util.DeprecatedStringUtils;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;

/**
 * Provide commonly used API for processing image url
 * 图片三方服务路由地址
 */
public class PreprocessImageURL {

    public static final String TAG = "PreprocessImageURL";

    public static final String HTTP_SCHEME = "http";
    public static final String HTTPS_SCHEME = "https";

    /**
     * 默认压缩在原图基础压缩程度
     */
    public static final int DEFAULT_QUALITY = 100;

    public static final int CROP_DISABLED = 0;
    public static final int CROP_ENABLED = 1;

    public static final int FLAG_DISABLED = 0;
    public static final int FLAG_ENABLED = 1;

    /**
     * Shared by all callers and read only by buildSizedImageUrlWithFlag and
     * buildWidthHeightImageUrlWithFlag, which append &t=1 when it is true and &t=0 otherwise; it
     * must be set before those builders run.
     */
    private static boolean appendTypeFlag;

    public static boolean isHttpUrl(String str) {
        try {
            if (DeprecatedStringUtils.isEmpty(str)) {
                return false;
            }
            Uri uri = Uri.parse(str);
            String scheme = uri.getScheme();
            Logger.log("isUrlHttp:scheme:" + scheme);
            if (StringUtils.isEmpty(scheme)) {
                return false;
            }
            if (scheme.equals("http") || scheme.equals("https")) {
                return true;
            }
            return false;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return false;
    }

    /**
     * Make sure <code>url</code> starts with "http://" or "https://"
     * <p/>
     *
     * @param url name or path
     * @return Absolute URL
     */
    public static String ensureAbsoluteUrl(String url) {
        // The prefix check is case-sensitive. For example, "a/b.jpg" becomes the IMAGE base plus
        // "a/b.jpg", while null or empty input becomes "".
        if (!TextUtils.isEmpty(url)) {
            url = url.startsWith(HTTP_SCHEME + "://") || url.startsWith(HTTPS_SCHEME + "://") ?
                    url : ServiceInfoManager.getInstance().getUrl("IMAGE") + url;
        } else {
            url = "";
        }
        return url;
    }

    /**
     * Builds a scaled url for a square of half the screen width at default quality.
     *
     * @param url image name, path or url
     * @return scaled image url
     */
    public static String buildCroppedImageUrl(String url) {
        return buildSquareImageUrl(url, DEFAULT_QUALITY);
    }

    public static String buildSquareImageUrl(String url, int quality) {
        // Uses half the screen width for both sides, e.g. a screen 1080 pixels wide gives w=540
        // and h=540.
        int size = GlobalContext.getDisplayMetrics().widthPixels / 2;
        return buildWidthHeightImageUrlWithFlag(url, size, size, quality, CROP_DISABLED);
    }

        public static String buildSizedImageUrl(String url, int width, int height) {

        return buildWidthHeightImageUrlWithFlag(url, width, height, DEFAULT_QUALITY, CROP_DISABLED);
    }

    public static String buildWidthImageUrl(String url, int width) {
        return buildSizedImageUrlWithFlag(url, width, DEFAULT_QUALITY, CROP_DISABLED);
    }

    public static String buildWidthImageUrlWithMode(String url, int width, int flag) {
        // Sends the width as both w and h, then appends &m=flag; unlike the WithFlag builders, it
        // adds no &t.
        return buildWidthHeightImageUrl(url, width, width, DEFAULT_QUALITY, CROP_DISABLED) + "&m=" + flag;
    }

    private static String buildMarkedImageUrl(String url, int width, int height, int quality,
                                              int cropFlag) {
        String rst = buildWidthHeightImageUrl(url, width, height, quality, cropFlag);
        // Always marks the request with m=1, placed after the other parameters.
        rst += "&m=1";
        return rst;
    }

    /**
     * Sends both width and height at default quality, without cropping.
     */
    public static String buildHeightImageUrl(String url, int width, int height) {
        return buildWidthHeightImageUrl(url, width, height, DEFAULT_QUALITY, CROP_DISABLED);
    }

    private static String buildWidthImageUrlRaw(String url, int size, int quality, int cropFlag) {
        // Unlike buildWidthHeightImageUrl, this builder sends no &h.
        url = ensureAbsoluteUrl(url);

        try {
            url = URLEncoder.encode(url, "UTF-8");
            url = ServiceInfoManager.getInstance().getUrl("IMAGE_SCALE") + url + "&w="
                    + size + "&s=" + quality + "&c=" + 0 + "&o=" + cropFlag;
        } catch (UnsupportedEncodingException e) {
            // Java always supports UTF-8, so this path is not expected to run; if it did, the
            // absolute, unscaled URL would be returned.
            e.printStackTrace();
        }

        return url;
    }

    private static String buildWidthHeightImageUrl(String url, int width, int height, int quality,
                                                   int cropFlag) {
        url = ensureAbsoluteUrl(url);

        try {
            url = URLEncoder.encode(url, "UTF-8");
            // &c is always 0, and &o carries the CROP_DISABLED or CROP_ENABLED value passed in.
            url = ServiceInfoManager.getInstance().getUrl("IMAGE_SCALE") + url
                    + "&w=" + width + "&h=" + height + "&s=" + quality + "&c=" + 0 + "&o=" + cropFlag;
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }

        return url;
    }

    public static String buildCroppedSizeImageUrl(String url, int size) {
        // The size argument fills the quality slot (&s); both sides are half the screen width,
        // with cropping on.
        return buildWidthHeightImageUrl(url, GlobalContext.getDisplayMetrics().widthPixels / 2, GlobalContext.getDisplayMetrics().widthPixels / 2, size, CROP_ENABLED);
    }

    public static String buildDefaultCroppedImageUrl(String url) {
        int size = GlobalContext.getDisplayMetrics().widthPixels / 2;
        return buildWidthHeightImageUrl(url, size, size, DEFAULT_QUALITY, CROP_ENABLED);
    }

    public static void setAppendTypeFlag(boolean value) {
        appendTypeFlag = value;
    }

    public static String buildSizedImageUrlWithFlag(String url, int size, int quality, int cropFlag) {
        url = ensureAbsoluteUrl(url);

        try {
            url = URLEncoder.encode(url, "UTF-8");
            url = ServiceInfoManager.getInstance().getUrl("IMAGE_SCALE") + url + "&w="
                    + size + "&s=" + quality + "&c=" + 0 + "&o=" + cropFlag;
            // The type flag is appended after &o, so it is always the last parameter.
            if (appendTypeFlag) {
                url += "&t=1";
            } else {
                url += "&t=0";
            }
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }

        return url;
    }

    public static String buildDefaultSizeImageUrl(String url, int size) {
        return buildSizedImageUrlWithFlag(url, size, DEFAULT_QUALITY, CROP_DISABLED);
    }

    public static String buildDefaultSizedImageUrl(String url, int width, int height) {
        return buildWidthHeightImageUrlWithFlag(url, width, height, DEFAULT_QUALITY, CROP_DISABLED);
    }

    /**
     * The most general builder. For example, with appendTypeFlag false, width 200, height 100 and
     * the defaults, it yields the IMAGE_SCALE base + encoded URL +
     * "&w=200&h=100&s=100&c=0&o=0&t=0".
     */
    public static String buildWidthHeightImageUrlWithFlag(String url, int width, int height, int quality,
                                                          int cropFlag) {
        url = ensureAbsoluteUrl(url);

        try {
            url = URLEncoder.encode(url, "UTF-8");
            url = ServiceInfoManager.getInstance().getUrl("IMAGE_SCALE") + url
                    + "&w=" + width + "&h=" + height + "&s=" + quality + "&c=" + 0 + "&o=" + cropFlag;
            if (appendTypeFlag) {
                url += "&t=1";
            } else {
                url += "&t=0";
            }
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }

        return url;
    }
}
