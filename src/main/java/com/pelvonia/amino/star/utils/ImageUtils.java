/*
 * Builds request URLs for a remote image-scaling service and loads pictures into ImageViews. Most
 * loads go through the ImageLoader builder; star covers on Android 5.1 and below go through Glide
 * directly. Most load methods pick a server-side size from the constants below, turn the original
 * address into a scaling URL through a short getCompressUrl overload that ends in the six-argument
 * form, and hand that URL plus the on-screen size to the loader. The server size decides what is
 * downloaded, while overridePx decides the decoded size. isUseLowCache switches RGB_565 decoding
 * by platform level, and isCached probes Glide's disk cache.
 */
package com.pelvonia.amino.star.utils;

import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.GradientDrawable;
import android.net.Uri;
import android.os.Build;
import android.text.TextUtils;
import android.widget.ImageView;

import com.pelvonia.amino.base.utils.DisplayUtil;
import com.pelvonia.amino.base.utils.GlobalContext;
import com.pelvonia.amino.star.model.ImageBean;
import com.pelvonia.amino.star.utils.image.OriginalKey;
import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestManager;
import com.bumptech.glide.load.DecodeFormat;
import com.bumptech.glide.load.engine.cache.DiskLruCacheWrapper;
import com.bumptech.glide.load.resource.bitmap.CenterCrop;
import com.bumptech.glide.load.resource.bitmap.RoundedCorners;
import com.bumptech.glide.request.RequestOptions;
import com.bumptech.glide.signature.EmptySignature;
import com.ixvivo.starstar.R;

import imageloader.libin.com.images.loader.ImageLoader;

import java.io.File;

public class ImageUtils {

    /**
     * 缩放图片服务器
     */
    public static final String SERVER_SCALE_HOST = "http://imagescale.photo-proxy.example/imageproxy2/dimgm/scaleImage?url=%s";

    /**
     * These are pixel sizes asked of the scaling server, not view sizes; callers pass the
     * on-screen size separately, and it goes to overridePx.
     */
    public static final int USER_AVATAR = 230;
    public static final int STAR_AVATAR = 90;
    public static final int STAR_DETAIL_AVATAR = 230;
    public static final int STAR_BANNER_WIDTH = 1280;
    public static final int STAR_BANNER_HEIGHT = 538;
    public static final int STAR_COVER = 308;
    public static final int STAR_DETAIL_COVER = 720;
    public static final int LIVE_COVER_WIDTH_720 = 720;
    public static final int LIVE_COVER_HEIGHT_1280 = 1280;
    public static final int LIVE_COVER_WIDTH_1080 = 1080;
    public static final int LIVE_COVER_HEIGHT_1920 = 1920;
    public static final int SCREEN_SIZE = 1280;

    public static final int STAR_GROUP_CHAT_WIDTH = SCREEN_SIZE;
    public static final int STAR_GROUP_CHAT_HEIGHT = 345;
    public static final int HOT_GROUP_CHAT_WIDTH = 640;
    public static final int HOT_GROUP_CHAT_HEIGHT = 580;

    public static final int CHAT_MSG_MAX_WIDTH = 320;  //聊天消息最大宽
    public static final int CHAT_MSG_MAX_HEIGHT = 480; //聊天消息最大高

    public static final int FEED_ONE_IMAGE = 1280;
    public static final int FEED_TWO_IMAGE = 640;
    public static final int FEED_LEFT_THREE_IMAGE = 860;
    public static final int FEED_RIGHT_THREE_IMAGE = 420;

    public static final int LIVE_LIST_WIDTH = 640;
    public static final int LIVE_LIST_HEIGHT = 640;
    public static final int LIVE_ACTIVITY_ICON_WIDTH = 177;
    public static final int LIVE_BANNER_WIDTH = 750;
    public static final int LIVE_BANNER_HEIGHT = 180;

    /**
     * This is computed once at class initialization from the app context, so GlobalContext must
     * already hold a context before anything first touches ImageUtils.
     */
    private static final int CHAT_MSG_GIF_WIDTH = DisplayUtil.dip2px(GlobalContext.getAppContext(), 70);  //聊天消息GIF表情宽（dp）

    /**
     * Every short getCompressUrl overload sends this as the s parameter.
     */
    public static final int IMAGE_COMPRESS = 60;

