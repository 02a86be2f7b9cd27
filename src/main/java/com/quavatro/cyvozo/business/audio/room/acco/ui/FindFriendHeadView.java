/*
 * Search header bar: an edit box plus a search button and a clear button. Typing toggles the clear
 * button. The search button, the keyboard search action and an Enter key-up all call goSearch,
 * which trims the text and passes it to the optional OnSearchListener, or shows a toast when the
 * text is blank. The view fields are only set once initView runs, so setText before then fails.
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
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.pelvonia.amino.base.ui.toast.HqToastUtils;
import app.util2.StringUtils;
import com.pelvonia.amino.util.KeyboardHelper;
import com.ixvivo.starstar.R;
import com.growingio.android.sdk.autoburry.VdsAgent;
import com.pelvonia.amino.base.ui.view.CustomBaseViewLinear;
import com.quavatro.cyvozo.base.utils.GlobalContext;
import com.quavatro.cyvozo.business.audio.base.widget.InkeEditText;

public class FindFriendHeadView extends CustomBaseViewLinear implements View.OnClickListener, TextWatcher,
		TextView.OnEditorActionListener, View.OnKeyListener {
	
	private static final String TAG = "FindFriendHeadView";
	
	private InkeEditText edit;
	
	private Button btn_search;
	private ImageView btn_del;
	
	public FindFriendHeadView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}
	
	@Override
	protected int getLayoutId() {
		return R.layout.find_friend_head;
	}
	
	@Override
	protected void initView() {
		edit = (InkeEditText) findViewById(R.id.edit);
		edit.addTextChangedListener(this);
		edit.setImeOptions(EditorInfo.IME_ACTION_SEARCH);
		edit.setOnEditorActionListener(this);
		edit.setOnKeyListener(this);
		edit.setFocusable(true);
		edit.setFocusableInTouchMode(true);
		// The context is cast to Activity here and in the click and search paths, so this view
		// must live in an Activity or a ClassCastException follows.
		KeyboardHelper.hideSoftInputForce((Activity) getContext(), null);
		btn_search = (Button) findViewById(R.id.btn_search);
		btn_search.setOnClickListener(this);
		
		btn_del = (ImageView) findViewById(R.id.btn_del);
		// Starts hidden for the empty box; afterTextChanged shows it once text appears.
		btn_del.setVisibility(GONE);
		btn_del.setOnClickListener(this);
	}
	
	public void setText(String text) {
		edit.setText(text);
	}
	
	@Override
	public void onClick(View v) {
		VdsAgent.onClick(this, v);
		int id = v.getId();
		switch (id) {
		case R.id.btn_del:
			// Clearing fires afterTextChanged, which would hide the button anyway; the keyboard is
			// then reopened for new input.
			edit.setText("");
			v.setVisibility(GONE);
			VdsAgent.onSetViewVisibility(v, GONE);
			KeyboardHelper.showSoftInput(mContext, edit);
			break;
		case R.id.btn_search:
			goSearch();
			// goSearch has already hidden the keyboard; this forced call also passes this view's
			// window token.
			KeyboardHelper.hideSoftInputForce((Activity) mContext, this.getWindowToken());
			break;
		
		default:
			break;
		}
	}
	
	/**
	 * Hides the keyboard before checking, so it closes even when the query is rejected. With a
	 * listener set, "  abc " reaches it as "abc", while blank text shows a toast and returns. With
	 * no listener set, only blank text gets a response.
	 */
	private void goSearch() {
		KeyboardHelper.hideSoftInput((Activity) getContext());
		if(mOnSearchListener != null) {
			String text = edit.getText().toString().trim();
			if(TextUtils.isEmpty(text)) {
				HqToastUtils.showToast(GlobalContext.getString(R.string.global_input_keyword));
				return;
			}
			mOnSearchListener.onSearch(text);
		} else{
			if(TextUtils.isEmpty(edit.getText().toString().trim()))
				HqToastUtils.showToast(GlobalContext.getString(R.string.global_input_keyword));
		}
	}
	
	@Override
	public void beforeTextChanged(CharSequence s, int start, int count, int after) {
	}
	
	@Override
	public void onTextChanged(CharSequence s, int start, int before, int count) {
	}
	
	public interface OnSearchListener {
		void onSearch(String text);
	}
	
	/**
	 * Null until setOnSearchListener is called; goSearch checks it on each search.
	 */
	private OnSearchListener mOnSearchListener;
	
	public void setOnSearchListener(OnSearchListener listener) {
		this.mOnSearchListener = listener;
	}
	
	@Override
	public void afterTextChanged(Editable s) {
		// Visible only while StringUtils.isEmptyOrBlankOrNullStr returns false for the current
		// text.
		if(StringUtils.isEmptyOrBlankOrNullStr(s.toString())) {
			btn_del.setVisibility(GONE);
		} else {
			btn_del.setVisibility(VISIBLE);
		}
	}
	
	@Override
	public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
		if(actionId == EditorInfo.IME_ACTION_SEARCH) {
			goSearch();
			return true;
		}
		return false;
	}
	
	@Override
	public boolean onKey(View v, int keyCode, KeyEvent event) {
		// Only key-up runs the search, so one Enter press searches once. Returning false lets the
		// edit box still receive the key.
		if(keyCode == KeyEvent.KEYCODE_ENTER && event.getAction() == KeyEvent.ACTION_UP) {
			goSearch();
			return false;
		}
		return false;
	}
}
