/*
 * Joins text pieces into one SpannableStringBuilder, giving each piece its own span object that
 * covers exactly that piece's characters.
 */
package com.quavatro.cyvozo.base.ui.utils;

import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.widget.TextView;

public class TextSpanUtils {

    /**
     * Pairs a piece of text with the span set on it. It is built through holder, and its private
     * getters remain reachable from the enclosing class.
     */
    public static class TextSpan{

        private String text;
        private Object span;

        private TextSpan(String text, Object other){
            this.text = text;
            this.span = other;
        }

        public static TextSpan holder(String text, Object other){
            return new TextSpan(text,other);
        }

        private String getText(){
            return this.text;
        }

        private Object getSpan(){
            return this.span;
        }

    }

    /**
     * Appends pieces in order, with temp holding the running length as each span's start. Example:
     * "ab" then "cde" get spans over [0,2) and [2,5). SPAN_EXCLUSIVE_EXCLUSIVE keeps a span from
     * growing over text appended after it.
     */
    public static CharSequence getTextSpan(TextSpan...spans){
        SpannableStringBuilder builder = new SpannableStringBuilder();
        int temp = 0;
        for (TextSpan span : spans) {

            String text = span.getText();

            int expect = text.length() + temp;
            builder.append(text);
            builder.setSpan(span.getSpan(), temp, expect, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);

            temp += text.length();
        }

        return builder;

    }


    public static void setTextWithSpan(TextView view , TextSpan...spans){
        view.setText(getTextSpan(spans));
    }


}