    public static void loadUserAvatar(ImageView imageView, String url, int imageSize, String defaultBgColor) {
        loadUserAvatar(imageView, url, imageSize, 0, 0, defaultBgColor);
    }

    /**
     * An empty URL shows the default head and fetches nothing. Otherwise the server is always
     * asked for 230x230 with the type parameter left out, whatever imageSize is; imageSize only
     * sets the decoded circle size.
     */
    public static void loadUserAvatar(ImageView imageView, String url, int imageSize, int selectStroke, int selectColor, String defaultBgColor) {
        if (TextUtils.isEmpty(url)) {
            imageView.setImageResource(R.drawable.default_head_small);
            return;
        }
        // mutate() gives this view its own copy of the shape, so recoloring it does not recolor
        // other views using the same drawable resource. The cast requires the resource to inflate
        // to a GradientDrawable.
        GradientDrawable gradientDrawable = (GradientDrawable) imageView.getContext().getResources().getDrawable(R.drawable.shape_avatar_eeeeee).mutate();
        // Unlike getColorDrawable there is no fallback here: a non-empty defaultBgColor must be a
        // string Color.parseColor accepts, or the call throws.
        gradientDrawable.setColor(Color.parseColor(TextUtils.isEmpty(defaultBgColor) ? "#EEEEEE" : defaultBgColor));
        ImageLoader.with(imageView.getContext())
                .asCircle()
                .placeholderDrawable(gradientDrawable)
                .overridePx(imageSize, imageSize)
                .rgb565(true)
                .withBorder(selectStroke, selectColor)
                .url(getCompressUrl(url, STAR_DETAIL_AVATAR, STAR_DETAIL_AVATAR, true))
                .into(imageView);

    }

    /**
     * An empty URL returns without touching the view, so whatever it showed before stays. Detail
     * avatars are requested at 230 px with asRectRound(2); list avatars are requested at 90 px
     * with no rounding.
     */
    public static void loadStarAvatar(ImageView imageView, String url, int imageSize, boolean isStarDetail) {
        if (TextUtils.isEmpty(url)) {
            return;
        }
        int star_avatar = isStarDetail ? STAR_DETAIL_AVATAR : ImageUtils.STAR_AVATAR;
        if (isStarDetail) {
            ImageLoader.with(imageView.getContext())
                    .asRectRound(2)
                    .overridePx(imageSize, imageSize)
                    .rgb565(true)
                    .url(getCompressUrl(url, star_avatar, star_avatar))
                    .into(imageView);
        } else {
            ImageLoader.with(imageView.getContext())
                    .overridePx(imageSize, imageSize)
                    .rgb565(true)
                    .url(getCompressUrl(url, star_avatar, star_avatar))
                    .into(imageView);
        }

    }

    public static void loadStarCover(ImageView imageView, String url, int imageWidth, int imageHeight, boolean isStarDetail) {
        loadStarCover(imageView, url, imageWidth, imageHeight, isStarDetail, "");
    }


    /**
     * Any color string that Color.parseColor rejects gives a #EEEEEE placeholder instead of an
     * exception.
     */
    private static ColorDrawable getColorDrawable(String color) {
        ColorDrawable colorDrawable = null;
        try {
            colorDrawable = new ColorDrawable(Color.parseColor(color));
        } catch (Exception e) {
            colorDrawable = new ColorDrawable(Color.parseColor("#EEEEEE"));
        }
        return colorDrawable;
    }

