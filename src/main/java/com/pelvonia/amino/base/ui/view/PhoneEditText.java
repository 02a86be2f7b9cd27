package com.pelvonia.amino.base.ui.view;

import android.content.Context;
import android.util.AttributeSet;

/**
 * Input field for a phone number or a short name, with the clear button of AminoEditText shown
 * from a given text length on.
 */
public class PhoneEditText extends AminoEditText {

    private int clearMinLength = 1;

    public PhoneEditText(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * @param showClear     whether the clear button is used at all
     * @param clearMinLength the text length from which the clear button shows
     */
    public void setShowClear(boolean showClear, int clearMinLength) {
        this.clearMinLength = clearMinLength;
        setShowClear(showClear);
    }

    @Override
    protected void updateClearIcon() {
        if (getText() != null && getText().length() >= clearMinLength && getText().length() > 0) {
            super.updateClearIcon();
        } else {
            hideClearIcon();
        }
    }
}
