/*
 * Cuts text so it fits maxLines at maxLineWidth and trims broken surrogate units from the end. It
 * returns a plain String, so any spans on the input are lost. escapeUnicode and unescapeUnicode
 * act as a round-trip pair: the tail check can compare escaped forms and then rebuild the
 * characters.
 */
package app.enterroom.text;

import android.text.Layout;
import android.text.StaticLayout;
import android.text.TextPaint;
import android.text.TextUtils;

public class EmojiTextUtils {

    public static CharSequence ellipsize(CharSequence text,
            TextPaint paint,
            int maxLines,
            int maxLineWidth) {
        // Null or empty input returns "" before any layout is built.
        if (text == null) {
            return "";
        }
        if (TextUtils.isEmpty(text.toString())) {
            return "";
        }
        StaticLayout layout = new StaticLayout(
                text,
                paint,
                maxLineWidth,
                Layout.Alignment.ALIGN_NORMAL,
                1.0f,
                0.0f,
                true);

        int endPos;
        if (layout.getLineCount() > maxLines) {
            // maxLines must be at least 1, or this asks for line -1. The text from the start of
            // the last allowed line onward is measured as one line.
            int startLineOffset = layout.getLineStart(maxLines - 1);
            final int[] ellipsizedEnd = {0};
            TextUtils.ellipsize(
                    text.subSequence(startLineOffset, text.length()),
                    paint,
                    maxLineWidth,
                    TextUtils.TruncateAt.END,
                    false,
                    new TextUtils.EllipsizeCallback() {
                @Override
                public void ellipsized(int start, int end) {
                    // Only the start of the ellipsized range is kept. The String that ellipsize
                    // returns is not used, so no ellipsis character is added.
                    ellipsizedEnd[0] = start;
                }
            });
            // For example, if the last allowed line starts at 20 and the callback reports 12, text
            // keeps its first 32 chars. If the callback never fires, the cut falls at that line
            // start.
            endPos = startLineOffset + ellipsizedEnd[0];
        } else {
            endPos = -1;
        }
        if (endPos != -1) {
            text = text.subSequence(0, endPos);
        }
        // Drops a lone high surrogate left at the end of the cut.
        if (text.length() > 0 && Character.isHighSurrogate(text.charAt(text.length() - 1))) {
            text = text.subSequence(0, text.length() - 1);
        }
        String textStr = escapeUnicode(text.toString());
        // 去掉截断后末尾残留的半个 emoji
        String search = "\\ud83d";
        if (textStr.contains(search) && textStr.endsWith(search)) {
            int index = textStr.lastIndexOf(search);
            textStr = textStr.substring(0, index);
        }
        textStr = unescapeUnicode(textStr);
        return textStr;
    }

    public static String escapeUnicode(String text) {
        StringBuffer sb = new StringBuffer();
        for (int i = 0; i < text.length(); i++) {
            sb.append("\\u" + Integer.toHexString(text.charAt(i)));
        }
        return sb.toString();
    }
    public static String unescapeUnicode(String value) {
        StringBuffer sb = new StringBuffer();
        // Index 0 is the empty text before the first prefix, so the loop starts at 1. Empty input
        // yields an empty result.
        String[] chars = value.split("\\\\u");
        for (int i = 1; i < chars.length; i++) {
            sb.append((char) Integer.parseInt(chars[i], 16));
        }
        return sb.toString();
    }
}
