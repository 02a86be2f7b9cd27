package app.lib.core.base.common.text;

import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;

import androidx.annotation.ColorInt;

import java.util.Collection;

/**
 * Builds a SpannableString of one text in one color, and joins such pieces into one text.
 */
public class TextSpanBuilder {

    private final String text;

    private Integer color;

    private TextSpanBuilder(String text) {
        this.text = text == null ? "" : text;
    }

    public static TextSpanBuilder of(String text) {
        return new TextSpanBuilder(text);
    }

    public TextSpanBuilder setColor(@ColorInt int color) {
        this.color = color;
        return this;
    }

    /**
     * The whole text carries the color, when one was set.
     */
    public SpannableString build() {
        SpannableString spannable = new SpannableString(text);
        if (color != null) {
            spannable.setSpan(new ForegroundColorSpan(color), 0, text.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        }
        return spannable;
    }

    /**
     * The pieces in iteration order, spans kept; an empty collection gives "".
     */
    public static CharSequence join(Collection<? extends CharSequence> pieces) {
        return TextUtils.concat(pieces.toArray(new CharSequence[0]));
    }
}
