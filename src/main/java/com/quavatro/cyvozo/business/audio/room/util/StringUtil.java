/*
 * Builds colored, sized and icon-bearing spannable text for chat lines and hands it to one of two
 * renderers. A StaticLayoutView gets a precomputed StaticLayout from setStaticLayout, and any
 * other TextView gets the spannable through setTextMaxWidth. Both renderers cap width at
 * ChatScalar.getRealWidth(), so lines wrap alike in either kind of view. The bitmap methods first
 * reserve placeholder characters in the text and then cover them with CenterAlignImageSpan
 * drawables, so every color offset depends on how many placeholders were added.
 * setTextColorAndSizeWithGiftIcon, setTextWithLevelAndHeartAndCity and setTextWithBitmaps catch
 * any exception and print it instead of throwing.
 */
package com.quavatro.cyvozo.business.audio.room.util;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.os.Build;
import android.text.Layout;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.SpannableStringBuilder;
import android.text.StaticLayout;
import android.text.TextPaint;
import android.text.style.AbsoluteSizeSpan;
import android.text.style.ClickableSpan;
import android.text.style.ForegroundColorSpan;
import android.text.style.URLSpan;
import android.view.View;
import android.widget.TextView;

import com.pelvonia.amino.base.utils.bitmap.SafeDrawBitmapDrawable;
import com.pelvonia.amino.util.route.RouterComponent;
import com.ixvivo.starstar.R;
import com.growingio.android.sdk.autoburry.VdsAgent;
import com.pelvonia.amino.base.utils.DisplayUtil;
import com.quavatro.cyvozo.base.utils.GlobalContext;
import com.quavatro.cyvozo.base.utils.android.AndroidUnit;
import com.pelvonia.amino.base.utils.collection.CollectionUtils;
import com.quavatro.cyvozo.base.utils.collection.Tuple3;
import com.quavatro.cyvozo.business.audio.room.base.view.StaticLayoutView;
import com.quavatro.cyvozo.business.audio.room.chat.ChatScalar;
import com.quavatro.cyvozo.business.audio.room.chat.ChatterBitmapModel;
import com.quavatro.cyvozo.mechanism.bitmap.BitmapUtil;

