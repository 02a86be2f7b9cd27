package app.base.module.util.helper;

import android.text.TextUtils;

/**
 * Text checks for values shown on screen.
 */
public final class TextHelper {

    private TextHelper() {
    }

    public static boolean isEmpty(CharSequence text) {
        return TextUtils.isEmpty(text);
    }

    /** text, or "" when it is null, so views never show "null". */
    public static String toDisplayText(String text) {
        return text == null ? "" : text;
    }
}
