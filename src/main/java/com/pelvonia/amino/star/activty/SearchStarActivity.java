/*
 * Search screen that hosts room and user result pages in a ViewPager, a row of four tab views
 * showing result counts, and a search-history panel. Submitting the text box runs searchData. That
 * asks SearchViewModel for counts across all categories, asks the current tab's fragment for its
 * list, and stores the query in a SharedPreferences history capped at ten entries. Switching
 * pages, by swipe or by tab click, goes through onPageSelected into chooseTab, which replays the
 * remembered query in the newly shown fragment. Counts come back through the mSearchAllModel
 * LiveData and the room fragment's count listener, and both rewrite tab labels with a 99+ cap.
 */
package com.pelvonia.amino.star.activty;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.Editable;
import android.text.InputFilter;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.IntDef;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;
import androidx.lifecycle.Observer;
import androidx.viewpager.widget.ViewPager;

import butterknife.BindView;
import butterknife.OnClick;

import com.pelvonia.amino.base.arch.BaseViewModelActivity;
import com.pelvonia.amino.star.fragment.searchFragment.SearchRoomFragment;
import com.pelvonia.amino.star.fragment.searchFragment.SearchUserFragment;
import com.pelvonia.amino.star.model.SearchAllModel;
import com.pelvonia.amino.star.view.SearchRecommendView;
import com.pelvonia.amino.star.view.SearchTabView;
import com.pelvonia.amino.star.viewmodel.SearchViewModel;
import com.pelvonia.amino.util.KeyboardHelper;
import com.pelvonia.amino.util.TrackerUtility;
import com.pelvonia.amino.video.PlayerViewManager;
import com.ixvivo.starstar.R;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.growingio.android.sdk.autoburry.VdsAgent;
import com.umeng.analytics.MobclickAgent;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;

public class SearchStarActivity extends BaseViewModelActivity<SearchViewModel> {
    /**
     * Tab ids double as ViewPager page indices, which holds because initData adds the room
     * fragment before the user fragment.
     */
    public final static int ROOM = 0;
    public final static int USER = 1;

    @BindView(R.id.et_search_star)
    EditText etSearchStar;
    @BindView(R.id.vp_search_star)
    ViewPager vpSearchStar;
    @BindView(R.id.tv_search_cancel)
    TextView tvSearchCancel;
    @BindView(R.id.iv_clear_searchdata)
    ImageView ivClearSearchData;
    @BindView(R.id.search_tab_room)
    SearchTabView searchTabRoom;
    @BindView(R.id.search_tab_star)
    SearchTabView searchTabStar;
    @BindView(R.id.search_tab_user)
    SearchTabView searchTabUser;
    @BindView(R.id.search_tab_thread)
    SearchTabView searchTabThread;
    @BindView(R.id.ll_search_tab)
    LinearLayout llSearchTab;
    @BindView(R.id.srv_search_commend)
    SearchRecommendView srvSearchCommend;

