/*
 * Number-only text field whose length is capped by a sample text given to setOriginalText. A
 * watcher reports each change together with whether the field is full, and the sample's length
 * serves as both the cap and the test for "full".
 */
package com.quavatro.cyvozo.business.user.account.ui.widget;

import android.content.Context;
import android.text.Editable;
import android.text.InputFilter;
import android.text.InputType;
import android.text.TextWatcher;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatEditText;

/**
 * A code field with one blank per character of its original text (e.g. "000000": six digits).
 * The listener hears each change, with matched set once every blank is filled.
 */
public class FillBlankView extends AppCompatEditText {

    /**
     * Until setOriginalText runs this is empty, so an empty field counts as matched.
     */
    private String originalText = "";
    private OnTextMatchedListener onTextMatchedListener;

    public FillBlankView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setInputType(InputType.TYPE_CLASS_NUMBER);
        addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                if (onTextMatchedListener != null) {
                    String value = s.toString();
                    // The length filter keeps the value no longer than the sample, so equal length
                    // means every blank is filled. With "000000", "1234" reports false and
                    // "123456" reports true.
                    onTextMatchedListener.onTextMatched(value.length() == originalText.length(), value);
                }
            }
        });
    }

    public void setOriginalText(String originalText) {
        this.originalText = originalText;
        setHint(originalText);
        // This replaces any filters set earlier, such as ones from the layout.
        setFilters(new InputFilter[]{new InputFilter.LengthFilter(originalText.length())});
    }

    public String getFilledText() {
        return getText() == null ? "" : getText().toString();
    }

    public void requestInput() {
        requestFocus();
        // Puts the caret after the last character typed.
        setSelection(getFilledText().length());
    }

    public void setOnTextMatchedListener(OnTextMatchedListener listener) {
        this.onTextMatchedListener = listener;
    }

    public interface OnTextMatchedListener {
        void onTextMatched(boolean matched, String value);
    }
}