    /**
     * Detail covers are requested 720 px wide and list covers 308 px, both width-only with c=1. On
     * Android 5.1 and below, Glide loads GIFs through asGif and applies center-crop plus 4 px
     * rounded corners in RGB_565. On newer versions the ImageLoader path is used, and an empty
     * color falls back to #EEEEEE.
     */
    public static void loadStarCover(ImageView imageView, String url, int imageWidth, int imageHeight, boolean isStarDetail, String color) {
        if (TextUtils.isEmpty(url)) {
            return;
        }
        int cover = isStarDetail ? STAR_DETAIL_COVER : ImageUtils.STAR_COVER;

        if (isUseLowCache()) {
            RequestOptions options = new RequestOptions()
                    .format(DecodeFormat.PREFER_RGB_565)
                    .override(imageWidth, imageHeight)
                    .transform(new CenterCrop(), new RoundedCorners(4))
                    .placeholder(getColorDrawable(color));
            RequestManager requestManager = Glide.with(imageView).applyDefaultRequestOptions(options);
            String compressUrl = getCompressUrl(url, cover);
            if (ImageUtils.isGif(compressUrl)) {
                requestManager.asGif().load(compressUrl).into(imageView);
            } else {
                requestManager.load(compressUrl).into(imageView);
            }
        } else {
            imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
            ImageLoader.with(imageView.getContext())
                    .asRectRound(1)
                    .overridePx(imageWidth, imageHeight)
                    .placeholderColor(TextUtils.isEmpty(color) ? "#EEEEEE" : color)
                    .rgb565(isUseLowCache())
                    .url(getCompressUrl(url, cover))
                    .into(imageView);
        }
    }

    /**
     * Banners are always fetched at 1280x538 with c=0 and m=1; the given width and height only set
     * the decode size.
     */
    public static void loadStarBanner(ImageView imageView, String url, int imageWidth, int imageHeight, String defaultBgColor) {
        if (TextUtils.isEmpty(url)) {
            return;
        }

        ImageLoader.with(imageView.getContext())
                .asRectRound(1)
                .overridePx(imageWidth, imageHeight)
                .placeholderColor(defaultBgColor)
                .rgb565(isUseLowCache())
                .url(getCompressUrl(url, STAR_BANNER_WIDTH, STAR_BANNER_HEIGHT))
                .into(imageView);
    }

    /**
     * This is a width-only request at 1280 px with c=1, and no height is sent.
     */
    public static void loadGroupChatBackground(ImageView imageView, String url, int imageWidth, int imageHeight, String defaultBgColor) {
        if (TextUtils.isEmpty(url)) {
            return;
        }
        ImageLoader.with(imageView.getContext())
                .overridePx(imageWidth, imageHeight)
                .url(getCompressUrl(url, SCREEN_SIZE))
                .placeholderColor(defaultBgColor)
                .rgb565(isUseLowCache())
                .scale(1)
                .into(imageView);
    }

    /**
     * This goes through the color overload of loadImage with maxHeight -1, which selects the
     * width-only URL at 1280 px.
     */
    public static void loadStarBackground(ImageView imageView, String url, int imageWidth, int imageHeight, String defaultBgColor) {
        if (TextUtils.isEmpty(url)) {
            return;
        }
        ImageUtils.loadImage(imageView, url, imageWidth, imageHeight, SCREEN_SIZE, -1, defaultBgColor);
    }

    /**
     * The original URL is loaded as it is, with no scaling request and no size override.
     */
    public static void loadPersonalPageBg(ImageView imageView, String url) {
        if (TextUtils.isEmpty(url)) {
            return;
        }
        ImageLoader.with(imageView.getContext())
                .scale(1)
                .url(url)
                .into(imageView);
    }

    /**
     * A maxHeight of -1 means width-only: the URL carries w=maxWidth and c=1, and for a URL not
     * detected as GIF, t is 0 when isGif is true and 4 otherwise. GIFs are decoded without
     * RGB_565.
     */
    public static void loadImage(ImageView imageView, String url, int width, int height, int maxWidth, int maxHeight, boolean isGif) {
        String compressUrl = maxHeight == -1
                ? getCompressUrl(url, maxWidth, isGif)
                : getCompressUrl(url, maxWidth, maxHeight);
        ImageLoader.with(imageView.getContext())
                .overridePx(width, height)
                .url(compressUrl)
                .rgb565(!isGif)
                .scale(1)
                .into(imageView);
    }

    /**
     * Sizing follows the same maxHeight rule as the GIF overload. This one adds a placeholder
     * color and uses RGB_565 only on Android 5.1 and below.
     */
    public static void loadImage(ImageView imageView, String url, int width, int height, int maxWidth, int maxHeight, String color) {
        String compressUrl = maxHeight == -1
                ? getCompressUrl(url, maxWidth)
                : getCompressUrl(url, maxWidth, maxHeight);
        ImageLoader.with(imageView.getContext())
                .overridePx(width, height)
                .url(compressUrl)
                .placeholderColor(color)
                .rgb565(isUseLowCache())
                .scale(1)
                .into(imageView);
    }

