/*
 * The constructor builds four single-character EditTexts that share the row's width equally. Each
 * box has a text watcher that moves focus forward and a key listener that steps back, and both
 * paths end in notifyListener, which reads every box afresh. editTextList holds the boxes left to
 * right, and every index lookup relies on that order.
 */
package com.pelvonia.amino.base.ui.view;

import android.content.Context;
import android.text.Editable;
import android.text.InputFilter;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.KeyEvent;
import android.widget.EditText;
import android.widget.LinearLayout;

import java.util.ArrayList;
import java.util.List;

/**
 * A row of one-character boxes for an SMS code. Typing moves on to the next box, delete on an
 * empty box goes back one; once every box holds a character the listener gets the whole code.
 */
public class VerificationInputView extends LinearLayout {

    /**
     * Number of boxes; the indices 0 to 3 and the focus bounds follow from it.
     */
    private static final int CHILD_COUNT = 4;

    private final List<EditText> editTextList = new ArrayList<>();
    private Listener listener;

    public VerificationInputView(Context context) {
        this(context, null);
    }

    public VerificationInputView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(HORIZONTAL);
        for (int i = 0; i < CHILD_COUNT; i++) {
            // Captured so each box's listeners know their own place in the row.
            final int index = i;
            EditText editText = new EditText(context);
            editText.setGravity(Gravity.CENTER);
            // A length filter of one keeps each box to a single character; a longer pasted string
            // is cut to its first character.
            editText.setFilters(new InputFilter[]{new InputFilter.LengthFilter(1)});
            editText.addTextChangedListener(new TextWatcher() {
                @Override
                public void beforeTextChanged(CharSequence s, int start, int count, int after) {
                }

                @Override
                public void onTextChanged(CharSequence s, int start, int before, int count) {
                }

                @Override
                public void afterTextChanged(Editable s) {
                    // The last box keeps focus after input, since there is no next box.
                    if (s.length() > 0 && index < CHILD_COUNT - 1) {
                        editTextList.get(index + 1).requestFocus();
                    }
                    // Runs on every change, deletions included, so onChange also reports boxes
                    // being cleared.
                    notifyListener();
                }
            });
            editText.setOnKeyListener((v, keyCode, event) -> {
                // Only a delete press on an empty box that is not the first moves back. It clears
                // the previous box, whose watcher then notifies the listener, and focuses it.
                // Returning true consumes the key.
                if (keyCode == KeyEvent.KEYCODE_DEL && event.getAction() == KeyEvent.ACTION_DOWN
                        && editText.length() == 0 && index > 0) {
                    EditText previous = editTextList.get(index - 1);
                    previous.setText("");
                    previous.requestFocus();
                    return true;
                }
                return false;
            });
            editTextList.add(editText);
            // Zero width with weight 1 gives each box an equal quarter of the row.
            addView(editText, new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1));
        }
    }

    public void setChildInputType(int type) {
        for (EditText editText : editTextList) {
            editText.setInputType(type);
        }
    }

    public void setListener(Listener listener) {
        this.listener = listener;
    }

    public List<EditText> getEditTextList() {
        return editTextList;
    }

    private void notifyListener() {
        if (listener == null) {
            return;
        }
        // onChange gets every box's text, with empty boxes as empty strings. onComplete follows
        // only when no box is empty: boxes 1, 2, empty, 4 stop after onChange, while 1, 2, 3, 4
        // also send "1234".
        String[] content = new String[CHILD_COUNT];
        StringBuilder code = new StringBuilder();
        for (int i = 0; i < CHILD_COUNT; i++) {
            content[i] = editTextList.get(i).getText().toString();
            code.append(content[i]);
        }
        listener.onChange(content);
        for (String one : content) {
            if (TextUtils.isEmpty(one)) {
                return;
            }
        }
        listener.onComplete(code.toString());
    }

    public interface Listener {
        void onComplete(String content);

        void onChange(String[] content);
    }
}
