/*
 * Builds styled text for TextViews: two-color "signature：mood" pairs, a colored range that can
 * also be resized or hold links, and such text framed by inline bitmaps. buildImageText pads the
 * text with two placeholder characters per image. applyLeftImages and applyRightImages then lay
 * image spans over those placeholders, while color spans cover the text between them. Each
 * finished string goes through setSpannableText. It sends a StaticLayoutView to
 * setStaticLayoutText, which uses its own paint and a StaticLayout capped at
 * ScreenSizing.getScaledSize(). Any other TextView goes to setSafeText, which caps its max width
 * at the same value.
 */
package app.util2;

import android.content.Context;
import android.os.Build;
import android.text.Layout;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.StaticLayout;
import android.text.TextPaint;
import android.text.style.AbsoluteSizeSpan;
import android.text.style.ClickableSpan;
import android.text.style.ForegroundColorSpan;
import android.text.style.ImageSpan;
import android.text.style.URLSpan;
import android.util.DisplayMetrics;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.ColorInt;

import com.ixvivo.starstar.R;
import com.quavatro.cyvozo.base.utils.android.AndroidUnit;
import com.quavatro.cyvozo.business.room.ui.view.StaticLayoutView;
import com.quavatro.cyvozo.business.audio.room.chat.ChatterBitmapModel;

import app.base.AppContext;
import modules.base.common.kit.app.utils.ListUtils;
import kotlin.Triple;
import app.util2.DensityUtils;
import app.layout.ScreenSizing;
import app.route.RouteInitializer;
import ui.display.CenteredImageSpan;

import java.util.List;

