/*
 * Builds request URLs for an image-scaling proxy, picks a width "gear" from successive halvings of
 * the screen width, and opens picture and video pickers and an image previewer. getGearIndex fills
 * the shared static list from getGearArray on first use, and getCacheUrl indexes that same list
 * after calling getGearIndex. The URL builders differ in the quality (s), type (t), clip (c, m)
 * and size parameters they send.
 */
package com.pelvonia.amino.util;

import android.app.Activity;
import android.content.Context;
import android.net.Uri;
import android.widget.ImageView;

import com.pelvonia.amino.base.utils.DisplayUtil;
import com.pelvonia.amino.base.utils.collection.CollectionUtils;
import com.pelvonia.amino.base.utils.log.Logger;
import com.pelvonia.amino.star.utils.GlideSimpleLoader;
import com.pelvonia.amino.star.utils.ImageUtils;
import com.ixvivo.starstar.R;
import com.github.ielse.imagewatcher.ImageWatcher;
import com.github.ielse.imagewatcher.ImageWatcherHelper;
import com.luck.picture.lib.PictureSelector;
import com.luck.picture.lib.config.PictureMimeType;

import java.util.ArrayList;

public class ShowPicUtils {

    public static final String GEAR_ARRAY = "GearArray";

    /**
     * 获取到bitmap的url
     *
     * @param url      图片的路径
     * @param visWidth 需要的宽度
     * @return
     */
    public static String getCompressUrlPx(String url, int visWidth) {
        // &t=4 is added only when the source url has no
        // "/gif/" segment. Such requests carry no t parameter.
        String requestUrl = "http://imagescale.example/imageproxy2/dimgm/scaleImage?url=" + Uri.encode(url)
                + "&s=60&c=1&o=0&w=" + visWidth;
        if (url == null || !url.contains("/gif/")) {
            requestUrl += "&t=4";
        }
        return requestUrl;
    }

    /**
     * * 截取并缩放图像
     *
     * @param url
     * @param width
     * @param height
     * @return
     */
    public static String getCompressUrlPxClip(String url, int width, int height) {
        // Unlike getCompressUrlPx, this sends c=0, m=1 and an explicit h, so the proxy is asked to
        // crop to width by height. The same gif rule decides whether &t=4 is appended.
        String requestUrl = "http://imagescale.example/imageproxy2/dimgm/scaleImage?url=" + Uri.encode(url)
                + "&s=60&o=0&w=" + width + "&c=0&m=1&h=" + height;
        if (url == null || !url.contains("/gif/")) {
            requestUrl += "&t=4";
        }
        return requestUrl;
    }

    /**
     * 获取到bitmap的url，高度最大为2500
     *
     * @param url
     * @param visWidth
     * @return
     */
    @Deprecated
    public static String getCompressUrlPx(String url, int visWidth, int visHeight) {

        // Heights above 2500 are capped at 2500 while the width stays the same, so visWidth 720
        // with visHeight 4000 yields w=720&h=2500. This variant always sends s=80 and t=1,
        // whatever the url.
        if (visHeight > 2500) {
            return "http://imagescale.example/imageproxy2/dimgm/scaleImage?url=" + Uri.encode(url)
                    + "&s=80&c=1&o=0&t=1&w=" + visWidth + "&h=2500";
        }

        return "http://imagescale.example/imageproxy2/dimgm/scaleImage?url=" + Uri.encode(url)
                + "&s=80&c=1&o=0&t=1&w=" + visWidth + "&h=" + visHeight;
    }

    /**
     * Produces six widths, each half of the previous one, truncated by the int cast. A 1080 px
     * screen gives 1080, 540, 270, 135, 67, 33.
     */
    public static ArrayList<Integer> getGearArray(Context context) {
        ArrayList<Integer> gearArray = new ArrayList<>();
        int width = DisplayUtil.getScreenWidth(context);
        for (int i = 0; i < 6; i++) {
            gearArray.add((int) (width * Math.pow(0.5, i)));
        }
        return gearArray;
    }

