/*
 * Provides a search header like FindFriendHeadView and also reports every edit, clear-button
 * clicks and taps on the text field to optional listeners. afterInflate wires the text field,
 * search button and clear button to this object, which handles their text changes, key presses,
 * editor actions and clicks. The search button, the keyboard's search action and a released Enter
 * key all run search(). search() trims the text and passes it to the OnSearchListener if one is
 * set, otherwise to DMGT.openSearch. Each text change also reports the trimmed text to
 * OnEachWordSearchListener when that text is non-empty.
 */
package com.quavatro.cyvozo.business.user.search.ui.view;

import android.app.Activity;
import android.content.Context;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.ixvivo.starstar.R;
import com.quavatro.cyvozo.common.widget.CustomBaseViewRelative;
import com.quavatro.cyvozo.mechanism.route.DMGT;

import app.base.AppContext;
import com.pelvonia.amino.base.ui.toast.ToastUtils;
import app.panel.util.KeyboardUtils;
import app.util2.StringUtils;

public class SearchFriendHeadView extends CustomBaseViewRelative implements View.OnClickListener, TextWatcher,
        View.OnKeyListener, TextView.OnEditorActionListener {

    public EditText editText;

    public ImageView deleteButton;

    public TextView searchButton;

    /**
     * Uses the listener interface declared in FindFriendHeadView, so one implementation can serve
     * both headers.
     */
    public FindFriendHeadView.OnSearchListener searchListener;

    public OnEachWordSearchListener eachWordSearchListener;

    public OnFocusChangeListener focusChangeListener;

    public OnDeleteClickListener deleteClickListener;

    public SearchFriendHeadView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public int getLayoutId() {
        return R.layout.t4;
    }

    @Override
    public void afterTextChanged(Editable s) {
        // Runs after every change, setText included, so setting non-empty text from code also
        // fires the per-edit callback.
        if (StringUtils.isEmpty(s.toString())) {
            deleteButton.setVisibility(GONE);
        } else {
            deleteButton.setVisibility(VISIBLE);
        }
        if (eachWordSearchListener!=null){
            String keyword = editText.getText().toString().trim();
            // Empty or whitespace-only text is not reported, so clearing the field sends nothing
            // to the per-edit listener.
            if (TextUtils.isEmpty(keyword)) {
                return;
            } else {
                eachWordSearchListener.onEachWordSearch(keyword);
            }
        }
    }

    public EditText getEditText() {
        return editText;
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {

    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {

    }

    @Override
    public void afterInflate() {
        // Makes the header itself focusable in touch mode, so it can take focus instead of the
        // text field.
        this.setFocusable(true);
        this.setFocusableInTouchMode(true);

        editText = (EditText) findViewById(R.id.edit);
        editText.addTextChangedListener(this);
        editText.setImeOptions(EditorInfo.IME_ACTION_SEARCH);
        editText.setOnEditorActionListener(this);
        editText.setOnKeyListener(this);
        // Taps on the field arrive in onClick under R.id.edit, where focus and the keyboard are
        // requested.
        editText.setOnClickListener(this);


        searchButton = (TextView) findViewById(R.id.btn_search);
        searchButton.setOnClickListener(this);

        deleteButton = (ImageView) findViewById(R.id.btn_del);
        deleteButton.setVisibility(GONE);
        deleteButton.setOnClickListener(this);
    }

    public void setOnSearchListener(FindFriendHeadView.OnSearchListener searchListener) {
        this.searchListener = searchListener;
    }

    /**
     * The listener set here is notified only from taps on the field in onClick, not from focus
     * change events.
     */
    public void setOnFoucsChangeListener(OnFocusChangeListener focusChangeListener) {
        this.focusChangeListener = focusChangeListener;
    }

    public void setEachWordSearchListener(OnEachWordSearchListener eachWordSearchListener) {
        this.eachWordSearchListener = eachWordSearchListener;
    }

    public void setOnSearchDeleteButtonClick(OnDeleteClickListener deleteClickListener) {
        this.deleteClickListener = deleteClickListener;
    }

    public void setText(String text) {
        editText.setText(text);
    }


    public void setHint(String hint) {
        editText.setHint(hint);
    }

    /**
     * Hides the keyboard first, then searches for the trimmed text; a blank field shows a toast
     * and reaches neither target. For example "  tom " is passed on as "tom".
     */
    public final void search() {
        hideKeyboard((Activity) getContext());

        if (searchListener != null) {
            String keyword = editText.getText().toString().trim();
            if (TextUtils.isEmpty(keyword)) {
                ToastUtils.show(AppContext.getString(R.string.me));
            } else {
                searchListener.onSearch(keyword);
            }
        } else {
            String keyword = editText.getText().toString().trim();
            if (TextUtils.isEmpty(keyword)) {
                ToastUtils.show(AppContext.getString(R.string.me));
            } else {
                DMGT.openSearch(getContext(), keyword);
            }
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_search:
                search();
                break;
            case R.id.btn_del:
                // Clearing fires afterTextChanged with empty text, which hides the button and
                // skips the per-edit callback; deleteClickListener is told only once the field is
                // already empty.
                editText.setText("");
                v.setVisibility(GONE);
                showKeyboard(getContext(), editText);
                if (deleteClickListener != null) {
                    deleteClickListener.onDeleteButtonClick();
                }
                break;
            case R.id.edit:
                // Focus is requested before the keyboard is shown, then focusChangeListener is
                // told; this runs on every tap, even when the field already had focus.
                editText.requestFocus();
                KeyboardUtils.showKeyboard(getContext(), editText);
                if (focusChangeListener != null) {
                    focusChangeListener.onFocusGained();
                }
        }
    }

    @Override
    public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
        if (actionId == EditorInfo.IME_ACTION_SEARCH) {
            search();
            // Only the search action is consumed; any other action returns false.
            return true;
        }

        return false;
    }

    @Override
    public boolean onKey(View v, int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_ENTER && event.getAction() == KeyEvent.ACTION_UP) {
            search();
        }
        // Returns false, leaving the Enter event unconsumed so the field still processes it.
        return false;
    }

    public interface OnFocusChangeListener {
        void onFocusGained();
    }

    public interface OnDeleteClickListener {
        void onDeleteButtonClick();
    }

    public interface OnEachWordSearchListener {
        void onEachWordSearch(String keyword);
    }

}
