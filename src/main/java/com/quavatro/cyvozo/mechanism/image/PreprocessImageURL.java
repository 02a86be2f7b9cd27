/*
 * Builds image URLs. A relative path becomes an absolute one on the configured image host, and is
 * then wrapped into a query to the configured scaling service. The scaled URL carries the encoded
 * source followed by w, h, s (quality), c=0 and o (scaled or original). The public scaleWebPImage
 * paths also add t (format). Hosts come from ServiceInfoManager keys "IMAGE" and "IMAGE_SCALE".
 * Only the five-argument scaleWebPImage falls back to a built-in host when the scaling key is
 * empty. canUseWebp returns false, so every t parameter is 0.
 */
package com.quavatro.cyvozo.mechanism.image;

import android.text.TextUtils;

import com.pelvonia.amino.serviceinfo.ServiceInfoManager;
import com.pelvonia.amino.star.utils.ImageUtils;
import com.quavatro.cyvozo.base.utils.GlobalContext;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;

/**
 * 服务器带参数返回图片的url
 */
public class PreprocessImageURL {
    public static final String TAG = PreprocessImageURL.class.getSimpleName();
    /**
     * DEFAULT and WEBP are the values written into the t parameter.
     */
    public static final int DEFAULT = 0;
    // webp图片格式
    public static final int WEBP = 1;
    /**
     * Default value for the s parameter.
     */
    public static final int QUALITY_DEFAULT = 80;
    /**
     * Values of the o parameter.
     */
    public static final int ORIGIN_SCALE = 0;  // 缩略图
    public static final int ORIGIN_ORIGIN = 1; // 原图

    public static String completeURL(String url) {
        // Absolute http or https URLs pass through unchanged, and anything else gets the image
        // host prefix: for example, "a/b.jpg" becomes the image host plus "a/b.jpg". A null or
        // empty input yields "".
        if (!TextUtils.isEmpty(url)) {
            if (!url.startsWith("http://")
                    && !url.startsWith("https://")) {
                url = ServiceInfoManager.getInstance().getUrl("IMAGE") + url;
            }
        } else {
            url = "";
        }
        return url;
    }

    public static String scaleImageDefault(String url) {
        return scaleImageDefault(url, QUALITY_DEFAULT);
    }

    /**
     * Requests a square at half the screen width; for example, a 1080 px wide screen gives
     * w=h=540.
     */
    public static String scaleImageDefault(String url, int quality) {
        return scaleWebPImage(url, GlobalContext.getDisplayMetrics().widthPixels / 2,
                GlobalContext.getDisplayMetrics().widthPixels / 2, quality, ORIGIN_SCALE);
    }

    /**
     * Public scaleImage goes through scaleWebPImage, so it gets the host fallback and the t
     * parameter.
     */
    public static String scaleImage(String url, int width, int height) {
        return scaleWebPImage(url, width, height, QUALITY_DEFAULT, ORIGIN_SCALE);
    }

    public static String scaleImage(String url, int width) {
        return scaleWebPImage(url, width, QUALITY_DEFAULT, ORIGIN_SCALE);
    }

    public static String scaleMiddleImage(String url, int width, int height) {
        return scaleMiddleImage(url, width, height, QUALITY_DEFAULT, ORIGIN_SCALE);
    }

    private static String scaleMiddleImage(String url, int width, int height, int quality, int origin) {
        // Appends m=1 after the private scaleImage query.
        String preUrl = scaleImage(url, width, height, quality, origin);
        return preUrl + "&m=1";
    }

