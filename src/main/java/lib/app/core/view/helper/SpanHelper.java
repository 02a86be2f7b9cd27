/*
 * Builds chat-row text in one SpannableStringBuilder: colored parts are appended in order, then an
 * optional icon stands in for a single placeholder character. A click span is added only over that
 * character, so only the icon takes taps.
 */
package lib.app.core.view.helper;

import android.graphics.drawable.Drawable;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextPaint;
import android.text.style.ClickableSpan;
import android.text.style.ForegroundColorSpan;
import android.text.style.ImageSpan;
import android.view.View;

import androidx.annotation.ColorInt;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

/**
 * Chat-row texts: colored name and text, followed by an optional square icon that may take taps.
 */
public class SpanHelper {

    /**
     * name in nameColor, then text in textColor, then the badge (badgeSize pixels square) when
     * there is one. The listener hears taps on the badge only.
     */
    public static CharSequence buildTextWithBadge(String name, @ColorInt int nameColor, String text, @ColorInt int textColor,
                                                  int badgeSize, @Nullable Drawable badge, @Nullable View.OnClickListener listener) {
        SpannableStringBuilder builder = new SpannableStringBuilder();
        // Name and text are joined with no separator, so any space must be part of the strings. A
        // null or empty part is skipped.
        appendColored(builder, name, nameColor);
        appendColored(builder, text, textColor);
        appendIcon(builder, badgeSize, badge, listener);
        return builder;
    }

    /**
     * text, then the icon (iconSize pixels square) when there is one.
     */
    public static CharSequence buildTextWithIcon(String text, int iconSize, @Nullable Drawable icon, @Nullable View.OnClickListener listener) {
        // A null text becomes empty, so the result can be just the icon.
        SpannableStringBuilder builder = new SpannableStringBuilder(text == null ? "" : text);
        appendIcon(builder, iconSize, icon, listener);
        return builder;
    }

    private static void appendColored(SpannableStringBuilder builder, String part, @ColorInt int color) {
        if (part == null || part.isEmpty()) {
            return;
        }
        int start = builder.length();
        builder.append(part);
        // The span ends where this part ends and is exclusive, so text appended later does not
        // take this color. With "Ann" and " hi", the colors cover 0..3 and 3..6.
        builder.setSpan(new ForegroundColorSpan(color), start, builder.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
    }

    private static void appendIcon(SpannableStringBuilder builder, int size, @Nullable Drawable icon, @Nullable final View.OnClickListener listener) {
        if (icon == null) {
            return;
        }
        // ImageSpan draws the drawable within its bounds, so without this the icon would not get
        // its size-by-size square.
        icon.setBounds(0, 0, size, size);
        // The space separates the icon from the text before it.
        builder.append(' ');
        int start = builder.length();
        // A placeholder character that the ImageSpan draws over. After six characters, the space
        // lands at 6 and the 'i' at 7, so both spans cover 7..8.
        builder.append('i');
        builder.setSpan(new ImageSpan(icon, ImageSpan.ALIGN_BASELINE), start, start + 1, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        if (listener != null) {
            // Taps reach this span only if the TextView has a movement method such as
            // LinkMovementMethod.
            builder.setSpan(new ClickableSpan() {
                @Override
                public void onClick(@NonNull View widget) {
                    listener.onClick(widget);
                }

                // Left empty so the icon does not get the default link color and underline.
                @Override
                public void updateDrawState(@NonNull TextPaint ds) {
                }
            }, start, start + 1, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        }
    }
}
