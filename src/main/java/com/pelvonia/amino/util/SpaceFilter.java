/*
 * Drops an insertion that is exactly one space; returning null accepts every other edit unchanged,
 * including pasted text that contains spaces.
 */
package com.pelvonia.amino.util;

import android.text.InputFilter;
import android.text.Spanned;

public class SpaceFilter implements InputFilter {
    @Override
    public CharSequence filter(CharSequence source, int start, int end, Spanned dest, int dstart, int dend) {
        if (source.toString().equals(" ")) {
            return "";
        }
        return null;
    }
}
