/*
 * A base search screen that subclasses complete with a hint text and a performSearch
 * implementation. onCreate sets the layout, finds the search bar views and adds a starting
 * fragment. It then binds listeners and registers on the EventBus. Text edits, the search button,
 * the IME search action and the Enter key all go through scheduleSearch, which debounces
 * performSearch by 500 ms on the shared handler. onDestroy cancels pending searches, removes the
 * text watcher, unregisters from the bus and sends a tracking event with the last keyword.
 */
package com.quavatro.cyvozo.common.widget.base;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.ixvivo.starstar.R;
import com.quavatro.cyvozo.business.user.search.ui.fragment.SearchResultFragment;
import com.quavatro.cyvozo.mechanism.route.DMGT;

import app.track.TrackHelper;
import app.search.query.SearchPlaceholder;
import app.search.query.SearchKeyword;
import app.util2.StringUtils;
import app.panel.util.KeyboardUtils;

import de.greenrobot.event.EventBus;

public abstract class BaseSearchActivity extends CyvoZoBaseActivity implements TextWatcher,
        TextView.OnEditorActionListener, View.OnKeyListener, View.OnClickListener {
    public View searchHead;
    public EditText searchEdit;
    public TextView cancelButton;
    public TextView searchButton;
    public ImageView deleteButton;
    public ImageView backButton;
    /**
     * The no-argument Handler binds to the constructing thread's Looper; here it only carries the
     * search debounce.
     */
    public Handler handler;
    /**
     * The trimmed field text, refreshed on every text change; it stays null until the first
     * change.
     */
    public String keyword;
    /**
     * The intent's "from" extra, or null when the extra or the intent is missing.
     */
    public String sourceFrom;
    public boolean searchStarted;

    public BaseSearchActivity() {
        this.handler = new Handler();
        this.searchStarted = false;
    }

    /**
     * Compares the touch point against the view's rectangle in window coordinates, with strict
     * bounds, so a touch exactly on an edge counts as outside. Example: a view at (0,100) sized
     * 300x50 contains y only strictly between 100 and 150. A null view returns false.
     */
    public final boolean isTouchOutside(View view, MotionEvent event) {
        if (view == null) {
            return false;
        }
        int[] location = new int[]{0, 0};
        view.getLocationInWindow(location);
        int left = location[0];
        int top = location[1];
        int bottom = top + view.getHeight();
        int right = left + view.getWidth();
        if (event.getX() > ((float) left) && event.getX() < ((float) right) && event.getY() > ((float) top) && event.getY() < ((float) bottom)) {
            return false;
        }
        return true;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Order matters: the views must exist before initSearchViews finds them, and onPostInit
        // sees them before bindListeners attaches listeners.
        initView();
        initSearchViews();
        onPostInit();
        bindListeners();
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
    }

    public void initView() {
        setContentView(R.layout.az);
    }

    public void onPostInit() {
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Sent even when no text was ever typed, in which case keyword is null.
        TrackHelper.sendSearchContentHome(this.keyword);
        if (this.searchEdit != null) {
            this.searchEdit.removeTextChangedListener(this);
        }
        DMGT.onActivityDestroyed(this);
        if (this.handler != null) {
            // Drops any pending debounced search so performSearch cannot run after destruction.
            this.handler.removeCallbacksAndMessages(null);
        }
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }
    }

    public final void initSearchViews() {
        CyvoZoBaseFragment fragment;
        this.searchHead = findViewById(R.id.ly_search_head);
        this.searchHead.setFocusable(true);
        this.searchHead.setFocusableInTouchMode(true);
        // The header takes focus so that the EditText does not get it first when the screen opens.
        this.searchHead.requestFocus();
        this.searchEdit = (EditText) findViewById(R.id.edit);
        this.searchEdit.setHint(getHintText());
        this.searchButton = (TextView) findViewById(R.id.btn_search);
        this.deleteButton = (ImageView) findViewById(R.id.btn_del);
        // Hidden until afterTextChanged sees non-empty text.
        this.deleteButton.setVisibility(View.GONE);
        this.backButton = (ImageView) findViewById(R.id.back);
        this.cancelButton = (TextView) findViewById(R.id.btn_cancel);
        Intent i = getIntent();
        if (i != null) {
            this.sourceFrom = i.getStringExtra("from");
        }
        // Calling equals on the literal handles a null sourceFrom, which falls to the default
        // fragment.
        if ("dynamic_at_friend".equals(this.sourceFrom)) {
            fragment = createSearchResultFragment();
        } else {
            fragment = createDefaultFragment();
        }
        // The base createDefaultFragment returns null, so unless it is overridden nothing is
        // added.
        if (fragment != null) {
            // commitAllowingStateLoss does not throw after state is saved, but the transaction may
            // then be lost on restore.
            getSupportFragmentManager().beginTransaction().add(R.id.search_container, fragment).commitAllowingStateLoss();
        }
    }

    public void bindListeners() {
        this.searchEdit.addTextChangedListener(this);
        // Matched in onEditorAction.
        this.searchEdit.setImeOptions(EditorInfo.IME_ACTION_SEARCH);
        this.searchEdit.setOnEditorActionListener(this);
        this.searchEdit.setOnKeyListener(this);
        this.searchButton.setOnClickListener(this);
        this.cancelButton.setOnClickListener(this);
        this.deleteButton.setOnClickListener(this);
        this.backButton.setOnClickListener(this);
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    @Override
    public void afterTextChanged(Editable s) {
        if (StringUtils.isEmpty(s.toString())) {
            this.deleteButton.setVisibility(View.GONE);
        } else {
            this.deleteButton.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        // Only ACTION_DOWN outside the search header hides the keyboard; the event is still
        // dispatched normally afterwards.
        if (ev.getAction() == MotionEvent.ACTION_DOWN && isTouchOutside(this.searchHead, ev)) {
            KeyboardUtils.hideKeyboardFromWindow(this, this.searchEdit.getWindowToken());
            this.searchEdit.clearFocus();
        }
        return super.dispatchTouchEvent(ev);
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
        this.keyword = this.searchEdit.getText().toString().trim();
        // trim() never returns null, so each text change schedules a search, including when the
        // field is emptied.
        if (this.keyword != null) {
            scheduleSearch();
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_cancel:
                hideSoftInput(this);
                finish();
                return;
            case R.id.btn_search:
                scheduleSearch();
                return;
            case R.id.back:
                hideSoftInput(this);
                finish();
                return;
            case R.id.btn_del:
                // setText triggers the watcher, which schedules a search with an empty keyword and
                // hides this button via afterTextChanged.
                this.searchEdit.setText("");
                v.setVisibility(View.GONE);
                showSoftInput(this, this.searchEdit);
                return;
            default:
                return;
        }
    }

    public CyvoZoBaseFragment createDefaultFragment() {
        return null;
    }

    public CyvoZoBaseFragment createSearchResultFragment() {
        SearchResultFragment resultFragment = new SearchResultFragment();
        Bundle bundle = new Bundle();
        bundle.putString("from", "dynamic_at_friend");
        bundle.putString("keyword", "");
        resultFragment.setArguments(bundle);
        return resultFragment;
    }

    public void showFragment(CyvoZoBaseFragment fragment) {
        if (fragment != null) {
            // Replaces whatever is in the container, unlike the add done in initSearchViews.
            getSupportFragmentManager().beginTransaction().replace(R.id.search_container, fragment).commitAllowingStateLoss();
        }
    }

    public abstract String getHintText();

    @Override
    public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
        // Other IME actions return false so the framework handles them as usual.
        if (actionId != EditorInfo.IME_ACTION_SEARCH) {
            return false;
        }
        hideSoftInput(this);
        scheduleSearch();
        // Runs at once, about 500 ms before the debounced performSearch fires.
        onSearchDone();
        return true;
    }

    @Override
    public boolean onKey(View v, int keyCode, KeyEvent event) {
        // Key-down and key-up both arrive here; the debounce merges the searches, but onSearchDone
        // runs for each.
        if (keyCode != KeyEvent.KEYCODE_ENTER) {
            return false;
        }
        hideSoftInput(this);
        scheduleSearch();
        onSearchDone();
        return true;
    }

    public void scheduleSearch() {
        // Clearing every callback first makes the delay restart on each call. For example, inputs
        // 200 ms apart cancel the earlier post, so performSearch runs once, 500 ms after the last
        // input.
        this.handler.removeCallbacksAndMessages(null);
        this.handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                BaseSearchActivity.this.performSearch();
            }
        }, 500L);
    }

    public abstract void performSearch();

    public void onEventMainThread(SearchKeyword searchKeyword) {
        if (!TextUtils.isEmpty(searchKeyword.keyword)) {
            if (this.searchEdit != null) {
                // setText fires onTextChanged, which schedules a search for the injected keyword;
                // an empty keyword is ignored.
                this.searchEdit.setText(searchKeyword.keyword);
            }
        }
    }

    public void onEventMainThread(SearchPlaceholder searchPlaceholder) {
        // The event's contents are not read; it only triggers tracking with the current keyword
        // and onSearchDone.
        TrackHelper.sendSearchContentHome(this.keyword);
        onSearchDone();
    }

    public void onSearchDone() {
    }
}
