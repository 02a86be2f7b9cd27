/*
 * Small text helpers: formatting a resource string while tolerating a null context, styling part
 * of a TextView's text with spans, and choosing a file suffix from a type id.
 */
package app.gift;

import android.content.Context;
import android.text.SpannableString;
import android.text.style.AbsoluteSizeSpan;
import android.text.style.ForegroundColorSpan;
import android.widget.TextView;

import app.util2.DensityUtils;

public class TextUtil {
    public static String getFormattedString(Context context, int resId, Object... formatArgs) {
        if (context != null) {
            return context.getResources().getString(resId, formatArgs);
        }
        return "";
    }

    public static void setColoredText(Context context, TextView textView, String str, int start, int end, int color, boolean needAbsoluteSize, int absoluteSize) {
        SpannableString spannableString = new SpannableString(str);
        // The size is given in sp and converted to pixels. Both spans cover characters from start
        // up to, but not including, end.
        if (needAbsoluteSize) {
            spannableString.setSpan(new AbsoluteSizeSpan(DensityUtils.spToPx(context, absoluteSize)), start, end, 33);
        }
        spannableString.setSpan(new ForegroundColorSpan(color), start, end, 34);
        textView.setText(spannableString);
    }

    /**
     * Type id 6 maps to ".svga", and every other id, unknown ones included, gets ".zip".
     */
    public static String getFileSuffix(int typeId) {
        return typeId == 6 ? ".svga" : ".zip";
    }
}