public class SpanUtils {
    /**
     * Puts the k-th bitmap over the first character of the k-th two-character prefix block, so
     * image k covers index 2k. Bitmaps are read from the start of the list, so the caller's first
     * num entries must be the leading images. Does nothing when num is 0 or negative.
     */
    public static void applyLeftImages(List<ChatterBitmapModel> images, int num, SpannableString sp) {
        if (num > 0) {
            for (int k = 0; k < num; k++) {
                CenteredImageSpan span = new CenteredImageSpan(new ChatterDrawable(AppContext.getResources(), images.get(k).bitmap), ImageSpan.ALIGN_CENTER);
                // Text typed at either edge is not covered by the image.
                sp.setSpan(span, k * 2, (k * 2) + 1, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            }
        }
    }

    /**
     * Lays images imageOffset to imageOffset+num-1 over the trailing padding, with image k going
     * to index length-2(num-k)+1. Example: with length 12 and num 1, image 0 spans [11,12), the
     * last space.
     */
    public static void applyRightImages(List<ChatterBitmapModel> images, int imageOffset, int num, SpannableString sp) {
        if (num > 0) {
            for (int k = 0; k < num; k++) {
                CenteredImageSpan span = new CenteredImageSpan(new ChatterDrawable(AppContext.getResources(), images.get(k + imageOffset).bitmap), ImageSpan.ALIGN_CENTER);
                // Each trailing image takes the second of its two padding spaces
                sp.setSpan(span, sp.length() - (((num - k) * 2) - 1), sp.length() - (((num - k) * 2) - 2), Spanned.SPAN_INCLUSIVE_INCLUSIVE);
            }
        }
    }

    public static void setSpannableText(TextView textview, SpannableString spStr) {
        if (textview instanceof StaticLayoutView) {
            setStaticLayoutText((StaticLayoutView) textview, spStr);
        } else {
            setSafeText(textview, spStr);
        }
    }

    /**
     * Returns the leading count, the trailing count and the padded text. Each isPre entry prepends
     * a two-character placeholder (a symbol and a space), and every other entry appends two
     * spaces, so the text grows by exactly two characters per image. Example: two isPre images and
     * one other around "Ann：hi" (6 chars) give 2, 1 and a 12-character string.
     */
    public static Triple<Integer, Integer, String> buildImageText(List<ChatterBitmapModel> images, String currentText) {
        int imageLeftNum = 0;
        int imageRightNum = 0;
        for (int k = 0; k < images.size(); k++) {
            if (images.get(k).isPre) {
                currentText = "\u2605 " + currentText;
                imageLeftNum++;
            } else {
                currentText = currentText + "  ";
                imageRightNum++;
            }
        }
        return new Triple<>(imageLeftNum, imageRightNum, currentText);
    }

    /**
     * Pixel size of a dimension resource; setStaticLayoutText also uses it as the text size.
     */
    public static int getIconSize() {
        return AppContext.getResources().getDimensionPixelSize(R.dimen.ey);
    }

    /**
     * Colors [0, end) with the view's current text color. This is needed because
     * setStaticLayoutText builds a fresh TextPaint that never gets the view's color.
     */
    public static void applyTextColor(SpannableString sp, int end, TextView textview) {
        sp.setSpan(new ForegroundColorSpan(textview.getCurrentTextColor()), 0, end, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
    }

    /**
     * Same as applyTextColor, for a SpannableStringBuilder.
     */
    public static void applyTextColorBuilder(SpannableStringBuilder sp, int end, TextView textview) {
        sp.setSpan(new ForegroundColorSpan(textview.getCurrentTextColor()), 0, end, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
    }

    /**
     * Lays the text out once. It uses the text's natural single-line width when that fits, and
     * otherwise the cap from ScreenSizing.getScaledSize(), so longer text wraps. Example: a
     * desired width of 812.3 px rounds up to 813; with a cap of 600 the layout is 600 px wide.
     * Line spacing is 1.2 times the font height, with font padding included.
     */
    public static void setStaticLayoutText(StaticLayoutView textview, CharSequence text) {
        TextPaint paint = new TextPaint(33);
        DisplayMetrics dm = AppContext.getContext().getResources().getDisplayMetrics();
        paint.density = dm.density;
        paint.setTextSize(getIconSize());
        // setLetterSpacing exists only from API 21; older devices keep the default spacing.
        if (Build.VERSION.SDK_INT >= 21) {
            paint.setLetterSpacing(0.06f);
        }
        paint.setShadowLayer(3.0f, 0.0f, 3.0f, AppContext.getContext().getResources().getColor(R.color.ao));
        int maxDisplayWidth = ScreenSizing.getScaledSize();
        int desiredTextWidth = (int) Math.ceil(StaticLayout.getDesiredWidth(text, paint));
        if (desiredTextWidth >= maxDisplayWidth) {
            desiredTextWidth = maxDisplayWidth;
        }
        StaticLayout layout = new StaticLayout(text, paint, desiredTextWidth, Layout.Alignment.ALIGN_NORMAL, 1.2f, 0.0f, true);
        textview.setStaticLayout(layout, StaticLayoutView.TextMode.TEXT_MODE_STATICLAYOUT);
    }

    /**
     * Colors fstPart and scdPart and leaves the splitter and tail in the default color. The second
     * span starts at fstPart.length() + 1, so spliter must be one character long: with fstPart
     * "ab" and spliter "/", scdPart starts at 3.
     */
    public static void setColoredTexts(TextView textview, String fstPart, @ColorInt int fstColor, String scdPart, @ColorInt int scdColor, String spliter, String tail) {
        String content = fstPart + spliter + scdPart + tail;
        SpannableString sp = new SpannableString(content);
        sp.setSpan(new ForegroundColorSpan(fstColor), 0, fstPart.length(), Spanned.SPAN_INCLUSIVE_INCLUSIVE);
        sp.setSpan(new ForegroundColorSpan(scdColor), fstPart.length() + 1, (fstPart.length() + 1) + scdPart.length(), Spanned.SPAN_INCLUSIVE_INCLUSIVE);
        setSpannableText(textview, sp);
    }

    public static void setColoredPair(TextView textview, String signatureContent, @ColorInt int signatureColor, String moodContent, @ColorInt int moodColor) {
        setColoredPairWithSeparator(textview, signatureContent, signatureColor, moodContent, moodColor, "：");
    }

    /**
     * The first color runs over the signature plus one separator character, and the second over
     * the rest. Like setColoredTexts, it assumes a one-character separator. Example: "Ann" + "：" +
     * "hi" gives [0,4) and [4,6).
     */
    public static void setColoredPairWithSeparator(TextView textview, String signatureContent, @ColorInt int signatureColor, String moodContent, @ColorInt int moodColor, String separator) {
        String content = signatureContent + separator + moodContent;
        SpannableString sp = new SpannableString(content);
        sp.setSpan(new ForegroundColorSpan(signatureColor), 0, signatureContent.length() + 1, Spanned.SPAN_INCLUSIVE_INCLUSIVE);
        sp.setSpan(new ForegroundColorSpan(moodColor), signatureContent.length() + 1, content.length(), Spanned.SPAN_INCLUSIVE_INCLUSIVE);
        setSpannableText(textview, sp);
    }

    /**
     * Colors [start, end) of text. When setAbsoluteSize is set, it also resizes that range to
     * textSizeDp converted to pixels through AndroidUnit.SP. start and end must lie within the
     * text, or setSpan throws.
     */
    public static void setSpannedStyledText(TextView textview, String text, int start, int end, @ColorInt int color, boolean setAbsoluteSize, int textSizeDp) {
        SpannableString ss = new SpannableString(text);
        if (setAbsoluteSize) {
            ss.setSpan(new AbsoluteSizeSpan((int) AndroidUnit.SP.toPx(textSizeDp)), start, end, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        }
        // Text inserted at the end takes the color; text inserted at the start does not.
        ss.setSpan(new ForegroundColorSpan(color), start, end, Spanned.SPAN_EXCLUSIVE_INCLUSIVE);
        if (textview instanceof StaticLayoutView) {
            // StaticLayoutView draws with its own paint, so the text before start and after end
            // gets the view's current color explicitly.
            applyTextColor(ss, start, textview);
            if (end < ss.length()) {
                ss.setSpan(new ForegroundColorSpan(textview.getCurrentTextColor()), end, ss.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            }
            setStaticLayoutText((StaticLayoutView) textview, ss);
            return;
        }
        setSafeText(textview, ss);
    }

    /**
     * Sets the plain text first so the TextView can attach its own spans, such as URLSpans from
     * auto-linking. It then copies the result and swaps every URLSpan for a LinkSpan over the same
     * range.
     */
    public static void setClickableText(Context context, TextView textview, String text, int start, int end, @ColorInt int color, boolean setAbsoluteSize, int textSizeDp) {
        textview.setText(text);
        CharSequence sText = textview.getText();
        SpannableStringBuilder ssb = new SpannableStringBuilder(sText);
        if (sText instanceof Spannable) {
            int length = sText.length();
            Spannable sp = (Spannable) textview.getText();
            URLSpan[] urls = sp.getSpans(0, length, URLSpan.class);
            // clearSpans drops every span copied from the view's text, so only the rebuilt links
            // survive; the URLSpans are still read from sp, the view's own text.
            ssb.clearSpans();
            int i = 0;
            for (int length2 = urls.length; i < length2; i++) {
                ssb.setSpan(new LinkSpan(urls[i].getURL()), sp.getSpanStart(urls[i]), sp.getSpanEnd(urls[i]), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            }
        }
        if (setAbsoluteSize) {
            ssb.setSpan(new AbsoluteSizeSpan(DensityUtils.dp2px(context, textSizeDp)), start, end, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        }
        ssb.setSpan(new ForegroundColorSpan(color), start, end, Spanned.SPAN_EXCLUSIVE_INCLUSIVE);
        if (textview instanceof StaticLayoutView) {
            applyTextColorBuilder(ssb, start, textview);
            setStaticLayoutText((StaticLayoutView) textview, ssb);
            return;
        }
        setSafeText(textview, ssb);
    }

    /**
     * Caps the view's max width at the same scaled size used for StaticLayout text before setting
     * it.
     */
    public static void setSafeText(TextView textview, CharSequence text) {
        textview.setMaxWidth(ScreenSizing.getScaledSize());
        textview.setText(text);
    }

    /**
     * Builds "signature：mood" between image placeholders: the signature color covers the signature
     * and separator, and the mood color runs up to the trailing padding. Example: two leading
     * images, one trailing, "Ann" and "hi" give 12 characters, signature color [4,8), mood color
     * [8,10) and the trailing image at [11,12). An empty list falls back to setColoredPair. Any
     * exception is caught and printed.
     */
    public static void setTextWithImages(TextView textView, String signatureContent, @ColorInt int signatureColor, String moodContent, @ColorInt int moodColor, List<ChatterBitmapModel> monthImages) {
        try {
            if (ListUtils.isEmpty(monthImages)) {
                setColoredPair(textView, signatureContent, signatureColor, moodContent, moodColor);
                return;
            }
            Triple<Integer, Integer, String> imageCountResult = buildImageText(monthImages, signatureContent + "：" + moodContent);
            int imageLeftNum = imageCountResult.getFirst().intValue();
            int imageRightNum = imageCountResult.getSecond().intValue();
            SpannableString sp = new SpannableString(imageCountResult.getThird());
            applyLeftImages(monthImages, imageLeftNum, sp);
            sp.setSpan(new ForegroundColorSpan(signatureColor), (imageLeftNum * 2) + 0, ((imageLeftNum * 2) + signatureContent.length()) + 1, Spanned.SPAN_INCLUSIVE_INCLUSIVE);
            sp.setSpan(new ForegroundColorSpan(moodColor), ((imageLeftNum * 2) + signatureContent.length()) + 1, sp.length() - (imageRightNum * 2), Spanned.SPAN_INCLUSIVE_INCLUSIVE);
            applyRightImages(monthImages, imageLeftNum, imageRightNum, sp);
            setSpannableText(textView, sp);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Click span whose onClick passes its url to RouteInitializer.routeUri with the tag "pub_msg",
     * instead of opening it as a URLSpan would.
     */
    public static class LinkSpan extends ClickableSpan {
        public String url;

        public LinkSpan(String url) {
            this.url = url;
        }

        @Override
        public void onClick(View view) {
            RouteInitializer.routeUri(view.getContext(), url, "pub_msg");
        }
    }
}