    /**
     * Encoding the whole source URL keeps its own ? and & from being read as scaling-query
     * parameters. If encoding throws, the completed but unencoded URL is returned. This variant
     * adds no t parameter and has no host fallback.
     */
    private static String scaleImage(String url, int width, int height, int quality, int origin) {
        String completeURL = completeURL(url);
        try {
            completeURL = URLEncoder.encode(completeURL, "UTF-8");
            completeURL = ServiceInfoManager.getInstance().getUrl("IMAGE_SCALE") + completeURL + "&w=" + width + "&h=" + height + "&s=" + quality + "&c=0&o=" + origin;
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
        return completeURL;
    }

    public static String originImage(String url, int quality) {
        // Differs from scaleImageDefault in sending o=1 and in omitting t.
        return scaleImage(url, GlobalContext.getDisplayMetrics().widthPixels / 2,
                GlobalContext.getDisplayMetrics().widthPixels / 2, quality, ORIGIN_ORIGIN);
    }

    public static String originImage(String url) {
        return scaleImage(url,
                GlobalContext.getDisplayMetrics().widthPixels / 2,
                GlobalContext.getDisplayMetrics().widthPixels / 2,
                QUALITY_DEFAULT, ORIGIN_ORIGIN);
    }

    /**
     * The width-only form sends no h parameter and takes the host from IMAGE_SCALE without a
     * fallback.
     */
    public static String scaleWebPImage(String url, int width, int quality, int origin) {
        String completeURL = completeURL(url);
        try {
            completeURL = URLEncoder.encode(completeURL, "UTF-8");
            completeURL = ServiceInfoManager.getInstance().getUrl("IMAGE_SCALE") + completeURL + "&w=" + width + "&s=" + quality + "&c=0&o=" + origin;
            if (canUseWebp()) {
                completeURL = completeURL + "&t=" + WEBP;
            } else {
                completeURL = completeURL + "&t=" + DEFAULT;
            }
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
        return completeURL;
    }

    public static String scaleWebPImage(String url, int width) {
        return scaleWebPImage(url, width, QUALITY_DEFAULT, ORIGIN_SCALE);
    }

    public static String scaleWebPImage(String url, int width, int height) {
        return scaleWebPImage(url, width, height, QUALITY_DEFAULT, ORIGIN_SCALE);
    }

    /**
     * For example, "a/b.jpg" with the defaults gives the scale host + the encoded (image host +
     * "a/b.jpg") + "&w=100&h=100&s=80&c=0&o=0&t=0".
     */
    public static String scaleWebPImage(String url, int width, int height, int quality, int origin) {
        String completeURL = completeURL(url);
        try {
            completeURL = URLEncoder.encode(completeURL, "UTF-8");
            String scaleServer = ServiceInfoManager.getInstance().getUrl("IMAGE_SCALE");
            String defaultUrl = "http://imagescale.example" + "/imageproxy2/dimgm/" + "scaleImage?url=";
            StringBuilder stringBuilder = new StringBuilder(TextUtils.isEmpty(scaleServer) ? defaultUrl : scaleServer);
            stringBuilder.append(completeURL);
            stringBuilder.append("&w=");
            stringBuilder.append(width);
            stringBuilder.append("&h=");
            stringBuilder.append(height);
            stringBuilder.append("&s=");
            stringBuilder.append(quality);
            stringBuilder.append("&c=0&o=");
            stringBuilder.append(origin);
            stringBuilder.append("&t=");
            if (canUseWebp()) {
                stringBuilder.append(WEBP);
            } else {
                stringBuilder.append(DEFAULT);
            }
            completeURL = stringBuilder.toString();
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }

        return completeURL;
    }

    private static boolean canUseWebp() {
        return false;
    }

    /**
     * 直播间上传的图片
     *
     * @param url
     * @return
     */
    public static String transHalfScreenScaleImage(String url) {

        return scaleImage(url,
                GlobalContext.getDisplayMetrics().widthPixels / 2,
                GlobalContext.getDisplayMetrics().widthPixels / 2,
                QUALITY_DEFAULT, ORIGIN_SCALE);
    }

    /**
     * Delegates to ImageUtils.getCompressUrl with a fixed size of 400.
     */
    public static String getCircleImageUrl(String owner_url) {
        return ImageUtils.getCompressUrl(owner_url, 400);
    }
}
