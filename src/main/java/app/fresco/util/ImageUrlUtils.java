/*
 * Builds image URLs for the app's scaling service. toAbsoluteUrl turns relative paths into full
 * URLs, and buildScaledUrl wraps a full URL in the configured IMAGE_SCALE base, adding only the
 * size, quality, format, mode, gravity and rule values that pass its checks. The other builders
 * pass fixed presets or screen-derived sizes into buildScaledUrl.
 */
package app.fresco.util;

import android.text.TextUtils;

import com.quavatro.cyvozo.mechanism.network.ConfigUrl;

import io.netty.util.internal.StringUtil;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;

import app.network.url.UrlDomainResolver;
import app.base.AppContext;

public class ImageUrlUtils {

    /**
     * Null or empty input becomes an empty string, so callers never get null back; URLs with an
     * http or https scheme are returned unchanged.
     */
    public static String toAbsoluteUrl(String relativeUrl) {
        if (!TextUtils.isEmpty(relativeUrl)) {
            if (!relativeUrl.startsWith("http://") && !relativeUrl.startsWith("https://")) {
                // relative paths get the domain prefix
                relativeUrl = UrlDomainResolver.INSTANCE.replaceDomain("") + relativeUrl;
            }
        } else {
            relativeUrl = "";
        }
        return relativeUrl;
    }

    public static String buildThumbUrl(String url) {
        // With these presets, width 400, height 400, quality 100 and format 4 are appended, while
        // mode, gravity and rule are left out.
        return buildScaledUrl(url, 400, 400, 100, 4, -1, -1, -1);
    }

    public static String buildScaledUrl(String url, int width, int height, int quality, int format, int mode, int gravity, int rule) {
        // Anything without an http or https scheme, including null and empty strings, is returned
        // as given.
        if (!StringUtil.isNullOrEmpty(url) && (url.startsWith("http://") || url.startsWith("https://"))) {
            String base = ConfigUrl.IMAGE_SCALE.getUrl();
            // A URL that already starts with the scaling base is returned as is, so it is not
            // wrapped a second time.
            if (url.startsWith(base)) {
                return url;
            } else {
                try {
                    // The whole source URL is encoded so that it can sit inside the scaling URL;
                    // if encoding fails, the unencoded original is returned.
                    url = URLEncoder.encode(url, "UTF-8");
                } catch (UnsupportedEncodingException e) {
                    e.printStackTrace();
                    return url;
                }

                StringBuilder builder = new StringBuilder();
                // Width is always appended; every later value is appended only when it passes its
                // own check, so negative values act as "omit".
                builder.append(base).append(url).append("").append(width);
                if (height > 0) {
                    builder.append("").append(height);
                }

                if (quality > 0) {
                    builder.append("").append(quality);
                }

                if (format > 0) {
                    builder.append("").append(format);
                }

                if (mode >= 0) {
                    builder.append("").append(mode);
                    // Gravity is used only together with mode 0 and is ignored for other modes.
                    if (mode == 0 && gravity >= 0) {
                        builder.append("").append(gravity);
                    }
                }

                if (rule > 0) {
                    builder.append("").append(rule);
                }

                return builder.toString();
            }
        } else {
            return url;
        }
    }

    public static String buildLargeUrl(String url) {
        return buildScaledUrl(url, 600, 600, 100, 4, -1, -1, -1);
    }

    public static String buildScreenHalfUrl(String url) {
        // Uses half the screen width for both sides; on a 1080-pixel-wide screen that is 540x540,
        // quality 80, mode 0 and rule 1, with format and gravity left out.
        int screenWidth = AppContext.getDisplayMetrics().widthPixels / 2;
        return buildScaledUrl(toAbsoluteUrl(url), screenWidth, screenWidth, 80, -1, 0, -1, 1);
    }

    public static String buildWidthUrl(String url, int width) {
        // A height of -1 fails the height > 0 check, so only the width is sent.
        return buildUrl(url, width, -1);
    }

    public static String buildSizedUrl(String url, int width, int height) {
        return buildUrl(url, width, height);
    }

    public static String buildScreenSquareUrl(String url) {
        int screenWidth = AppContext.getDisplayMetrics().widthPixels / 2;
        return buildSizedUrl(url, screenWidth, screenWidth);
    }

    public static String buildUrl(String url, int width, int height) {
        url = toAbsoluteUrl(url);
        // isProgressiveEnabled always returns false, so format is 0 and is left out of the URL.
        int format = isProgressiveEnabled() ? 1 : 0;
        return buildScaledUrl(url, width, height, 80, format, -1, -1, -1);
    }

    public static boolean isProgressiveEnabled() {
        return false;
    }
}
