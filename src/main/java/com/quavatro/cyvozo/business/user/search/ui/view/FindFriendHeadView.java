/*
 * Provides a search header with a text field, a clear button and a search button, and turns the
 * entered text into a search request. afterInflate finds the three child views and registers this
 * object as their text watcher, editor-action listener, key listener and click listener, so every
 * input event ends up in the methods below. The search button, the keyboard's search action and a
 * released Enter key all run search(). search() trims the text and hands it either to an attached
 * OnSearchListener or to DMGT. The clear button is visible only while the field holds text.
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
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.ixvivo.starstar.R;
import com.quavatro.cyvozo.common.widget.CustomBaseViewLinear;
import com.quavatro.cyvozo.common.widget.InkeEditText;
import com.quavatro.cyvozo.mechanism.route.DMGT;

import app.base.AppContext;
import com.pelvonia.amino.base.ui.toast.ToastUtils;
import app.panel.util.KeyboardUtils;
import app.util2.StringUtils;

public class FindFriendHeadView extends CustomBaseViewLinear implements View.OnClickListener, TextWatcher, View.OnKeyListener, TextView.OnEditorActionListener {

    public InkeEditText editText;

    public ImageView deleteButton;

    public Button searchButton;

    public OnSearchListener searchListener;

    public FindFriendHeadView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public int getLayoutId() {
        return R.layout.gk;
    }

    @Override
    public void afterTextChanged(Editable s) {
        // Runs after every edit, including setText and the clear button, so the clear button is
        // shown exactly while the field holds at least one character.
        if (StringUtils.isEmpty(s.toString())) {
            deleteButton.setVisibility(GONE);
        } else {
            deleteButton.setVisibility(VISIBLE);
        }
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {

    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {

    }

    @Override
    public void afterInflate() {

        editText = (InkeEditText) findViewById(R.id.edit);
        editText.addTextChangedListener(this);
        // Gives the soft keyboard a search action, which onEditorAction catches as
        // IME_ACTION_SEARCH.
        editText.setImeOptions(EditorInfo.IME_ACTION_SEARCH);
        editText.setOnEditorActionListener(this);
        editText.setOnKeyListener(this);
        editText.setFocusable(true);
        editText.setFocusableInTouchMode(true);

        // Casts the context to Activity, so this view must be created from an Activity context.
        KeyboardUtils.hideKeyboard((Activity) getContext(), null);

        searchButton = (Button) findViewById(R.id.btn_search);
        searchButton.setOnClickListener(this);

        deleteButton = (ImageView) findViewById(R.id.btn_del);
        // Starts hidden because the field starts empty; afterTextChanged shows it after the first
        // character.
        deleteButton.setVisibility(GONE);
        deleteButton.setOnClickListener(this);
    }


    public void setOnSearchListener(OnSearchListener searchListener) {
        this.searchListener = searchListener;
    }

    public void setText(String text) {
        editText.setText(text);
    }

    /**
     * Trimming means "  cat " searches for "cat", while a blank or whitespace-only field shows a
     * toast instead. The keyboard is hidden first in every case; an attached listener takes
     * precedence, otherwise the keyword goes to DMGT.openSearch.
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
                hideKeyboardFromWindow((Activity) context, this.getWindowToken());
                break;
            case R.id.btn_del:
                // Clearing the text already fires afterTextChanged, which hides this button; the
                // field then gets the keyboard back for new input.
                editText.setText("");
                v.setVisibility(GONE);
                showKeyboard(context, editText);
                break;
        }
    }

    @Override
    public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
        if (actionId == EditorInfo.IME_ACTION_SEARCH) {
            search();
            // Only the search action is consumed; other actions return false and go on to default
            // handling.
            return true;
        }

        return false;
    }

    @Override
    public boolean onKey(View v, int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_ENTER && event.getAction() == KeyEvent.ACTION_UP) {
            search();
        }
        // Returns false so the Enter key event is not consumed and the field still handles it.
        return false;
    }

    public interface OnSearchListener {
        void onSearch(String keyword);
    }

}