    /**
     * A local drawable needs no URL, and RGB_565 is always off here.
     */
    public static void loadResource(ImageView imageView, int resId, int width, int height) {
        ImageLoader.with(imageView.getContext())
                .overridePx(width, height)
                .res(resId)
                .rgb565(false)
                .scale(1)
                .into(imageView);
    }

    /**
     * The server size is fixed at 640x580; width and height only set the decode size.
     */
    public static void loadHotGroupChat(ImageView imageView, String url, int width, int height, String color) {
        String compressUrl = getCompressUrl(url, HOT_GROUP_CHAT_WIDTH, HOT_GROUP_CHAT_HEIGHT);
        ImageLoader.with(imageView.getContext())
                .overridePx(width, height)
                .url(compressUrl)
                .placeholderColor(color)
                .rgb565(isUseLowCache())
                .scale(1)
                .into(imageView);
    }

    /**
     * The server size is fixed at 1280x345; width and height only set the decode size.
     */
    public static void loadStarGroupChat(ImageView imageView, String url, int width, int height, String color) {
        String compressUrl = getCompressUrl(url, STAR_GROUP_CHAT_WIDTH, STAR_GROUP_CHAT_HEIGHT);
        ImageLoader.with(imageView.getContext())
                .overridePx(width, height)
                .url(compressUrl)
                .placeholderColor(color)
                .rgb565(isUseLowCache())
                .scale(1)
                .into(imageView);
    }

    /**
     * The server size is fixed at 640x640; width and height only set the decode size.
     */
    public static void loadLiveList(ImageView imageView, String url, int width, int height, String color) {
        String compressUrl = getCompressUrl(url, LIVE_LIST_WIDTH, LIVE_LIST_HEIGHT);
        ImageLoader.with(imageView.getContext())
                .overridePx(width, height)
                .url(compressUrl)
                .placeholderColor(color)
                .rgb565(isUseLowCache())
                .scale(1)
                .into(imageView);
    }

    /**
     * Screens wider than 720 px ask for 1080x1920, and others ask for 720x1280. For example, a
     * 1080 px screen gets 1080x1920, and a 720 px screen, not being wider, gets 720x1280.
     */
    public static void loadLiveCover(ImageView imageView, String url, String color) {
        int screenW = DisplayUtil.getScreenWidth(imageView.getContext());
        String compressUrl = getCompressUrl(url,
                screenW > LIVE_COVER_WIDTH_720 ? LIVE_COVER_WIDTH_1080 : LIVE_COVER_WIDTH_720,
                screenW > LIVE_COVER_WIDTH_720 ? LIVE_COVER_HEIGHT_1920 : LIVE_COVER_HEIGHT_1280);
        ImageLoader.with(imageView.getContext())
                .url(compressUrl)
                .placeholderColor(color)
                .rgb565(isUseLowCache())
                .scale(1)
                .into(imageView);
    }

    /**
     * When the bean has positive dimensions that pass isCompressEnabled, the image is requested at
     * its own width and height with c=0; otherwise the original URL is used.
     */
    public static void loadVideoCoverImage(ImageView imageView, ImageBean image, int width, int height, int maxWidth) {
        int iw = image.width;
        int ih = image.height;
        String url = image.url;

        if (iw > 0 && ih > 0) {
            String compressUrl = getCompressUrl(image.url, iw, ih);
            if (isCompressEnabled(iw, ih, iw, ih)) {
                url = compressUrl;
            }
        }

        ImageLoader.with(imageView.getContext())
                .overridePx(width, height)
                .url(url)
                .rgb565(isUseLowCache())
                .scale(1)
                .placeholderColor(image.bgColor)
                .into(imageView);
    }

