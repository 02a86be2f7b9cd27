/*
 * Runs the search screen on top of BaseSearchActivity and swaps between a default SearchFragment
 * and a result SearchTabFragment. performSearch picks the fragment from keyword and fromSource.
 * needsTabReset then decides whether the tab fragment is shown again on its first tab with fresh
 * arguments or only receives new keywords. onCreate reads the intent extras and sets the soft
 * input mode and enter animation before super.onCreate, then wires the focus listener on
 * searchEdit. onResume posts a delayed focus change on handler, and onDestroy clears that handler
 * so the posted work does not outlive the activity.
 */
package com.quavatro.cyvozo.business.user.search.ui;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;

import com.ixvivo.starstar.R;
import com.quavatro.cyvozo.business.user.search.ui.fragment.SearchFragment;
import com.quavatro.cyvozo.business.user.search.ui.fragment.SearchTabFragment;
import com.quavatro.cyvozo.common.widget.base.BaseSearchActivity;
import com.quavatro.cyvozo.common.widget.base.CyvoZoBaseFragment;

import app.search.presenter.SearchManager;
import app.panel.util.KeyboardUtils;
import app.util2.StringUtils;
import com.galleza.common.ui.app.annotation.Immerse;

@Immerse(translucentStatus = true, fitSystemWindows = true, darkStatusBar = true)
public class SearchActivity extends BaseSearchActivity {

    public SearchFragment searchFragment;
    public SearchTabFragment searchTabFragment;

    /**
     * Read from the "from" intent extra; the value "dynamic_at_friend" sends even an empty keyword
     * to the tab fragment.
     */
    public String fromSource;

    // 是否需要TabFragment选中第一个Tab
    public boolean needsTabReset = true;

    @Override
    public void performSearch() {
        CyvoZoBaseFragment fragment;
        // Example: for keyword "abc", the first search finds needsTabReset true, so the tab
        // fragment is set to page 0 and shown; a second search "abd" only updates its keywords;
        // clearing the keyword shows a new SearchFragment and sets the flag again, so the next
        // search resets the tabs.
        if (StringUtils.isEmpty(keyword) && !"dynamic_at_friend".equals(fromSource)) {
            fragment = createDefaultFragment();
            needsTabReset = true;
        } else {
            // The tab fragment is created once and then reused, so later searches keep the same
            // instance.
            if (searchTabFragment == null) {
                searchTabFragment = SearchTabFragment.newInstance(fromSource, keyword);
            }
            fragment = searchTabFragment;
        }
        // When the default fragment was chosen, needsTabReset was just set to true, so that
        // fragment is shown every time the keyword is empty.
        if (needsTabReset) {
            if (fragment != null && fragment instanceof SearchTabFragment) {
                SearchTabFragment tabFragment = (SearchTabFragment) fragment;
                // 选中第一个tab
                tabFragment.setCurrentPage(0);
                // The arguments are rebuilt on every reset, so nothing from an earlier search is
                // carried over in them.
                Bundle args = new Bundle();
                args.putString("from", this.fromSource);
                args.putString("keyword", this.keyword);
                args.putString("reset_tab", "1");
                tabFragment.setArguments(args);
                needsTabReset = false;
            }

            showFragment(fragment);
        } else if (fragment instanceof SearchTabFragment) {
            // 更新fragment的搜索条件
            searchTabFragment.setSearchKeywords(fromSource, keyword);
        }
    }

    @Override
    public void onSearchDone() {
        super.onSearchDone();
        // History is saved after the base handling, using the keyword as it stands at that point.
        SearchManager.getInstance().saveHistory(keyword);
    }

    @Override
    public String getHintText() {
        return getResources().getString(R.string.acy);
    }

    public void hideKeyboard() {
        try {
            // peekDecorView gives null when the window has no decor view yet; in that case only
            // the flag below is added.
            View view = getWindow().peekDecorView();
            if (view != null) {
                InputMethodManager inputmanger = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
                inputmanger.hideSoftInputFromWindow(view.getWindowToken(), 0);
            }
            // On a focusable window, FLAG_ALT_FOCUSABLE_IM makes the window stop needing the input
            // method.
            getWindow().addFlags(WindowManager.LayoutParams.FLAG_ALT_FOCUSABLE_IM);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void finish() {
        super.finish();
        // Overriding the transition right after finish replaces the default exit animation.
        overridePendingTransition(R.anim.ae, R.anim.m);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // The enter animation and the soft input mode are set before super.onCreate, ahead of the
        // base class setup.
        overridePendingTransition(R.anim.n, R.anim.ae);
        Intent intent = getIntent();
        // searchStarted changes only when IS_FROM_HALL is present; otherwise the base class value
        // stays.
        if (intent != null && intent.hasExtra("IS_FROM_HALL"))
            this.searchStarted = intent.getBooleanExtra("IS_FROM_HALL", false);
        if (intent != null)
            this.fromSource = intent.getStringExtra("from");
        Window window = getWindow();
        if (window != null) {
            // A started search keeps the keyboard hidden; otherwise the keyboard is always shown
            // and the window pans to keep the focused field visible.
            window.setSoftInputMode(searchStarted ? WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN : WindowManager.LayoutParams.SOFT_INPUT_ADJUST_PAN | WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_VISIBLE);
        }
        super.onCreate(savedInstanceState);
        searchEdit.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                // handleTouchScroll runs only after createDefaultFragment has created a
                // SearchFragment.
                if (hasFocus && searchFragment != null) {
                    searchFragment.handleTouchScroll();
                }
            }
        });
        if (!searchStarted) {
            KeyboardUtils.showKeyboard(this, searchEdit);
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        hideKeyboard();
        // Removing all callbacks also drops the focus runnable that onResume may still have
        // pending.
        handler.removeCallbacksAndMessages(null);
    }

    @Override
    public void onResume() {
        super.onResume();
        // After 500 ms, searchStarted decides whether the field gets focus or loses it; this runs
        // again on every resume.
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                if (!searchStarted) {
                    searchEdit.requestFocus();
                } else {
                    searchEdit.clearFocus();
                }
            }
        }, 500);
    }

    @Override
    public CyvoZoBaseFragment createDefaultFragment() {
        // Each call builds a new SearchFragment and replaces the reference that the focus listener
        // uses.
        searchFragment = new SearchFragment();
        return searchFragment;
    }
}
