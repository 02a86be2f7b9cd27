/*
 * Search header bar with extra hooks beyond search. It reports each non-blank text change through
 * EachWordSearchListener, taps on the edit box through OnFoucsListener, and clear-button taps
 * through OnSearchDeleteButtonClick. Search requests from the button, the keyboard search action
 * and an Enter key-up all go to goSearch, which reuses FindFriendHeadView.OnSearchListener. Every
 * listener is optional and checked for null before use. The edit field is exposed through
 * getEditText and is set only once initView has run.
 */
package com.quavatro.cyvozo.business.audio.room.acco.ui;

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

import com.pelvonia.amino.base.ui.toast.HqToastUtils;
import app.util2.StringUtils;
import com.pelvonia.amino.util.KeyboardHelper;
import com.ixvivo.starstar.R;
import com.growingio.android.sdk.autoburry.VdsAgent;
import com.quavatro.cyvozo.base.utils.GlobalContext;
import com.quavatro.cyvozo.business.audio.base.CustomBaseViewRelative;

public class SearchFriendHeadView extends CustomBaseViewRelative implements View.OnClickListener, TextWatcher, TextView.OnEditorActionListener, View.OnKeyListener {

    private static final String TAG = "SearchFriendHeadView";

    protected EditText edit;

    private TextView btn_search;
    private ImageView btn_del;

    public SearchFriendHeadView(final Context context, final AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.search_friend_head;
    }

    @Override
    protected void initView() {
        this.setFocusable(true);
        this.setFocusableInTouchMode(true);
        edit = (EditText) findViewById(R.id.edit);
        edit.addTextChangedListener(this);
        edit.setImeOptions(EditorInfo.IME_ACTION_SEARCH);
        edit.setOnEditorActionListener(this);
        edit.setOnKeyListener(this);
        // Taps on the edit box are handled in onClick under R.id.edit. That path requests focus,
        // shows the keyboard and notifies OnFoucsListener.
        edit.setOnClickListener(this);
        btn_search = (TextView) findViewById(R.id.btn_search);
        btn_search.setOnClickListener(this);

        btn_del = (ImageView) findViewById(R.id.btn_del);
        btn_del.setVisibility(GONE);
        btn_del.setOnClickListener(this);
    }

    public void setText(final String text) {
        edit.setText(text);
    }

    public void setHint(final String text) {
        edit.setHint(text);
    }

    /**
     * Returns the live field, so text changes made through it still fire afterTextChanged below.
     */
    public EditText getEditText() {
        return edit;
    }

    @Override
    public void onClick(final View v) {
        VdsAgent.onClick(this, v);
        int id = v.getId();
        switch (id) {
            // Clearing fires afterTextChanged, which hides the button but sends no word event
            // because the trimmed text is empty. OnSearchDeleteButtonClick is therefore the only
            // signal that the query was cleared.
            case R.id.btn_del:
                edit.setText("");
                v.setVisibility(GONE);
                VdsAgent.onSetViewVisibility(v, GONE);
                KeyboardHelper.showSoftInput(getContext(), edit);
                if (mOnSearchDeleteButtonClick != null) {
                    mOnSearchDeleteButtonClick.onDeleteButtonClick();
                }
                break;
            case R.id.btn_search:
                // No separate keyboard call follows here; goSearch hides the keyboard itself.
                goSearch();
                break;
            case R.id.edit:
                edit.requestFocus();
                KeyboardHelper.showSoftInput(getContext(), edit);
                if (mOnFoucsListener != null) {
                    mOnFoucsListener.onFoucs();
                }
                break;

            default:
                break;
        }
    }

    private void goSearch() {
        // The context must be an Activity for this cast. The keyboard closes first, even when the
        // query is rejected. With a listener set, blank text shows a toast and stops, otherwise
        // the trimmed text is passed on. Without a listener, blank text still shows a toast and
        // other text is ignored.
        KeyboardHelper.hideSoftInput((Activity) getContext());
        if (mOnSearchListener != null) {
            String text = edit.getText().toString().trim();
            if (TextUtils.isEmpty(text)) {
                HqToastUtils.showToast(GlobalContext.getString(R.string.global_input_keyword));
                return;
            }
            mOnSearchListener.onSearch(text);
        } else {
            if (TextUtils.isEmpty(edit.getText().toString().trim()))
                HqToastUtils.showToast(GlobalContext.getString(R.string.global_input_keyword));
        }
    }

    @Override
    public void beforeTextChanged(final CharSequence s, final int start, final int count, final int after) {
    }

    @Override
    public void onTextChanged(final CharSequence s, final int start, final int before, final int count) {
    }

    /**
     * Typed with FindFriendHeadView's interface, so both header views accept the same search
     * callback.
     */
    private FindFriendHeadView.OnSearchListener mOnSearchListener;

    public void setOnSearchListener(final FindFriendHeadView.OnSearchListener listener) {
        this.mOnSearchListener = listener;
    }

    /**
     * Optional; when set, it receives the trimmed text after every edit that leaves non-blank
     * text.
     */
    private EachWordSearchListener mEachWordSearchListener;

    public void setEachWordSearchListener(EachWordSearchListener mEachWordSearchListener) {
        this.mEachWordSearchListener = mEachWordSearchListener;
    }

    public interface EachWordSearchListener {
        void onWordChanged(String word);
    }

    private OnFoucsListener mOnFoucsListener;

    public void setOnFoucsChangeListener(OnFoucsListener listener) {
        this.mOnFoucsListener = listener;
    }

    private OnSearchDeleteButtonClick mOnSearchDeleteButtonClick;

    public void setOnSearchDeleteButtonClick(OnSearchDeleteButtonClick onSearchDeleteButtonClick) {
        this.mOnSearchDeleteButtonClick = onSearchDeleteButtonClick;
    }

    @Override
    public void afterTextChanged(final Editable s) {
        if (StringUtils.isEmptyOrBlankOrNullStr(s.toString())) {
            btn_del.setVisibility(GONE);
        } else {
            btn_del.setVisibility(VISIBLE);
        }
        // Runs on each edit, including setText calls. For input " ab" it sends "ab", while text
        // that trims to empty returns early without a callback.
        if (mEachWordSearchListener != null) {
            String text = edit.getText().toString().trim();
            if (TextUtils.isEmpty(text)) {
                return;
            }
            mEachWordSearchListener.onWordChanged(text);
        }
    }

    @Override
    public boolean onEditorAction(final TextView v, final int actionId, final KeyEvent event) {
        // Returning true marks the search action handled; other IME actions return false and keep
        // their default handling.
        if (actionId == EditorInfo.IME_ACTION_SEARCH) {
            goSearch();
            return true;
        }
        return false;
    }

    @Override
    public boolean onKey(final View v, final int keyCode, final KeyEvent event) {
        // Only key-up searches, so one Enter press searches once.
        // Returning false leaves the key to the edit box.
        if (keyCode == KeyEvent.KEYCODE_ENTER && event.getAction() == KeyEvent.ACTION_UP) {
            goSearch();
            return false;
        }
        return false;
    }

    /**
     * Fired when the edit box is tapped, after focus and the keyboard have been requested.
     */
    public interface OnFoucsListener {
        void onFoucs();
    }

    public interface OnSearchDeleteButtonClick {
        void onDeleteButtonClick();
    }
}
