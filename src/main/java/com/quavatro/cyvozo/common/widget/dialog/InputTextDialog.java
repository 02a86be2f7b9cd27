/*
 * A dialog for entering a numeric amount: the EditText keeps only digits plus an appended suffix.
 * A separate exchange-count TextView decides whether confirm is clickable, and confirm passes the
 * digits of the input as a long to OnTextDialogButtonClickListener. Text changes are also reported
 * to OnTextWatcherListener, as raw text before the change and as digits after it. That listener
 * must be set before the field changes, because those callbacks do not check for null. The delete
 * key clears the whole field, and dismiss hides the keyboard first.
 */
package com.quavatro.cyvozo.common.widget.dialog;

import android.content.Context;
import android.os.Handler;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.ixvivo.starstar.R;
import com.quavatro.cyvozo.base.ui.dialog.CommonDialog;

import app.panel.util.KeyboardUtils;

import java.util.regex.Pattern;

public class InputTextDialog extends CommonDialog implements TextWatcher, View.OnKeyListener {
    /**
     * Static and created when the class loads, this Handler is shared by all instances for the
     * delayed keyboard task.
     */
    public static Handler handler = new Handler();
    public Button cancelButton;
    public Button confirmButton;
    public EditText editText;
    public TextView exchangeNumView;
    public OnTextDialogButtonClickListener listener;
    public OnTextWatcherListener watcher;

    class ShowKeyboardTask implements Runnable {
        ShowKeyboardTask() {
        }

        public void run() {
            KeyboardUtils.showKeyboard(InputTextDialog.this.getContext(), InputTextDialog.this.editText);
        }
    }

    public interface OnTextDialogButtonClickListener {
        void onCancel(InputTextDialog inputTextDialog);

        void onConfirm(InputTextDialog inputTextDialog, long j);
    }

    public interface OnTextWatcherListener {
        void onAfterChange(InputTextDialog inputTextDialog, String str);

        void onBeforeChange(InputTextDialog inputTextDialog, String str);
    }

    public void setOnBtnClickListener(OnTextDialogButtonClickListener listener) {
        this.listener = listener;
    }

    public void setOnTextWatcherListener(OnTextWatcherListener watcher) {
        this.watcher = watcher;
    }

    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
        // The watcher receives the full text, suffix included, not just the digits.
        this.watcher.onBeforeChange(this, s.toString());
    }

    public void onTextChanged(CharSequence s, int start, int before, int count) {
        // For example, with "12" plus the suffix shown, typing 3 at the end gives the digits
        // "123", which are written back as "123" followed by the suffix.
        String digitsStr = toDigits(s.toString());
        // A single typed character gets the unit suffix appended and the cursor moved to the end
        if (count == 1) {
            // This setText re-enters the watcher. The new text is the digits plus the
            // two-character suffix, so the nested call has a count of at least 2 and does not
            // loop.
            this.editText.setText(digitsStr + "\u97f3\u7968");
            this.editText.setSelection(this.editText.getText().toString().length());
        }
    }

    public void afterTextChanged(Editable s) {
        this.watcher.onAfterChange(this, toDigits(s.toString()));
        // Clickability follows the number shown in exchangeNumView, not the typed text. A value
        // below 1 disables confirm, and so does an empty field.
        if (TextUtils.isEmpty(s.toString()) || Long.valueOf(toDigits(this.exchangeNumView.getText().toString())).longValue() < 1) {
            this.confirmButton.setClickable(false);
        } else {
            this.confirmButton.setClickable(true);
        }
    }

    public InputTextDialog(Context context) {
        super(context);
        setContentView(R.layout.f0);
        TextView titleView = (TextView) findViewById(R.id.tv_title);
        TextView contentView = (TextView) findViewById(R.id.txt_content);
        this.editText = (EditText) findViewById(R.id.edit_exchange_num);
        this.editText.addTextChangedListener(this);
        this.editText.setOnKeyListener(this);
        this.exchangeNumView = (TextView) findViewById(R.id.txt_exchange_num);
        // Applies the same rule whenever the exchange count changes from outside, so the button
        // state follows whichever view changed last.
        this.exchangeNumView.addTextChangedListener(new TextWatcher() {
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            public void afterTextChanged(Editable s) {
                if (TextUtils.isEmpty(s.toString()) || Long.valueOf(InputTextDialog.toDigits(InputTextDialog.this.exchangeNumView.getText().toString())).longValue() < 1) {
                    InputTextDialog.this.confirmButton.setClickable(false);
                } else {
                    InputTextDialog.this.confirmButton.setClickable(true);
                }
            }
        });
        this.cancelButton = (Button) findViewById(R.id.btn_cancel);
        this.cancelButton.setOnClickListener(this);
        this.confirmButton = (Button) findViewById(R.id.btn_confirm);
        this.confirmButton.setOnClickListener(this);
        // Confirm starts disabled and stays so until a text change enables it.
        this.confirmButton.setClickable(false);
        handler.postDelayed(new ShowKeyboardTask(), 300);
    }

    public void clearInput() {
        this.editText.setText("");
    }

    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_cancel:
                if (this.listener != null) {
                    this.listener.onCancel(this);
                    return;
                }
                return;
            case R.id.btn_confirm:
                if (this.listener != null) {
                    // An empty field makes confirm do nothing. Otherwise, for example, "150" plus
                    // the suffix yields 150.
                    if (!TextUtils.isEmpty(this.editText.getText().toString())) {
                        this.listener.onConfirm(this, Long.valueOf(toDigits(this.editText.getText().toString())).longValue());
                        return;
                    }
                    return;
                }
                return;
            default:
                return;
        }
    }

    public void dismiss() {
        // The keyboard is hidden before super.dismiss, while the EditText is still attached to its
        // window.
        KeyboardUtils.hideKeyboard(this.editText, getContext());
        super.dismiss();
    }

    // The delete key clears the whole input at once
    public boolean onKey(View v, int keyCode, KeyEvent event) {
        // Returning true consumes the key, so the normal single-character delete does not also
        // run.
        if (keyCode != KeyEvent.KEYCODE_DEL || event.getAction() != KeyEvent.ACTION_DOWN) {
            return false;
        }
        // clearInput's setText("") runs the text watchers, so afterTextChanged disables confirm
        // for the now-empty field.
        clearInput();
        return true;
    }

    public static String toDigits(String str) {
        return removeNonDigits(str);
    }

    public static String removeNonDigits(String str) {
        // Strips every character outside 0-9; for example, "1a2 3b" gives "123", and a string with
        // no digits gives "".
        return Pattern.compile("[^0-9]").matcher(str).replaceAll("").trim();
    }
}
