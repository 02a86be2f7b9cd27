/*
 * An editor for a single text value, with a title bar whose right subtitle confirms, a clear icon,
 * a length counter and an optional tip. The constructor binds the views and posts a task that
 * shows the keyboard. Each edit runs afterTextChanged, which updates leftCount, the counter, the
 * confirm color and the clear icon. Confirming, from either the subtitle or the rbtn view, rejects
 * text longer than maxLength, hides the keyboard and passes the trimmed text to OnEditListener.
 * The context must be an Activity, because keyboard hiding casts it.
 */
package com.quavatro.cyvozo.common.widget.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.os.Handler;
import android.text.Editable;
import android.text.InputFilter;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.ixvivo.starstar.R;
import com.quavatro.cyvozo.common.widget.view.GlobalTitleBar;

import app.login.UserSessionManager;
import app.shared.core.module.profile.edit.event.KeyboardHideEvent;
import app.base.AppContext;
import app.ui.dialog.DialogHelper;
import app.panel.util.KeyboardUtils;

public class InputDialog extends Dialog implements View.OnClickListener, TextWatcher {
    /**
     * This Handler is shared by all instances and created when the class loads, so it is bound to
     * the Looper of the thread that first loads the class.
     */
    public static Handler handler;
    public Context context;
    public EditText editText;
    /**
     * Holds maxLength minus the current text length and is updated in afterTextChanged. It stays 0
     * until the first edit, and a negative value blocks confirm.
     */
    public int leftCount;
    public OnEditListener listener;
    public int maxLength;
    /**
     * Defaults to single-line input, in which mode afterTextChanged shows or hides the clear icon.
     */
    public int lines = 1;
    public TextView leftCountView;
    public ImageView deleteView;
    public View rootView;
    /**
     * Only setLines reads this, so it must be set before setLines is called to take effect.
     */
    public boolean showCountAlways;
    public GlobalTitleBar titleBar;
    public TextView tipView;

    public interface OnEditListener {
        void onConfirm(String str, Dialog dialog, int i);
    }

    class ShowKeyboardTask implements Runnable {
        ShowKeyboardTask() {
        }

        public void run() {
            KeyboardUtils.showKeyboard(InputDialog.this.getContext(), InputDialog.this.editText);
        }
    }

    class BackClickListener implements GlobalTitleBar.OnBackClickListener {
        BackClickListener() {
        }

        public void onBackClick() {
            // Dismissal is posted to the handler with zero delay, so it runs after the current
            // click callback returns.
            InputDialog.handler.postDelayed(new Runnable() {
                public void run() {
                    InputDialog.this.dismiss();
                }
            }, 0);
        }
    }

    class SubTitleClickListener implements GlobalTitleBar.OnSubTitleClickListener {
        SubTitleClickListener() {
        }

        public void onSubTitleClick() {
            if (InputDialog.this.leftCount < 0) {
                // The message puts the limit between two resource strings; for example, with
                // maxLength 20 the number 20 appears between them.
                DialogHelper.showOneButtonDialog(InputDialog.this.context, AppContext.getString(R.string.ac4) + InputDialog.this.maxLength + AppContext.getString(R.string.ac5));
                return;
            }
            KeyboardUtils.hideKeyboardFromWindow((Activity) InputDialog.this.context, InputDialog.this.rootView.getWindowToken());
            // With no listener or null text, nothing is reported. The dialog stays open in every
            // case, so closing it is left to the listener, which receives the dialog.
            if (InputDialog.this.listener != null && InputDialog.this.editText.getText() != null) {
                InputDialog.this.listener.onConfirm(InputDialog.this.editText.getText().toString().trim(), InputDialog.this, InputDialog.this.leftCount);
            }
        }
    }

    static {
        handler = new Handler();
    }

    public void setOnEditListener(OnEditListener listener) {
        this.listener = listener;
    }

