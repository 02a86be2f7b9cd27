/*
 * Hosts two search tabs, a room tab and a user tab. Each is a SearchUserView page in a view pager
 * under an indicator whose title is larger and bold for the selected tab. newInstance puts from,
 * keyword and a reset flag of "1" into the arguments. onViewCreated reads them, finds the views
 * and calls loadTabData, which builds both tab categories and pages and then calls initNavigator
 * to wire the pager adapter, navigator, indicator and pager together. The first onResume with the
 * flag at "1" builds the navigator a second time and sets the flag to "0", so later resumes keep
 * the pager as it is. setSearchKeywords and page selection push the current from and keyword into
 * the selected page's SearchUserView.
 */
package com.quavatro.cyvozo.business.user.search.ui.fragment;

import android.content.Context;
import android.graphics.Typeface;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;

import androidx.annotation.Nullable;

import com.ixvivo.starstar.R;
import com.quavatro.cyvozo.base.ui.viewpager.InkeViewPager;
import com.quavatro.cyvozo.business.main.topbar.BadgePagerTitleView;
import com.quavatro.cyvozo.business.main.topbar.base.CommonNavigator;
import com.quavatro.cyvozo.business.main.topbar.base.MagicIndicator;
import com.quavatro.cyvozo.business.main.topbar.indicator.AlonePagerIndicator;
import com.quavatro.cyvozo.business.main.topbar.simpleview.ColorTransitionPagerTitleView;
import com.quavatro.cyvozo.business.main.topbar.simpleview.SimplePagerTitleView;
import com.quavatro.cyvozo.business.user.search.ui.adapter.RecentTabPagerAdapter;
import com.quavatro.cyvozo.business.user.search.ui.view.SearchUserView;
import com.quavatro.cyvozo.common.widget.ViewParam;
import com.quavatro.cyvozo.common.widget.base.CyvoZoBaseFragment;
import com.quavatro.cyvozo.logger.IKLog;
import com.quavatro.cyvozo.mechanism.tabsdk.TabCategory;

import app.base.AppContext;
import app.util2.DensityUtils;
import app.indicator.adapter.IndicatorAdapter;
import app.indicator.adapter.IndicatorScrollListener;
import app.indicator.adapter.NavigatorTitleListener;
import app.indicator.helper.IndicatorPagerBinder;

import java.util.ArrayList;
import java.util.List;

public class SearchTabFragment extends CyvoZoBaseFragment{
    private View rootView;
    private MagicIndicator magicIndicator;
    private InkeViewPager viewPager;

    private String from;
    private String keyword;

    private RecentTabPagerAdapter pagerAdapter;

    private CommonNavigator commonNavigator;

    private AlonePagerIndicator indicator;

    /**
     * Filled by loadTabData and passed by reference to each new RecentTabPagerAdapter. Their
     * indexes must stay paired: 0 is the room tab and 1 is the user tab.
     */
    private ArrayList<RecentTabPagerAdapter.TabItem> pagerItems = new ArrayList<>();
    private ArrayList<TabCategory> tabCategories = new ArrayList<>();

    /**
     * Resolved once, when the fragment is constructed; every title view gets these two colors.
     */
    private final int normalColor = AppContext.getResources().getColor(R.color.x3);
    private final int selectedColor = AppContext.getResources().getColor(R.color.x4);

    /**
     * The selected page and scroll state belong to this fragment instance.
     */
    private int selectedPage = 0;
    /**
     * The last state passed to onPageScrollStateChanged; onPageSelected treats 0 as idle.
     */
    private int scrollState = 0;

    /**
     * Decides two things: whether onResume rebuilds the navigator, and whether initNavigator
     * starts at tab 0 (for "1") or restores selectedPage. onViewCreated overwrites it from the
     * arguments, where a missing value gives null and counts as not "1"; the first rebuild in
     * onResume then clears it to "0".
     */
    private String resetTab = "1";

    private final Typeface boldTypeface = Typeface.defaultFromStyle(Typeface.BOLD);
    private final Typeface normalTypeface = Typeface.defaultFromStyle(Typeface.NORMAL);