    /**
     * Last submitted query, trimmed in searchData; chooseTab replays it into whichever fragment
     * becomes visible.
     */
    private String currentText;
    private SearchRoomFragment searchRoomFragment;
    private SearchUserFragment searchUserFragment;
    private ArrayList<Fragment> mFragments;
    /**
     * Tab whose fragment gets the query directly in searchData; chooseTab keeps it in step with
     * the pager.
     */
    private int currentTab = ROOM;
    /**
     * SharedPreferences file and key under which the history is kept as a JSON array of strings.
     */
    private String sharedPreferencesName = "searchConfig";
    private String sharedPreferencesKey = "searchConfigKey";
    private List<String> searchList;
    /**
     * Opened lazily by whichever of saveSearchHistory, getSearchHistory or clearData runs first.
     */
    private SharedPreferences sp;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_search_star;
    }

    @Override
    protected Class<SearchViewModel> getViewModelClass() {
        return SearchViewModel.class;
    }

    @Override
    protected void initViews() {
        super.initViews();
        mImmersionBar.titleBar(R.id.toolbar).init();
        TrackerUtility.leaveTrace(this, "SearchStarActivity", "SearchPage");
        MobclickAgent.onEvent(this, "SearchPage");
        // Drops single typed spaces, so the box cannot be filled with spaces one keystroke at a
        // time.
        setEditTextInhibitInputSpace(etSearchStar);
        searchTabRoom.setData("房间");
        searchTabStar.setData("星球");
        searchTabThread.setData("星贴");
        searchTabUser.setData("用户");
        // Page changes, whether swiped or set from onClick, arrive here and go into chooseTab, so
        // tab highlighting and data refresh happen in one place; pages other than 0 and 1 are
        // ignored.
        vpSearchStar.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
            }

            @Override
            public void onPageSelected(int position) {
                switch (position) {
                    case 0:
                        chooseTab(ROOM);
                        break;
                    case 1:
                        chooseTab(USER);

                        break;

                }
            }

            @Override
            public void onPageScrollStateChanged(int state) {
            }
        });
    }

    @Override
    protected void initImmersionBar() {
        super.initImmersionBar();
        mImmersionBar.statusBarDarkFont(true, 0.2f).init();
    }

    @Override
    protected void initData() {
        super.initData();
        mFragments = new ArrayList<>();
        searchRoomFragment = SearchRoomFragment.newInstance();
        // The room fragment reports its own result total, which overwrites the room tab label
        // through setRoomTabText.
        searchRoomFragment.setOnCountChangedListener(this::setRoomTabText);
        searchUserFragment = SearchUserFragment.newInstance();
        mFragments.add(searchRoomFragment);
        mFragments.add(searchUserFragment);
        vpSearchStar.setAdapter(new MyAdapter(getSupportFragmentManager()));
        // With only two pages, a limit of 2 keeps both fragments alive, so switching tabs does not
        // recreate them.
        vpSearchStar.setOffscreenPageLimit(2);

        // Only IME_NULL, such as the Enter key of a hardware keyboard, triggers a search, and
        // blank or all-whitespace text is ignored. Returning false in every branch leaves the
        // default editor action handling in place.
        etSearchStar.setOnEditorActionListener((v, actionId, event) -> {
            if (actionId == EditorInfo.IME_NULL) {
                currentText = v.getText().toString();
                if (TextUtils.isEmpty(currentText.trim())) {
                    return false;
                }
                searchData(currentText);
                // Hides the history panel once results are being fetched.
                srvSearchCommend.setGone();

            }
            return false;
        });
        etSearchStar.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // Emptying the box, by typing or with the clear icon, reloads and shows the stored
                // history and hides the clear icon; any text shows the icon.
                if (TextUtils.isEmpty(String.valueOf(s))) {
                    srvSearchCommend.setData(getSearchHistory());
                    srvSearchCommend.setVisibility();
                    ivClearSearchData.setVisibility(View.GONE);

                } else {
                    ivClearSearchData.setVisibility(View.VISIBLE);
                }
            }
        });
        // Highlights the room tab to match the initial currentTab without a fetch, since no query
        // exists yet.
        searchTabRoom.chooseTab();
        searchList = new ArrayList<>();
        // Shows the saved history at start-up, then opens the soft keyboard on the search box.
        srvSearchCommend.setData(getSearchHistory());
        KeyboardHelper.showSoftInput(this, etSearchStar);
    }

    /**
     * Serves the fixed fragment list built in initData, so page indices follow insertion order and
     * the page count is the list size.
     */
    private class MyAdapter extends FragmentPagerAdapter {
        MyAdapter(FragmentManager fm) {
            super(fm);
        }

        @Override
        public Fragment getItem(int position) {
            return mFragments.get(position);
        }

        @Override
        public int getCount() {
            return mFragments.size();
        }
    }

    @Override
    public void setupSubscribers() {
        super.setupSubscribers();
        // A null category counts as zero. The star total fills the star tab and the thread total
        // fills the thread tab, through setTabText's first two parameters. The user total fills
        // the user tab. The room tab is left to the room fragment's listener.
        activityViewModel.mSearchAllModel.observe(this, new Observer<SearchAllModel>() {
            @Override
            public void onChanged(@Nullable SearchAllModel searchAllModel) {
                if (searchAllModel != null) {
                    int room = 0;
                    int user = 0;
                    int thread = 0;
                    if (searchAllModel.star == null) {
                        room = 0;
                    } else {
                        room = searchAllModel.star.getPaging().total;
                    }
                    if (searchAllModel.user == null) {
                        user = 0;
                    } else {
                        user = searchAllModel.user.getPaging().total;
                    }
                    if (searchAllModel.thread == null) {
                        thread = 0;
                    } else {
                        thread = searchAllModel.thread.paging.total;
                    }
                    setTabText(room, thread, user);
                }
            }
        });
    }

    /**
     * 用于标识Tab
     */
    @IntDef({ROOM, USER})
    @Retention(RetentionPolicy.SOURCE)
    @interface SearchTab {
    }

    /**
     * Tab clicks only move the pager, and highlighting and fetching follow through the page-change
     * listener. The star and thread tabs have no page and do nothing when clicked.
     */
    @OnClick({R.id.tv_search_cancel, R.id.search_tab_room, R.id.search_tab_star, R.id.search_tab_user, R.id.search_tab_thread, R.id.iv_clear_searchdata})
    public void onClick(View view) {
        VdsAgent.onClick(this, view);
        switch (view.getId()) {
            case R.id.tv_search_cancel:
                KeyboardHelper.hideSoftInput(this);
                finish();
                break;
            case R.id.iv_clear_searchdata:
                // Emptying the text fires afterTextChanged, which brings back the history panel.
                etSearchStar.setText("");
                break;
            case R.id.search_tab_room:
                vpSearchStar.setCurrentItem(ROOM);
                break;
            case R.id.search_tab_star:
                break;
            case R.id.search_tab_user:
                TrackerUtility.leaveTrace(this, "SearchStarActivity", "SearchTypeUser");
                MobclickAgent.onEvent(this, "SearchStarActivity");
                vpSearchStar.setCurrentItem(USER);
                break;
            case R.id.search_tab_thread:
                break;
            default:
                break;
        }
    }

    /**
     * @param tabIndex 所要选择的tab
     * @desc 选择tab
     */
    public void chooseTab(@SearchTab int tabIndex) {
        // Clears every tab highlight first so that exactly one stays selected; for a value other
        // than ROOM or USER, none stays highlighted.
        searchTabRoom.cancleChooseTab();
        searchTabStar.cancleChooseTab();
        searchTabUser.cancleChooseTab();
        searchTabThread.cancleChooseTab();
        switch (tabIndex) {
            case ROOM:
                currentTab = ROOM;
                searchTabRoom.chooseTab();
                // Refetches the remembered query only after one has been submitted.
                if (searchRoomFragment != null && !TextUtils.isEmpty(currentText)) {
                    searchRoomFragment.requestSearchRoomData(true, currentText);
                }
                break;
            case USER:
                currentTab = USER;
                searchTabUser.chooseTab();
                if (searchUserFragment != null && !TextUtils.isEmpty(currentText)) {
                    searchUserFragment.requestSearchUserData(true, currentText);
                }
                break;
            default:
                break;
        }
    }

    /**
     * Moves the pager for a tab constant, and the resulting onPageSelected then runs chooseTab.
     * Values other than ROOM and USER do nothing.
     */
    public void chooseTabChangeViewpager(@SearchTab int tabIndex) {
        switch (tabIndex) {
            case ROOM:
                vpSearchStar.setCurrentItem(ROOM);
                break;
            case USER:
                vpSearchStar.setCurrentItem(USER);
                break;
            default:
                break;
        }
    }

    /**
     * The view model request supplies the per-category counts, while only the current tab's
     * fragment loads its list now; the other fragment loads when its page is selected, through
     * chooseTab.
     */
    public void searchData(String data) {
        if (activityViewModel != null) {
            activityViewModel
                    .searchAll("all", 0, 20, data);
        }
        if (currentTab == USER) {
            searchUserFragment.requestSearchUserData(true, data);
        } else if (currentTab == ROOM) {
            searchRoomFragment.requestSearchRoomData(true, data);
        }
        // Stored trimmed, while the fragments, the history and the text box receive the untrimmed
        // string.
        currentText = data.trim();
        KeyboardHelper.hideSoftInput(this);
        saveSearchHistory(this, data);
        // Writing the text back fires afterTextChanged with non-empty text, which shows the clear
        // icon.
        etSearchStar.setText(data);
        etSearchStar.clearFocus();
    }

    public void setRoomTabText(int num) {
        // Counts above 99 show as 99+: 150 formats the string resource with "99+", while 42
        // formats it with the number 42.
        if (num > 99) {
            searchTabRoom.setData(String.format(getResources().getString(R.string.search_room_num), "99+"));
        } else {
            searchTabRoom.setData(String.format(getResources().getString(R.string.search_room_num), num));
        }
    }

    /**
     * Each of the three counts is capped at 99+ as in setRoomTabText; num_room fills the star tab
     * and num_star fills the thread tab.
     */
    public void setTabText(int num_room, int num_star, int num_user) {
        if (num_room > 99) {
            searchTabStar.setData(String.format(getResources().getString(R.string.search_star_num), "99+"));
        } else {
            searchTabStar.setData(String.format(getResources().getString(R.string.search_star_num), num_room));
        }
        if (num_star > 99) {
            searchTabThread.setData(String.format(getResources().getString(R.string.search_thread_num), "99+"));
        } else {
            searchTabThread.setData(String.format(getResources().getString(R.string.search_thread_num), num_star));
        }
        if (num_user > 99) {
            searchTabUser.setData(String.format(getResources().getString(R.string.search_user_num), "99+"));
        } else {
            searchTabUser.setData(String.format(getResources().getString(R.string.search_user_num), num_user));
        }
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        // Hides the keyboard after the default back handling; finish is called as well.
        KeyboardHelper.hideSoftInput(this);
        finish();
    }

    private void setEditTextInhibitInputSpace(EditText editText) {
        // Returning empty for an insert that is exactly one space drops it, and null keeps any
        // other input, so pasted text that contains spaces still gets through. setFilters replaces
        // any filters already on the box.
        InputFilter filter = (source, start, end, dest, dstart, dend) -> {
            if (source.toString().equals(" ")) {
                return "";
            }
            return null;
        };
        editText.setFilters(new InputFilter[]{filter});
    }

    /**
     * Reads the stored list fresh each time, so searchList mirrors the preferences rather than
     * earlier in-memory state.
     */
    private void saveSearchHistory(Context context, String data) {
        if (sp == null) {
            sp = context.getSharedPreferences(sharedPreferencesName, Context.MODE_PRIVATE);
        }
        Gson gson = new Gson();
        String searchListString = sp.getString(sharedPreferencesKey, null);
        Type type = new TypeToken<List<String>>() {
        }.getType();
        if (searchListString != null) {
            searchList = gson.fromJson(searchListString, type);
        } else {
            searchList = new ArrayList<>();
        }
        // An exact-match duplicate leaves the history unchanged and unsaved, so a repeated query
        // does not move to the front.
        if (searchList.contains(data)) {
            return;
        } else {
            // Newest first, ten at most: with ten entries, a new query removes index 9, the
            // oldest, and goes in at index 0, leaving ten.
            if (searchList.size() < 10) {
                searchList.add(0, data);
            } else {
                if (!searchList.contains(data)) {
                    searchList.remove(9);
                    searchList.add(0, data);
                }
            }
        }
        String lh = gson.toJson(searchList);
        SharedPreferences.Editor editor = sp.edit();
        editor.putString(sharedPreferencesKey, lh);
        // apply writes in the background but updates the in-memory preferences at once, so a
        // following getSearchHistory sees the new list.
        editor.apply();
    }

    /**
     * Returns null when nothing has been saved, since Gson yields null for a null string; callers
     * pass that straight to the history view.
     */
    private List<String> getSearchHistory() {
        if (sp == null) {
            sp = getSharedPreferences(sharedPreferencesName, Context.MODE_PRIVATE);
        }
        String result = sp.getString(sharedPreferencesKey, null);
        Gson g = new Gson();
        return g.fromJson(result, new TypeToken<List<String>>() {
        }.getType());
    }

    /**
     * Clears every key in the search preferences file, then reloads the view, which receives null
     * because the history is gone.
     */
    public void clearData() {
        if (sp == null) {
            sp = getSharedPreferences(sharedPreferencesName, Context.MODE_PRIVATE);
        }
        SharedPreferences.Editor editor = sp.edit();
        editor.clear();
        editor.apply();
        srvSearchCommend.setData(getSearchHistory());
    }

    @Override
    protected void onStop() {
        super.onStop();
        // Releases whatever player PlayerViewManager holds for this activity each time the screen
        // stops.
        PlayerViewManager.getInstance().releasePlayer(this);
    }
}
