/*
 * Input filter that caps the field at maxLength chars. It accepts, rejects or truncates each
 * insertion, and appends the suffix (three dots by default) to a truncated one.
 */
package app.util;

import android.text.InputFilter;
import android.text.Spanned;

public class LengthLimitFilter implements InputFilter {

    public final int maxLength;
    public final String suffix;

    public LengthLimitFilter(int max) {
        this(max, "...");
    }

    public LengthLimitFilter(int max, String withSuffix) {
        maxLength = max;
        suffix = withSuffix;
    }

    @Override
    public CharSequence filter(CharSequence source, int start, int end, Spanned dest, int dstart, int dend) {
        // Room left once the replaced range is freed. Example: maxLength 10, with 8 chars present
        // and nothing replaced, gives keep 2, so pasting abcd yields ab followed by the suffix.
        int keep = maxLength - (dest.length() - (dend - dstart));
        if (keep <= 0) {
            return "";
        } else if (keep >= end - start) {
            return null; // keep original
        }

        keep += start;
        // If the cut would split a surrogate pair, such as an emoji, the filter keeps one char
        // less; when that leaves nothing, the insertion is rejected.
        if (Character.isHighSurrogate(source.charAt(keep - 1))) { //处理emoji表情
            --keep;
            if (keep == start) {
                return "";
            }
        }

        return source.subSequence(start, keep).toString().concat(suffix);


    }

}