import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class StringUtil {
    /**
     * Measures the unwrapped width of content with a paint styled for chat and uses the smaller of
     * that width and ChatScalar.getRealWidth(), so short lines stay tight and long ones wrap.
     * Example: a desired width of 180.3 px rounds up to 181, and with a 300 px limit the layout is
     * 181 wide; a desired width of 450 gives 300 and several lines.
     */
    private static void setStaticLayout(StaticLayoutView textView, CharSequence content) {
        int textWidth;
        TextPaint textPaint = new TextPaint(33);
        textPaint.density = GlobalContext.getAppContext().getResources().getDisplayMetrics().density;
        textPaint.setTextSize((float) getContentTextSize());
        // setLetterSpacing exists only from API 21, so older devices draw the text without the
        // extra spacing.
        if (Build.VERSION.SDK_INT >= 21) {
            textPaint.setLetterSpacing(0.06f);
        }
        textPaint.setShadowLayer(3.0f, 0.0f, 3.0f, GlobalContext.getAppContext().getResources().getColor(R.color.color_44000000));
        int maxLineWidth = ChatScalar.getRealWidth();
        int desiredWidth = (int) Math.ceil((double) StaticLayout.getDesiredWidth(content, textPaint));
        if (desiredWidth >= maxLineWidth) {
            textWidth = maxLineWidth;
        } else {
            textWidth = desiredWidth;
        }
        // Line spacing is 1.2 times the font height, and font padding is included.
        textView.setLayout(new StaticLayout(content, textPaint, textWidth, Layout.Alignment.ALIGN_NORMAL, 1.2f, 0.0f, true), StaticLayoutView.TextMode.TEXT_MODE_STATICLAYOUT);
    }

    /**
     * The TextPaint built in setStaticLayout sets no color, so text before the colored range would
     * otherwise draw in the paint's default color. This span gives [0, end) the TextView's current
     * color instead. Only the StaticLayoutView paths call either overload.
     */
    private static void setStaticLauyoutBeforeStartColor(SpannableString spanString, int end, TextView textView) {
        spanString.setSpan(new ForegroundColorSpan(textView.getCurrentTextColor()), 0, end, 33);
    }

    private static void setStaticLauyoutBeforeStartColor(SpannableStringBuilder spanString, int end, TextView textView) {
        spanString.setSpan(new ForegroundColorSpan(textView.getCurrentTextColor()), 0, end, 33);
    }

    /**
     * Colors [begin, end) with forecolor and, when needSetSize is true, sizes that range to
     * fontSize sp converted to pixels. begin and end must lie within content; otherwise setSpan
     * throws, and this method does not catch it.
     */
    public static void setTextColorAndSize(TextView tv, String content, int begin, int end, int forecolor, boolean needSetSize, int fontSize) {
        SpannableString spanString = new SpannableString(content);
        if (needSetSize) {
            spanString.setSpan(new AbsoluteSizeSpan((int) AndroidUnit.SP.toPx(fontSize)), begin, end, 33);
        }
        spanString.setSpan(new ForegroundColorSpan(forecolor), begin, end, 34);
        if (tv instanceof StaticLayoutView) {
            setStaticLauyoutBeforeStartColor(spanString, begin, tv);
            setStaticLayout((StaticLayoutView) tv, spanString);
            return;
        }
        setTextMaxWidth(tv, spanString);
    }

    /**
     * Sets content on tv and reads it back, so any URLSpan ranges the view attached can be carried
     * over as MyURLSpan. The size is converted with DisplayUtil.sp2px and the given context, not
     * AndroidUnit as in setTextColorAndSize.
     */
    public static void setTextColorAndSizeWithLink(Context context, TextView tv, String content, int begin, int end, int forecolor, boolean needSetSize, int fontSize) {
        tv.setText(content);
        CharSequence temp = tv.getText();
        SpannableStringBuilder ssb = new SpannableStringBuilder(temp);
        if (temp instanceof Spannable) {
            int len = temp.length();
            Spannable spanText = (Spannable) tv.getText();
            URLSpan[] urlSpans = (URLSpan[]) spanText.getSpans(0, len, URLSpan.class);
            // clearSpans drops every span copied from the view's text, so only the re-created link
            // spans remain before the color and size spans are added.
            ssb.clearSpans();
            for (URLSpan urlSpan : urlSpans) {
                ssb.setSpan(new MyURLSpan(urlSpan.getURL()), spanText.getSpanStart(urlSpan), spanText.getSpanEnd(urlSpan), 33);
            }
        }
        if (needSetSize) {
            ssb.setSpan(new AbsoluteSizeSpan(DisplayUtil.sp2px(context, fontSize)), begin, end, 33);
        }
        ssb.setSpan(new ForegroundColorSpan(forecolor), begin, end, 34);
        if (tv instanceof StaticLayoutView) {
            setStaticLauyoutBeforeStartColor(ssb, begin, tv);
            setStaticLayout((StaticLayoutView) tv, ssb);
            return;
        }
        setTextMaxWidth(tv, ssb);
    }

    /**
     * When the bitmap is usable, two spaces are appended and the icon covers both of them.
     * Example: content "Ann sent" (8 chars) becomes 10 chars, and the icon spans [8, 10). Without
     * a usable bitmap the text is only colored.
     */
    public static void setTextColorAndSizeWithGiftIcon(Context context, TextView tv, String content, int begin, int end, int forecolor, Bitmap bitmap) {
        try {
            if (BitmapUtil.isBitmapAvailable(bitmap)) {
                content = content + "  ";
            }
            SpannableString spanString = new SpannableString(content);
            spanString.setSpan(new ForegroundColorSpan(forecolor), begin, end, 34);
            if (tv instanceof StaticLayoutView) {
                setStaticLauyoutBeforeStartColor(spanString, begin, tv);
            }
            int length = spanString.length();
            if (BitmapUtil.isBitmapAvailable(bitmap)) {
                spanString.setSpan(new CenterAlignImageSpan(new SafeDrawBitmapDrawable(context.getResources(), bitmap, tv.getLineHeight()), 0), length - 2, length, 33);
            }
            if (tv instanceof StaticLayoutView) {
                setStaticLayout((StaticLayoutView) tv, spanString);
            } else {
                setTextMaxWidth(tv, spanString);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private static void setTextMaxWidth(TextView textView, CharSequence content) {
        textView.setMaxWidth(ChatScalar.getRealWidth());
        textView.setText(content);
    }

    /**
     * No characters are added here: bitmap covers content's first character and bitmap2 its last,
     * so content must already carry a placeholder at each end. Empty content with either bitmap
     * usable makes setSpan throw, and the catch below prints the exception.
     */
    public static void setTextWithLevelAndHeartAndCity(TextView tv, Bitmap bitmap, Bitmap bitmap2, String content, int begin, int end, int forecolor) {
        try {
            SpannableString spanString = new SpannableString(content);
            spanString.setSpan(new ForegroundColorSpan(forecolor), begin, end, 34);
            if (tv instanceof StaticLayoutView) {
                setStaticLauyoutBeforeStartColor(spanString, begin, tv);
            }
            Resources res = GlobalContext.getResources();
            if (BitmapUtil.isBitmapAvailable(bitmap)) {
                spanString.setSpan(new CenterAlignImageSpan(new SafeDrawBitmapDrawable(res, bitmap), 1), 0, 1, 33);
            }
            if (BitmapUtil.isBitmapAvailable(bitmap2)) {
                spanString.setSpan(new CenterAlignImageSpan(new SafeDrawBitmapDrawable(res, bitmap2), 1), content.length() - 1, content.length(), 33);
            }
            if (tv instanceof StaticLayoutView) {
                setStaticLayout((StaticLayoutView) tv, spanString);
            } else {
                setTextMaxWidth(tv, spanString);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Formats the string resource with num and then colors every substring that equals num's
     * decimal digits; colorId is passed as a color value, not a resource id. Example: num 5 in "15
     * of 5" colors both the 5 inside 15 and the final 5.
     */
    public static void setTextWithNumColor(TextView tv, int stringId, int num, int colorId) {
        CharSequence str = GlobalContext.getString(stringId, Integer.valueOf(num));
        SpannableStringBuilder spannable = new SpannableStringBuilder(str);
        Matcher matcher = Pattern.compile(String.valueOf(num)).matcher(str);
        while (matcher.find()) {
            spannable.setSpan(new ForegroundColorSpan(colorId), matcher.start(), matcher.end(), 33);
        }
        if (tv instanceof StaticLayoutView) {
            setStaticLayout((StaticLayoutView) tv, spannable);
        } else {
            setTextMaxWidth(tv, spannable);
        }
    }

    /**
     * Resource dimension dimens_dip_13 rounded to whole pixels; setStaticLayout uses it as the
     * text size.
     */
    public static int getContentTextSize() {
        return GlobalContext.getResources().getDimensionPixelSize(R.dimen.dimens_dip_13);
    }

    /**
     * userLevelId and contentColorId are color values. Prefix icons take indices 0 to pre-1 and
     * suffix icons take the rest, each group in the order of its models in bitmapModels.
     * Example: nick "Ann", content "hi", one prefix and two suffix icons give "★ Ann：hi    " (12
     * chars). The nick color spans [2,6) and the content color spans [6,8).
     */
    public static void setTextWithBitmaps(TextView textView, String userNickName, int userLevelId, String content, int contentColorId, List<ChatterBitmapModel> bitmapModels) {
        try {
            if (CollectionUtils.isEmpty(bitmapModels)) {
                setTextByNoBitmap(textView, userNickName, userLevelId, content, contentColorId);
                return;
            }
            // Placeholders are added around "nick：content", and the result gives the prefix slot
            // count, the suffix slot count and the padded string.
            Tuple3<Integer, Integer, String> bitmapSize = getBitmapSize(bitmapModels, userNickName + "：" + content);
            int preBitmapSize = ((Integer) bitmapSize.getFirst()).intValue();
            int sufBitmapSize = ((Integer) bitmapSize.getSecond()).intValue();
            CharSequence charSequence = (String) bitmapSize.getThird();
            SpannableString sp = new SpannableString(charSequence);
            addPreBitmaps(bitmapModels, preBitmapSize, sp);
            // Both offsets skip two characters per prefix slot, and the +1 brings the full-width
            // colon into the nick color.
            sp.setSpan(new ForegroundColorSpan(userLevelId), (preBitmapSize * 2) + 0, (((preBitmapSize * 2) + 0) + userNickName.length()) + 1, 18);
            sp.setSpan(new ForegroundColorSpan(contentColorId), (((preBitmapSize * 2) + 0) + userNickName.length()) + 1, sp.length() - (sufBitmapSize * 2), 18);
            addSufBitmaps(bitmapModels, preBitmapSize, sufBitmapSize, sp);
            drawText(textView, sp);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private static void setTextByNoBitmap(TextView textView, String userNickName, int userLevelId, String content, int contentColorId) {
        setTextByNoBitmap(textView, userNickName, userLevelId, content, contentColorId, "：");
    }

    /**
     * The nick color covers the nick plus one character and the content color covers the rest, so
     * the offsets assume mHostNamePrefix is one character long.
     */
    public static void setTextByNoBitmap(TextView textView, String userNickName, int userLevelId, String content, int contentColorId, String mHostNamePrefix) {
        SpannableString sp = new SpannableString((userNickName + mHostNamePrefix) + content);
        sp.setSpan(new ForegroundColorSpan(userLevelId), 0, userNickName.length() + 1, 18);
        sp.setSpan(new ForegroundColorSpan(contentColorId), userNickName.length() + 1, sp.length(), 18);
        drawText(textView, sp);
    }

    /**
     * The from color covers fromName only. The to color begins one character after fromName, so it
     * lands exactly on toName when mHostNamePrefix is one character long. mHostNameSuffix stays
     * uncolored.
     */
    public static void setTextByFromToName(TextView textView, String fromName, int fromColorId, String toName, int toColorId, String mHostNamePrefix, String mHostNameSuffix) {
        SpannableString sp = new SpannableString(((fromName + mHostNamePrefix) + toName) + mHostNameSuffix);
        sp.setSpan(new ForegroundColorSpan(fromColorId), 0, fromName.length(), 18);
        sp.setSpan(new ForegroundColorSpan(toColorId), fromName.length() + 1, (fromName.length() + 1) + toName.length(), 18);
        drawText(textView, sp);
    }

    private static void drawText(TextView textView, SpannableString sp) {
        if (textView instanceof StaticLayoutView) {
            setStaticLayout((StaticLayoutView) textView, sp);
        } else {
            setTextMaxWidth(textView, sp);
        }
    }

    // Reserves two characters per bitmap: leading ones for prefix bitmaps, trailing spaces for suffix bitmaps
    private static Tuple3<Integer, Integer, String> getBitmapSize(List<ChatterBitmapModel> bitmapModels, String charSequence) {
        int preBitmapSize = 0;
        int sufBitmapSize = 0;
        int i = 0;
        while (i < bitmapModels.size()) {
            ChatterBitmapModel bitmapModel = (ChatterBitmapModel) bitmapModels.get(i);
            // Only a usable bitmap flagged isPre counts as a prefix. Every other model takes a
            // suffix slot, including models whose bitmap is not usable.
            if (BitmapUtil.isBitmapAvailable(bitmapModel.bitmap) && bitmapModel.isPre) {
                // Each prefix slot is "★ " prepended to the text; the star is the character the
                // icon later covers.
                charSequence = "★ " + charSequence;
                preBitmapSize++;
            } else {
                charSequence = charSequence + "  ";
                sufBitmapSize++;
            }
            i++;
        }
        return new Tuple3<>(Integer.valueOf(preBitmapSize), Integer.valueOf(sufBitmapSize), charSequence);
    }

    /**
     * The i-th non-prefix model in list order covers the second character of the i-th suffix slot.
     * Its test mirrors the one in getBitmapSize, so slots and models line up. Example: a length of
     * 12 with two suffix slots gives spans [9, 10) and [11, 12).
     */
    private static void addSufBitmaps(List<ChatterBitmapModel> bitmapModels, int preBitmapSize, int sufBitmapSize, SpannableString sp) {
        if (sufBitmapSize > 0) {
            int i = 0;
            for (ChatterBitmapModel bitmapModel : bitmapModels) {
                if (i < sufBitmapSize && !(BitmapUtil.isBitmapAvailable(bitmapModel.bitmap) && bitmapModel.isPre)) {
                    int end = sp.length() - ((sufBitmapSize - i) * 2);
                    sp.setSpan(new CenterAlignImageSpan(new SafeDrawBitmapDrawable(GlobalContext.getResources(), bitmapModel.bitmap), 2), end + 1, end + 2, 18);
                    i++;
                }
            }
        }
    }

    /**
     * The i-th prefix model in list order covers the star at index 2i, so the first model draws
     * leftmost and the space after each star stays as a gap. preBitmapSize and sp must have been
     * built the way getBitmapSize builds them.
     */
    public static void addPreBitmaps(List<ChatterBitmapModel> bitmapModels, int preBitmapSize, SpannableString sp) {
        if (preBitmapSize > 0) {
            int i = 0;
            for (ChatterBitmapModel bitmapModel : bitmapModels) {
                if (i < preBitmapSize && BitmapUtil.isBitmapAvailable(bitmapModel.bitmap) && bitmapModel.isPre) {
                    sp.setSpan(new CenterAlignImageSpan(new SafeDrawBitmapDrawable(GlobalContext.getResources(), bitmapModel.bitmap), 2), i * 2, (i * 2) + 1, 33);
                    i++;
                }
            }
        }
    }

    /**
     * Replaces the view's URLSpans. A click is passed to VdsAgent.onClick and then to
     * RouterComponent.parseLinkToDestination with the source tag "pub_msg".
     */
    private static class MyURLSpan extends ClickableSpan {
        private String mUrl;

        MyURLSpan(String url) {
            this.mUrl = url;
        }

        @Override
        public void onClick(View widget) {
            VdsAgent.onClick(this, widget);
            RouterComponent.parseLinkToDestination(widget.getContext(), mUrl, "pub_msg");
        }
    }
}