    /**
     * Shared and public cache of the gear widths, filled from the first caller's context when
     * empty and never recomputed afterwards.
     */
    public static ArrayList<Integer> list = new ArrayList<>();

    /**
     * Walks the descending gears and returns the index of the smallest gear still at least as wide
     * as width. With gears 1080…33: width 300 skips 1080 and 540, then hits 270 < 300 at i=2 and
     * returns 1 (540). Width 270 returns 2. Width 2000 returns 0, because the i != 0 test lets i=1
     * pick index 0. Width 10 matches no gear, so the loop ends and returns the default 0, the full
     * screen width.
     */
    public static int getGearIndex(Context context, int width) {
        if (CollectionUtils.isEmpty(list)) {
            list = getGearArray(context);
        }
        int index = 0;
        for (int i = 0; i < list.size(); i++) {
            if (list.get(i) > width) {
                continue;
            }
            if (list.get(i) < width && i != 0) {
                index = i - 1;
                break;
            }
            if (list.get(i) == width) {
                index = i;
                break;
            }
        }
        return index;
    }

    /* 在真实的业务代码中不建议用此趟逻辑来判断，如果真要用此逻辑来判断的话，建议大家在 Config 中实现一个 URL 查询是否在缓存中的逻辑
     */
    @Deprecated
    public static String getCacheUrl(Context context, String url, int width, int height) {
        // Height 0 selects the unclipped URL; any other height selects the clipped one at that
        // height.
        int gearIndex = getGearIndex(context, width);
        String compressUrlPx;
        if (height == 0) {
            compressUrlPx = getCompressUrlPx(url, list.get(gearIndex));
        } else {
            compressUrlPx = getCompressUrlPxClip(url, list.get(gearIndex), height);
        }
        boolean isLast = false;
        // Considers at most two URLs. The first pass returns the chosen gear's URL if ImageUtils
        // reports it cached; otherwise the second pass returns the URL for gearIndex - 1, the next
        // larger gear, without checking the cache. When gearIndex is 0 the loop runs once and the
        // gear-0 URL is returned.
        for (int i = gearIndex; i > -1; i--) {

            if (isLast) {
                if (height == 0) {
                    compressUrlPx = getCompressUrlPx(url, list.get(gearIndex - 1));
                    return compressUrlPx;
                } else {
                    compressUrlPx = getCompressUrlPxClip(url, list.get(gearIndex - 1), height);
                    return compressUrlPx;
                }
            }
            if (ImageUtils.isCached(compressUrlPx)) {
                return compressUrlPx;
            }
            isLast = true;
        }

        return compressUrlPx;
    }


    /**
     * 以dp为单位获取到bitmap的url
     *
     * @param url
     * @param visWidth
     * @param visHeight
     * @return
     */
    @Deprecated
    public static String getCompressUrl(Context context, String url, int visWidth, int visHeight) {

        // Both sizes arrive in dp and are converted to pixels before they go into w and h.
        int width = DisplayUtil.dip2px(context, visWidth);
        int height = DisplayUtil.dip2px(context, visHeight);
        return "http://imagescale.example/imageproxy2/dimgm/scaleImage?url="
                + Uri.encode(url) + "&s=80&c=1&o=0&t=1&w=" + width + "&h=" + height + "&t=1";

    }

    /**
     * 以dp为单位获取到指定类型的bitmap的url
     *
     * @param url
     * @param visWidth
     * @param visHeight
     * @param type
     * @return
     */
    @Deprecated
    public static String getCompressUrl(Context context, String url, int visWidth, int visHeight, int type) {
        // The caller's type is sent unchanged as the t parameter.
        return "http://imagescale.example/imageproxy2/dimgm/scaleImage?url="
                + Uri.encode(url) + "&s=80&c=1&o=0&t=" + type + "&w=" + DisplayUtil.dip2px(context, visWidth)
                + "&h=" + DisplayUtil.dip2px(context, visHeight);
    }


