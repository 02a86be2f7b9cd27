package com.cyvozo.gift.enterroom.util;

import android.text.Layout;
import android.text.StaticLayout;
import android.text.TextPaint;
import android.text.TextUtils;

public class StrUtil {
	public static CharSequence ellipsize(CharSequence text, TextPaint paint, int maxLine, int ellipsizedWidth) {
		if (text == null) {
			return "";
		}
		// Both null and empty input give an empty string.
		if(TextUtils.isEmpty(text.toString())){
			return "";
		}
		// Lays the text out at ellipsizedWidth, used only to count lines and find line starts.
		StaticLayout layout = new StaticLayout(text, paint, ellipsizedWidth, Layout.Alignment.ALIGN_NORMAL, 1.0f, 0, true);
		int end = -1;
		if (layout.getLineCount() > maxLine) {
			// Example: with maxLine 2 and 4 laid-out lines, start is the offset of line index 1.
			// The text from there on is ellipsized to one width, and end becomes start plus the
			// offset where that ellipsis begins.
			int start = layout.getLineStart(maxLine - 1);
			final int[] enveEnd = {0};
			TextUtils.ellipsize(text.subSequence(start, text.length()), paint, ellipsizedWidth, TextUtils.TruncateAt.END, false, new TextUtils.EllipsizeCallback() {
				@Override
				public void ellipsized(int start, int end) {
					enveEnd[0] = start;
				}
			});
			end = start + enveEnd[0];
		}
		if (end != -1) {
			text = text.subSequence(0, end);
		}

		if (text.length() > 0 && Character.isHighSurrogate(text.charAt(text.length() - 1))) {
			text = text.subSequence(0, text.length() - 1);
		}

		String convertString = string2Unicode(text.toString());

		if (convertString.contains("\\ud83d")) {//如果截断了emoj表情的一部分 去掉 为了不配置表情的时候乱码
			// A cut can leave a high surrogate without its low half; any trailing one is stripped
			// above, and this one is also checked here.
			if (convertString.endsWith("\\ud83d")) {
				int index = convertString.lastIndexOf("\\ud83d");
				convertString = convertString.substring(0, index);
			}
		}
		text = unicode2String(convertString);
		return text;
	}

	//字符串转unicode
	public static String string2Unicode(String string) {
		StringBuffer sb = new StringBuffer();
		for (int i = 0; i < string.length(); i++) {
			sb.append("\\u" + Integer.toHexString(string.charAt(i)));
		}
		return sb.toString();
	}

	//unicode转字符串
	public static String unicode2String(String unicode) {
		StringBuffer sb = new StringBuffer();
		String[] hex = unicode.split("\\\\u");
		for (int i = 1; i < hex.length; i++) {
			int data = Integer.parseInt(hex[i], 16);
			sb.append((char) data);
		}
		return sb.toString();
	}
}
