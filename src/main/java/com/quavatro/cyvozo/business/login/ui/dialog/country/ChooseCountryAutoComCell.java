/*
 * Search box cell for the country dialog: an edit text with a clear button, reporting every text
 * change to an optional listener. The clear button is shown only while there is text. Clearing the
 * text goes back through afterTextChanged, so the listener also receives the empty query.
 */
package com.quavatro.cyvozo.business.login.ui.dialog.country;

import android.content.Context;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.ImageView;

import com.ixvivo.starstar.R;
import com.quavatro.cyvozo.common.widget.CustomBaseViewLinear;
import com.quavatro.cyvozo.common.widget.InkeEditText;

import app.util2.StringUtils;

public class ChooseCountryAutoComCell extends CustomBaseViewLinear implements View.OnClickListener,
        TextWatcher {

    public InkeEditText editText;
    public ImageView clearButton;

    public OnTextChangedListener textChangedListener;

    public interface OnTextChangedListener {
        void onSearchTextChanged(String query);
    }

    public ChooseCountryAutoComCell(Context context, AttributeSet attributeSet) {
        super(context, attributeSet);
    }

    @Override
    public void afterTextChanged(Editable s) {
        // Visibility follows the untrimmed text, so a field holding only spaces still shows the
        // clear button.
        if (StringUtils.isEmpty(s.toString())) {
            clearButton.setVisibility(GONE);
        } else {
            clearButton.setVisibility(VISIBLE);
        }

        if (textChangedListener != null) {
            // Trimmed before it is reported, so "  chi " becomes "chi" and all-space input arrives
            // as an empty query.
            textChangedListener.onSearchTextChanged(s.toString().trim());
        }
    }

    @Override
    public void afterInflate() {
        // The watcher is registered only after inflation, and clearButton is assigned here, so
        // afterTextChanged never runs before the button exists.
        editText = (InkeEditText) findViewById(R.id.edit);
        editText.addTextChangedListener(this);
        // Shows a search action on the soft keyboard.
        editText.setImeOptions(EditorInfo.IME_ACTION_SEARCH);

        clearButton = (ImageView) findViewById(R.id.del);
        clearButton.setVisibility(GONE);
        clearButton.setOnClickListener(this);
    }

    @Override
    public int getLayoutId() {
        return R.layout.cc;
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.del) {
            // Setting empty text fires afterTextChanged, which hides the button and reports "" to
            // the listener.
            editText.setText("");
            v.setVisibility(GONE);
        }
    }

    public void setOnTextChangedListener(OnTextChangedListener textChangedListener) {
        this.textChangedListener = textChangedListener;
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
    }
}