    /**
     * The rbtn branch repeats SubTitleClickListener's confirm path. The del branch empties the
     * field, which runs afterTextChanged again.
     */
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.back:
                handler.postDelayed(new Runnable() {
                    public void run() {
                        InputDialog.this.dismiss();
                    }
                }, 0);
                return;
            case R.id.del:
                this.editText.setText("");
                return;
            case R.id.rbtn:
                if (this.leftCount < 0) {
                    DialogHelper.showOneButtonDialog(this.context, AppContext.getString(R.string.ac4) + this.maxLength + AppContext.getString(R.string.ac5));
                    return;
                }
                KeyboardUtils.hideKeyboardFromWindow((Activity) this.context, this.rootView.getWindowToken());
                if (this.listener != null && this.editText.getText() != null) {
                    this.listener.onConfirm(this.editText.getText().toString().trim(), this, this.leftCount);
                    return;
                }
                return;
            default:
                return;
        }
    }

    public InputDialog(Context context) {
        super(context, R.style.ez);
        this.context = context;
        setCancelable(true);
        setCanceledOnTouchOutside(true);
        setContentView(R.layout.ez);
        this.rootView = findViewById(R.id.root_view);
        this.titleBar = (GlobalTitleBar) findViewById(R.id.titlebar);
        this.titleBar.setStyle(2);
        this.titleBar.setOnClick(new BackClickListener());
        this.titleBar.setSubTitle(AppContext.getString(R.string.mk));
        this.titleBar.getRightSubTitle().setTextColor(this.context.getResources().getColor(R.color.s3));
        this.titleBar.setOnSubTitleClick(new SubTitleClickListener());
        this.editText = (EditText) findViewById(R.id.edit);
        this.editText.addTextChangedListener(this);
        this.leftCountView = (TextView) findViewById(R.id.txt_leftcount);
        this.tipView = (TextView) findViewById(R.id.txt_tip);
        this.deleteView = (ImageView) findViewById(R.id.del);
        this.deleteView.setOnClickListener(this);
        if (getWindow() != null) {
            getWindow().setBackgroundDrawable(new ColorDrawable(context.getResources().getColor(R.color.ne)));
        }
        // The 300 ms delay places the keyboard request after a show() call made right after
        // construction.
        handler.postDelayed(new ShowKeyboardTask(), 300);
    }

    /**
     * Also installs a LengthFilter that replaces any earlier input filters. The counter shows the
     * bare limit until the first edit changes it to the "n/max" form.
     */
    public void setMaxLength(int maxLength) {
        this.maxLength = maxLength;
        this.leftCountView.setText(String.valueOf(maxLength));
        this.editText.setFilters(new InputFilter[]{new InputFilter.LengthFilter(this.maxLength)});
    }

    public void setLines(int lines) {
        this.lines = lines;
        this.editText.setMinLines(lines);
        // Multi-line input hides the clear icon and shows the counter.
        this.deleteView.setVisibility(lines > 1 ? View.GONE : View.VISIBLE);
        if (this.showCountAlways) {
            this.leftCountView.setVisibility(View.VISIBLE);
        } else {
            this.leftCountView.setVisibility(lines > 1 ? View.VISIBLE : View.GONE);
        }
    }

    /**
     * Only an explicit null array, as in setText(t, (Object[]) null), selects all the text; a
     * plain setText(t) passes an empty array and just puts the cursor at the end. For "abc", the
     * first call selects 0 to 3 and the second places the cursor at 3.
     */
    public void setText(String text, Object... selectAll) {
        if (text == null) {
            text = "";
        }
        this.editText.setText(text);
        try {
            // A LengthFilter can shorten the stored text, so a selection at the original length
            // may be out of range; the catch keeps the dialog usable in that case.
            this.editText.setSelection(text.length());
            if (selectAll == null) {
                this.editText.setSelection(0, text.length());
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    public void onTextChanged(CharSequence s, int start, int before, int count) {
    }

    public void afterTextChanged(Editable s) {
        // For example, maxLength 20 and the text "hello" give leftCount 15 and the counter "5/20".
        this.leftCount = this.maxLength - s.length();
        this.leftCountView.setText(s.length() + "/" + this.maxLength);
        // The confirm action is only highlighted when the text differs from the current nickname
        if (s.length() <= 0 || TextUtils.equals(UserSessionManager.getInstance().getCurrentUserModel().nick, s.toString().trim())) {
            this.titleBar.getRightSubTitle().setTextColor(this.context.getResources().getColor(R.color.s3));
        } else {
            this.titleBar.getRightSubTitle().setTextColor(this.context.getResources().getColor(R.color.h_));
        }
        // Only single-line mode drives the clear icon; for multi-line input, setLines has already
        // hidden it.
        if (this.lines <= 1) {
            this.deleteView.setVisibility(s.toString().length() > 0 ? View.VISIBLE : View.GONE);
        }
    }

    public void setShowCountAlways(boolean showCountAlways) {
        this.showCountAlways = showCountAlways;
    }

    /**
     * EventBus calls this on the main thread, but only while the dialog is registered, that is,
     * between show and dismiss.
     */
    public void onEventMainThread(KeyboardHideEvent event) {
        if (event != null) {
            hideKeyboard();
        }
    }

    public void show() {
        super.show();
        // This check avoids registering twice when show is called on a dialog that is already
        // shown, which EventBus reports as an error.
        if (!de.greenrobot.event.EventBus.getDefault().isRegistered(this)) {
            de.greenrobot.event.EventBus.getDefault().register(this);
        }
    }

    public void dismiss() {
        // Unregistering first stops KeyboardHideEvent from arriving during teardown. The keyboard
        // is then hidden while the root view still has its window token.
        de.greenrobot.event.EventBus.getDefault().unregister(this);
        hideKeyboard();
        super.dismiss();
    }

    public void hideKeyboard() {
        if (this.rootView != null) {
            KeyboardUtils.hideKeyboardFromWindow((Activity) this.context, this.rootView.getWindowToken());
        }
    }

    public void setTip(String tip) {
        if (TextUtils.isEmpty(tip)) {
            // INVISIBLE, so the tip keeps its space and the layout does not shift.
            this.tipView.setVisibility(View.INVISIBLE);
            return;
        }
        this.tipView.setVisibility(View.VISIBLE);
        this.tipView.setText(tip);
    }

    public void setTitle(String title) {
        this.titleBar.setTitle(title);
    }
}