    public static SearchTabFragment newInstance(String from, String keyword) {
        SearchTabFragment corus = new SearchTabFragment();
        Bundle bundle = new Bundle();
        bundle.putString("from", from);
        bundle.putString("keyword", keyword);
        // Every instance made here starts with reset_tab set to "1", so its first resume rebuilds
        // the navigator and opens the first tab.
        bundle.putString("reset_tab","1");
        corus.setArguments(bundle);
        return corus;
    }

    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Nullable
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.h1, container, false);
        return rootView;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
    }


    @Override
    public void onResume() {
        super.onResume();
        // Runs after onViewCreated, so the views and tab lists are ready. With the flag at "1" it
        // builds the navigator again from the filled lists.
        if("1".equals(resetTab)){
            initNavigator();
            resetTab = "0";
        }
    }

    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        final Bundle bundle = getArguments();
        // The arguments are read here rather than in onCreate. initViews must come before
        // loadTabData, because initNavigator uses viewPager and magicIndicator.
        if (bundle==null) return;
        this.from = bundle.getString("from");
        this.keyword = bundle.getString("keyword");
        this.resetTab = bundle.getString("reset_tab");
        initViews();
        loadTabData();
    }

    /**
     * 设置标签的大小和字体加粗样式
     * @param selected 当前选中的位置
     */
    private void updateTabTextStyles(int selected) {
        if (this.tabCategories == null) return;
        int size = this.tabCategories.size();
        if (size <= 0) return;
        for (int i = 0; i < size; i++) {
            IndicatorScrollListener view = this.commonNavigator.getPagerTitleView(i);
            // Null categories, and titles that are not ViewGroups, are skipped. Unit 2 below is
            // TypedValue.COMPLEX_UNIT_SP, so the selected title gets 18sp bold and the others 16sp
            // normal.
            if (this.tabCategories.get(i) == null || !(view instanceof ViewGroup)) {
                continue;
            }
            View titleView = ((ViewGroup) view).findViewById(R.id.top_title_txt);
            if (titleView instanceof ColorTransitionPagerTitleView) {
                SimplePagerTitleView titleTextView = (SimplePagerTitleView) titleView;
                titleTextView.setTextSize(2,i==selected?18:16);
                titleTextView.setTypeface(i == selected?boldTypeface:normalTypeface);
            }
        }
    }

    /**
     * The indicator is built once and then reused across navigator rebuilds. If 2dp is 6px, the
     * line is 12px high and 96px wide, with a 6px corner radius and a 6px y offset. On later calls
     * it is detached from its old parent so the new navigator can add it, and a failed removal is
     * only logged.
     */
    private void initIndicator(Context context) {
        if(indicator==null) {
            int interval = DensityUtils.dpToPx(AppContext.getAppContext(), 2);
            indicator = new AlonePagerIndicator(context);
            indicator.setLineHeight(2 * interval);
            indicator.setLineWidth(16 * interval);
            indicator.setRoundRadius(interval);
            indicator.setYOffset(1 * interval);
            indicator.setMode(2);
            indicator.setColors(createIndicatorColors());
        }else{
            ViewParent parent = indicator.getParent();
            if(parent!=null&&parent instanceof ViewGroup ) {
                try {
                    ((ViewGroup) parent).removeView(indicator);
                }catch (Exception e){
                    IKLog.d(e.getMessage());
                }
            }
        }
    }

    /**
     * Makes one identical color pair per category. It runs only when the indicator is first built,
     * so the number of tabs at that moment fixes the list's length.
     */
    private List<AlonePagerIndicator.IndicatorColors> createIndicatorColors() {
        List<AlonePagerIndicator.IndicatorColors> colors = new ArrayList<>(tabCategories.size());
        for (int i = 0; i < tabCategories.size(); i++) {
            colors.add(new AlonePagerIndicator.IndicatorColors(AppContext.getResources().getColor(R.color.x2),
                    AppContext.getResources().getColor(R.color.x1)));
        }
        return colors;
    }

    public void setSearchKeywords(String from, String keyword) {
        this.from = from;
        this.keyword = keyword;
        // Only the page at selectedPage receives the new values. The other page keeps its old
        // keyword until it is selected and onPageSelected calls refreshUserView for it.
        refreshUserView(selectedPage);
    }

    /**
     * Nothing happens before initNavigator creates pagerAdapter. The cast holds because
     * loadTabData adds only SearchUserView pages, and a null view means that page is not created
     * yet.
     */
    public void refreshUserView(int position) {
        if (pagerAdapter != null) {
            SearchUserView view = (SearchUserView) pagerAdapter.getTabView(position);
            if (view != null) {
                view.updateKeyword(this.from, this.keyword);
            }
        }
    }

    /**
     * Only records the index. It takes effect the next time initNavigator runs while resetTab is
     * not "1".
     */
    public void setCurrentPage(int position) {
        selectedPage = position;
    }

    private void initNavigator() {
        // Each call makes a new pager adapter and navigator over the same two shared lists,
        // replacing any earlier ones.
        pagerAdapter = new RecentTabPagerAdapter(pagerItems, tabCategories);
        viewPager.setAdapter(pagerAdapter);

        final int padding = DensityUtils.dpToPx(AppContext.getAppContext(), 10);
        commonNavigator = new CommonNavigator(getActivity());
        commonNavigator.setAdjustMode(true);

        commonNavigator.setReselectWhenLayout(true);
        commonNavigator.setOnPageChangeListener(new CommonNavigator.OnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                // The adapter tab is selected only while scrolling is idle (state 0). The selected
                // page, keyword and text styles are always updated.
                if (scrollState == 0 && pagerAdapter != null) {
                    pagerAdapter.selectTab(viewPager.getCurrentItem());
                }
                selectedPage = position;
                refreshUserView(position);
                updateTabTextStyles(position);
            }

            @Override
            public void onPageScrollStateChanged(int state) {
                scrollState = state;
            }

            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }
        });
        commonNavigator.setAdapter(new IndicatorAdapter() {

            @Override
            public int getCount() {
                // A null list counts as zero tabs, so the navigator builds no titles.
                return tabCategories == null ? 0 : tabCategories.size();
            }

            @Override
            public NavigatorTitleListener createIndicatorView(Context context) {
                initIndicator(context);
                return indicator;
            }

            @Override
            public IndicatorScrollListener createTitleView(Context context, final int index) {
                BadgePagerTitleView titleView = new BadgePagerTitleView(context);
                ColorTransitionPagerTitleView simplePagerTitleView = new ColorTransitionPagerTitleView(context);
                simplePagerTitleView.setPadding(padding);
                // A null category gets an empty title and keeps the default size and typeface.
                // Otherwise getSelected() of 1 gives 18sp bold and any other value 16sp normal,
                // before updateTabTextStyles takes over on selection.
                simplePagerTitleView.setText(tabCategories.get(index)==null?"":tabCategories.get(index).getTab_title());
                if (tabCategories.get(index) != null) {
                    simplePagerTitleView.setTextSize(2,tabCategories.get(index).getSelected()==1?18:16);
                    simplePagerTitleView.setTypeface(tabCategories.get(index).getSelected()==1?boldTypeface:normalTypeface);
                }
                simplePagerTitleView.setNormalColor(normalColor);
                simplePagerTitleView.setSelectedColor(selectedColor);
                titleView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // A tap on the current tab does not reset the pager, but the badge update
                        // below runs either way.
                        if (index != viewPager.getCurrentItem()) {
                            viewPager.setCurrentItem(index);
                        }
                        titleView.updateBadge(null, -2, -2);
                    }
                });

                titleView.setInnerPagerTitleView(simplePagerTitleView);
                titleView.setAutoCancelBadge(true);
                return titleView;
            }
        });

        magicIndicator.setNavigator(commonNavigator);
        IndicatorPagerBinder.bindViewPager(magicIndicator, viewPager);

        // When reset is "1" the pager starts on the first tab. Otherwise it restores
        // selectedPage.
        pagerAdapter.setCurrentPosition("1".equals(resetTab)?0:selectedPage);
        viewPager.setCurrentItem("1".equals(resetTab)?0:selectedPage,false);
    }

    private void initViews() {
        magicIndicator = rootView.findViewById(R.id.indicator);
        viewPager = rootView.findViewById(R.id.recent_pager);
        // Allows three pages on each side, more than the two tabs, so neither page is dropped when
        // switching between them.
        viewPager.setOffscreenPageLimit(3);
    }

    private void loadTabData() {
        // Both lists are cleared first, so calling this again does not duplicate tabs.
        pagerItems.clear();
        tabCategories.clear();
        TabCategory roomTabCategory = new TabCategory(AppContext.getString(R.string.a39), "room_search",
                "room_search", 1, 0);
        TabCategory userTabCategory = new TabCategory(AppContext.getString(R.string.a3_), "user_search",
                "user_search", 0, 0);
        tabCategories.add(roomTabCategory);
        tabCategories.add(userTabCategory);
        ViewParam vpRoom = new ViewParam();
        vpRoom.extras = new Bundle();
        vpRoom.extras.putString("from",from);
        vpRoom.extras.putString("keyword",keyword);
        vpRoom.extras.putString("room", AppContext.getString(R.string.a39));
        ViewParam vpUser = new ViewParam();
        vpUser.extras = new Bundle();
        vpUser.extras.putString("from",from);
        vpUser.extras.putString("keyword",keyword);
        vpUser.extras.putString("room", AppContext.getString(R.string.a3_));
        // Both pages use SearchUserView with the same from and keyword; they differ only in the
        // "room" extra, which carries each tab's title string.
        pagerItems.add(new RecentTabPagerAdapter.TabItem(SearchUserView.class, vpRoom));
        pagerItems.add(new RecentTabPagerAdapter.TabItem(SearchUserView.class, vpUser));
        initNavigator();
    }
}