    /**
     * For a known size, maxHeight follows orientation: a portrait image (iw < ih) gets
     * floor(maxWidth * s), and others get maxWidth. With maxWidth 1280, s is 0.75, so 1000x2000 is
     * requested at 1280x960 and 2000x1000 at 1280x1280. With maxWidth 640, a portrait gets
     * 640x640.
     */
    public static void loadFeedImage(ImageView imageView, ImageBean image, int imageWidth, int imageHeight, int maxWidth) {
        int iw = image.width;
        int ih = image.height;
        String url = image.url;

        if (iw > 0 && ih > 0) {
            float s = maxWidth == SCREEN_SIZE ? 0.75f : 1;
            int maxHeight = iw < ih ? getIntegerSize(maxWidth, s) : maxWidth;
            // isCompressEnabled rejects any side of 16384 or more even if an area product
            // overflows int, so unknown or oversized images load the original URL.
            if (isCompressEnabled(iw, ih, maxWidth, maxHeight)) {
                url = getCompressUrl(image.url, maxWidth, maxHeight);
            }
        }

        ImageLoader.with(imageView.getContext())
                .overridePx(imageWidth, imageHeight)
                .url(url)
                .rgb565(isUseLowCache())
                .scale(1)
                .placeholderColor(image.bgColor)
                .into(imageView);
    }

    /**
     * A null view is ignored, and an empty URL clears the view. Sizes within 320x480 count as
     * small, and a non-positive side counts as unknown.
     */
    public static void loadChatMessageImage(ImageView imageView, String url, int iw, int ih) {
        if (imageView == null) {
            return;
        }
        if (TextUtils.isEmpty(url)) {
            imageView.setImageDrawable(null);
            return;
        }
        boolean isInvalidSize = iw <= 0 || ih <= 0;
        boolean isGIF = ImageUtils.isGif(url);
        boolean isLocal = !(url.startsWith("http://") || url.startsWith("https://"));
        boolean isSmallImage = !isInvalidSize && iw <= CHAT_MSG_MAX_WIDTH && ih <= CHAT_MSG_MAX_HEIGHT;

        int overrideWidth = 0;
        int overrideHeight = 0;

        // For an unknown size, ask for 320 px wide and leave the height out, since getCompressUrl
        // skips h when it is not positive.
        if (isInvalidSize) {
            overrideWidth = CHAT_MSG_MAX_WIDTH;
            overrideHeight = -1;
        } else {
            if (isSmallImage || isLocal || isGIF) {
                overrideWidth = iw;
                overrideHeight = ih;
            } else {
                // Shrink by the side that overshoots its limit more, keeping the ratio with
                // integer division. For 1000x500, 3.125 beats about 1.04, giving 320x160. For
                // 600x1200, the height wins, giving 240x480.
                if (((float) iw / CHAT_MSG_MAX_WIDTH) > ((float) ih / CHAT_MSG_MAX_HEIGHT)) {
                    overrideWidth = Math.min(CHAT_MSG_MAX_WIDTH, iw);
                    overrideHeight = overrideWidth * ih / iw;
                } else {
                    overrideHeight = Math.min(CHAT_MSG_MAX_HEIGHT, ih);
                    overrideWidth = overrideHeight * iw / ih;
                }
            }
        }

        // GIFs and local files keep their address; only remote stills go through the two-size
        // overload, which adds c=0 and m=1.
        if (!isGIF && !isLocal) {
            url = getCompressUrl(url, overrideWidth, overrideHeight);
        }

        // The view is resized: GIFs to a CHAT_MSG_GIF_WIDTH square, large or unknown-size images to a fixed
        // 320x480 px, small ones to their own size. The override sizes above only shape the URL.
        if (imageView.getLayoutParams() != null) {
            if (isGIF) {
                ih = iw = CHAT_MSG_GIF_WIDTH;
            } else if (!isSmallImage) {
                iw = CHAT_MSG_MAX_WIDTH;
                ih = CHAT_MSG_MAX_HEIGHT;
            }
            imageView.getLayoutParams().width = iw;
            imageView.getLayoutParams().height = ih;
        }

        ImageLoader.with(imageView.getContext())
                .scale(1)
                .url(url)
                .rgb565(isUseLowCache())
                .into(imageView);

    }

    /**
     * This is a case-sensitive substring test anywhere in the string, so "/gif" or ".gif" in a
     * path or query also counts. An empty or null string gives false.
     */
    public static boolean isGif(String url) {
        return !TextUtils.isEmpty(url) &&
                (url.contains("/gif") || url.contains(".gif"));
    }

    /**
     * Rounds down: 1280 with 0.75 gives 960, and 641 with 0.75 gives 480.
     */
    public static int getIntegerSize(int size, float crop) {
        return (int) Math.floor(size * crop);
    }