    /**
     * 打开图片选择界面
     *
     * @param activity
     * @param imageType       为1时单选，否则多选
     * @param maxPictureCount 图片最大选中数量
     * @param isShowGif       是否显示Gif
     * @param isEnableCrop    是否裁剪图片
     */
    public static void showPic(Activity activity, int imageType, int maxPictureCount, boolean isShowGif, boolean isEnableCrop, int aspectX, int aspectY) {

        // Only images are listed. imageType 1 maps to selection mode 1 (single) and any other
        // value to mode 2 (multiple). The picked result comes back through onActivityResult with
        // request code 188.
        int chooseMode = PictureMimeType.ofImage();
        int selectionMode = (imageType == 1) ? 1 : 2;
        PictureSelector.create(activity)
                .openGallery(chooseMode)// 全部.PictureMimeType.ofAll()、图片.ofImage()、视频.ofVideo()、音频.ofAudio()
                .minSelectNum(1)
                .maxSelectNum(maxPictureCount)// 最大图片选择数量
                .imageSpanCount(4)// 每行显示个数
                .selectionMode(selectionMode)// 多选 or 单选
                .previewImage(true)// 是否可预览图片
                .isCamera(true)// 是否显示拍照按钮
                .isZoomAnim(true)// 图片列表点击缩放效果
                .enableCrop(isEnableCrop)// 是否裁剪
                .withAspectRatio(aspectX, aspectY)// 裁剪比例
                .compress(true)// 是否压缩
                .isGif(isShowGif)// 是否显示gif图片
                .rotateEnabled(false) // 裁剪是否可旋转图片
                .minimumCompressSize(100)
                .forResult(188);// onActivityResult code
    }

    public static void showLocalVideos(Activity activity, int selectionMode, int maxSelectNum) {

        // selectionMode is passed through unchanged, cropping is off, and the result comes back
        // with request code 189, which lets onActivityResult tell it apart from showPic.
        int chooseMode = PictureMimeType.ofVideo();
        PictureSelector.create(activity)
                .openGallery(chooseMode)// 全部.PictureMimeType.ofAll()、图片.ofImage()、视频.ofVideo()、音频.ofAudio()
                .minSelectNum(1)
                .maxSelectNum(maxSelectNum)// 最大选择数量
                .imageSpanCount(4)// 每行显示个数
                .selectionMode(selectionMode)// 单选or多选
                .previewImage(true)// 是否可预览图片
                .isCamera(true)// 是否显示拍照按钮
                .isZoomAnim(true)// 图片列表点击缩放效果
                .enableCrop(false)// 是否裁剪
                .withAspectRatio(1, 1)// 裁剪比例
                .compress(true)// 是否压缩
                .rotateEnabled(false) // 裁剪是否可旋转图片
                .minimumCompressSize(100)
                .forResult(189);//返回码
    }

    /**
     * 返回当前使用的的对象，通过该方法来设置图片或设置监听事件
     *
     * @return
     */
    public static ImageWatcherHelper previewPic(Activity activity) {
        // The caller shows images through the returned helper. Long presses are ignored, and each
        // animation step is logged at error level under tag "IW".
        return ImageWatcherHelper.with(activity, new GlideSimpleLoader())
                .setErrorImageRes(R.mipmap.error_picture)
                .setOnPictureLongPressListener(new ImageWatcher.OnPictureLongPressListener() {
                    @Override
                    public void onPictureLongPress(ImageView v, Uri uri, int pos) {
                    }
                })
                .setOnStateChangedListener(new ImageWatcher.OnStateChangedListener() {
                    @Override
                    public void onStateChangeUpdate(ImageWatcher imageWatcher, ImageView clicked, int position, Uri uri, float animatedValue, int actionTodo) {
                        Logger.e("IW", "onStateChangeUpdate [" + position + "][" + uri + "][" + animatedValue + "][" + actionTodo + "]");
                    }

                    @Override
                    public void onStateChanged(ImageWatcher imageWatcher, int position, Uri uri, int actionBegin) {
                    }
                });
    }
}
