/*
 * Small helpers for gift UI: queue emptiness, loading a scaled auth image, colouring and sizing a
 * span of text, reading formatted string resources, a length-only colour check and choosing a file
 * suffix by type. The methods are independent static calls sharing no state.
 */
package com.cyvozo.gift.util;

import android.content.Context;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.AbsoluteSizeSpan;
import android.text.style.ForegroundColorSpan;
import android.widget.ImageView;
import android.widget.TextView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.facebook.imagepipeline.request.ImageRequest;
import com.pelvonia.amino.base.utils.DisplayUtil;
import app.util2.StringUtils;
import com.quavatro.cyvozo.mechanism.image.ImageCache;
import com.quavatro.cyvozo.mechanism.image.PreprocessImageURL;

import java.util.Queue;

public class GiftUtil {
    public static final String TAG = GiftUtil.class.getSimpleName();

    /**
     * Null counts as empty, so this is false for a null queue.
     */
    public static boolean isQueueNotEmpty(Queue<?> queue) {
        return !isQueueEmpty(queue);
    }

    private static boolean isQueueEmpty(Queue<?> queue) {
        return queue == null || queue.size() <= 0;
    }


    /**
     * Requests the image scaled to 100 by 100 into the small image cache. The extra arguments are
     * ignored.
     */
    public static synchronized void setAuthImage(SimpleDraweeView authImg, String img_auth, Object... argsObject) {
        ImageCache.updateImageFromNetwork(authImg, PreprocessImageURL.scaleImage(img_auth, 100, 100), ImageRequest.CacheChoice.SMALL);
    }

    public static void setTextColorAndSize(Context context, TextView textview, String str, int start, int end, int color, boolean isTextSize, int textSize) {
        SpannableString spannableString = new SpannableString(str);
        if (isTextSize) {
            // The size is given in sp and converted to pixels for the current display.
            spannableString.setSpan(new AbsoluteSizeSpan(DisplayUtil.sp2px(context, textSize)), start, end, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        }
        // The colour span is exclusive-inclusive, so text later inserted right at end takes the
        // colour, while the size span does not grow.
        spannableString.setSpan(new ForegroundColorSpan(color), start, end, Spannable.SPAN_EXCLUSIVE_INCLUSIVE);
        textview.setText(spannableString);
    }

    public static void setUserLevel(ImageView userlevel, int gradelevel, int type) {

    }

    /**
     * Returns "" when context is null instead of throwing.
     */
    public static String getString(Context context, int str, Object... args) {
        return context != null ? context.getResources().getString(str, args) : "";
    }


    /**
     * Only the length is checked: 7 or 9 characters pass, e.g. "#FF0000" or "#80FF0000", but so
     * would any other string of those lengths.
     */
    public static boolean colorEasyVerify(String color) {
        if (StringUtils.isEmpty(color)) {
            return false;
        }
        if (color.length() == 9) {
            return true;
        }
        if (color.length() == 7) {
            return true;
        }
        return false;
    }

    /**
     * Type 6 maps to ".svga"; every other value maps to ".zip".
     */
    public static String getFileSuffix(int type) {
        return type == 6 ? ".svga" : ".zip";
    }
}