    /**
     * Width-only with c=1; t is dropped for GIF URLs and set to 4 otherwise.
     */
    public static String getCompressUrl(String url, int w) {
        return getCompressUrl(url, w, -1, IMAGE_COMPRESS, 1, isGif(url) ? -1 : 4);
    }


    /**
     * Two sizes with c=0, which also appends m=1; t follows the same rule as the width-only form.
     */
    public static String getCompressUrl(String url, int w, int h) {
        return getCompressUrl(url, w, h, IMAGE_COMPRESS, 0, isGif(url) ? -1 : 4);
    }

    /**
     * ignoreType true drops t even for still images.
     */
    public static String getCompressUrl(String url, int w, int h, boolean ignoreType) {
        return getCompressUrl(url, w, h, IMAGE_COMPRESS, 0, !isGif(url) && !ignoreType ? 4 : -1);
    }

    /**
     * For a URL not detected as GIF, isGIF true sends t=0 instead of 4.
     */
    public static String getCompressUrl(String url, int w, boolean isGIF) {
        return getCompressUrl(url, w, -1, IMAGE_COMPRESS, 1, isGif(url) ? -1 : isGIF ? 0 : 4);
    }

    /**
     * @param url 原图地址
     * @param w  宽度
     * @param h  高度
     * @param s  压缩
     * @param c  0 不裁剪 1 裁剪
     * @param t  类型参数，-1 时不传
     */
    public static String getCompressUrl(String url, int w, int h, int s, int c, int t) {
        // Uri.encode percent-encodes the original address, including its own ? and &, so it stays
        // one query value.
        String imageHost = String.format(SERVER_SCALE_HOST, Uri.encode(url));
        // Parameters are appended in the fixed order c, h, m, s, t, w. For example, (u, 308, -1,
        // 60, 1, 4) ends in &c=1&s=60&t=4&w=308, and (u, 230, 230, 60, 0, 4) ends in
        // &c=0&h=230&m=1&s=60&t=4&w=230.
        StringBuilder builder = new StringBuilder(imageHost);
        // 裁剪
        builder.append("&c=").append(c);
        // 高
        if (h > 0) {
            builder.append("&h=").append(h);
        }
        // 不裁剪时，应使用此参数
        if (c == 0) {
            builder.append("&m=").append(1);
        }
        // 压缩
        builder.append("&s=").append(s);
        // gif
        if (t != -1) {
            builder.append("&t=").append(t);
        }
        // 宽
        if (w > 0) {
            builder.append("&w=").append(w);
        }

        return builder.toString();

    }

    /**
     * Looks up Glide's disk cache under an OriginalKey with an empty signature, so only entries
     * stored under that exact key count. 262144000 bytes is 250 MiB, and one wrapper is created
     * on first use and reused.
     */
    private static DiskLruCacheWrapper sDiskLruCache;

    public static boolean isCached(String url) {
        File cacheDir = Glide.getPhotoCacheDir(GlobalContext.getAppContext());
        DiskLruCacheWrapper diskLruCache;
        // The class lock makes concurrent first calls share one wrapper, and the local copy lets
        // the lookup run outside the lock.
        synchronized (ImageUtils.class) {
            if (sDiskLruCache == null) {
                sDiskLruCache = (DiskLruCacheWrapper) DiskLruCacheWrapper.create(cacheDir, 262144000);
            }
            diskLruCache = sDiskLruCache;
        }
        File file = diskLruCache.get(new OriginalKey(url, EmptySignature.obtain()));
        // A miss returns null, and a cache file that no longer exists also gives false.
        return file != null && file.exists();
    }

    /**
     * Android 5.1 及以下使用 RGB_565
     */
    private static boolean isUseLowCache() {
        return Build.VERSION.SDK_INT <= Build.VERSION_CODES.LOLLIPOP_MR1;
    }

    /**
     * 是否需要压缩
     */
    public static boolean isCompressEnabled(int width, int height, int maxWidth, int maxHeight) {
        // 4096 * 4096
        return width * height < 16777216 && width < 16384 && height < 16384
                && maxWidth < 16384 && maxHeight < 16384 && maxWidth * maxHeight < 16777216;

    }

}
