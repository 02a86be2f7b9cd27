/*
 * Hosts the star home screen: a banner, a horizontal category tab strip and a three-page
 * ViewPager, wrapped in pull-to-refresh. initData asks a StarOutsidePresenter for the tab
 * categories, and showCategories receives them, fills the tab adapter and builds one page fragment
 * for each of the first three categories, which MyAdapter then serves. Tab-strip clicks, text-tab
 * clicks and swipes all move the pager, and the page listener records currentPosition so
 * refreshCurrentPage knows which page to reload. Until showCategories has built the pages,
 * recommendFragment stays null and every refresh re-requests the categories instead.
 */
package com.pelvonia.amino.star.fragment;

import android.os.Bundle;
import com.google.android.material.appbar.AppBarLayout;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;
import androidx.viewpager.widget.ViewPager;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import android.util.TypedValue;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.pelvonia.amino.base.BaseFragment;
import com.pelvonia.amino.base.ui.toast.HqToastUtils;
import com.pelvonia.amino.base.utils.GlobalContext;
import com.pelvonia.amino.network.BaseModel;
import com.pelvonia.amino.network.Network;
import com.pelvonia.amino.star.GlideImageLoader;
import com.pelvonia.amino.star.adapter.HomeTabAdapter;
import com.pelvonia.amino.star.model.StarDetailModel;
import com.pelvonia.amino.star.model.StarsHomePageListModel;
import com.pelvonia.amino.star.model.StarsHomeTabCategoriesModel;
import com.pelvonia.amino.star.model.StarsListCategoriesModel;
import com.pelvonia.amino.star.model.StarsListModel;
import com.pelvonia.amino.star.model.starMainPartModel.CreatStarModel;
import com.pelvonia.amino.star.mvp.StarOutsideMvp.StarOutsidePresenter;
import com.pelvonia.amino.star.mvp.StarOutsideMvp.StarOutsideView;
import com.pelvonia.amino.star.utils.VpSwipeRefreshLayout;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.ixvivo.starstar.R;
import com.growingio.android.sdk.agent.VdsAgent;
import com.growingio.android.sdk.collection.GrowingIO;
import com.growingio.android.sdk.instrumentation.Instrumented;
import com.youth.banner.Banner;
import com.youth.banner.Transformer;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.json.JSONObject;

public class StarHomeFragment extends BaseFragment implements ViewPager.OnPageChangeListener, StarOutsideView {

    @BindView(R.id.banner)
    Banner banner;
    @BindView(R.id.vp_starhome)
    ViewPager vpStarhome;
    @BindView(R.id.tv_recommend)
    TextView tvRecommend;
    @BindView(R.id.tv_anime)
    TextView tvAnime;
    @BindView(R.id.tv_games)
    TextView tvGames;
    @BindView(R.id.ll)
    LinearLayout ll;
    @BindView(R.id.refresh_starhome)
    VpSwipeRefreshLayout refreshStarhome;


    //总数据源集合
    private ArrayList<Fragment> pageFragments = new ArrayList<>();
    //Banner图地址
    private ArrayList<String> bannerImages;
    private ArrayList<String> titles;
    /**
     * Written on each tab-strip click from the clicked category's id.
     */
    private int currentCategoryId = 0;

    public static Fragment newInstance() {
        StarHomeFragment starHomeFragment = new StarHomeFragment();
        starHomeFragment.setArguments(new Bundle());
        return starHomeFragment;
    }

    @BindView(R.id.appBarLayout)
    AppBarLayout appBarLayout;
    @BindView(R.id.cdl_content)
    CoordinatorLayout cdlContent;
    private StarOutsideFragment recommendFragment;
    private StarOutsideTwoFragment animeFragment;
    private StarOutsideThereFragment gamesFragment;
    /**
     * Index of the page last reported by the pager's listener, starting at 0; refreshCurrentPage
     * reads it to pick which page fragment to reload.
     */
    private int currentPosition;


    @Override
    protected void initListeners() {
        super.initListeners();
        GrowingIO.getInstance().setPageName(this, "TabDiscover");
        GrowingIO.getInstance().track("TabDiscover", new JSONObject());
        //布局管理器
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(getActivity());
        //方向横向0，竖向1
        linearLayoutManager.setOrientation(0);
        vpHomeTab.setLayoutManager(linearLayoutManager);
        tabAdapter = new HomeTabAdapter(getActivity());
        vpHomeTab.setAdapter(tabAdapter);


        //监听
        tabAdapter.setOnItemChildClickListener(new BaseQuickAdapter.OnItemChildClickListener() {
            @Override
            public void onItemChildClick(BaseQuickAdapter baseQuickAdapter, View view, int i) {
                // Only clicks on the tab's rl_home_tab child are handled; other child views of the
                // item fall through and do nothing.
                if (view.getId() == R.id.rl_home_tab) {
                    List<StarsHomeTabCategoriesModel.DataBean.ListBean> data = (List<StarsHomeTabCategoriesModel.DataBean.ListBean>) baseQuickAdapter.q();
                    // The tab index is used directly as the pager index, and refreshCurrentPage
                    // picks the page from currentPosition, which the page-change listener below
                    // updates.
                    tabAdapter.setSelectedPosition(i);
                    vpStarhome.setCurrentItem(i);
                    currentCategoryId = data.get(i).getId();
                    refreshCurrentPage();

                }
            }
        });
        refreshStarhome.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // With no network the spinner is stopped at once and a toast shown, so the request
                // is never started and the indicator does not spin forever.
                if (!Network.isNetworkAvailable(GlobalContext.getAppContext())) {
                    refreshStarhome.setRefreshing(false);
                    HqToastUtils.showToast(getResources().getString(R.string.network_error));
                    return;
                }
                refreshCurrentPage();
            }
        });

        appBarLayout.addOnOffsetChangedListener(new AppBarLayout.OnOffsetChangedListener() {
            @Override
            public void onOffsetChanged(AppBarLayout appBarLayout, int i) {
                // AppBarLayout reports 0 when fully expanded and negative values as it collapses,
                // so pull-to-refresh is enabled only at the top; while collapsed a downward drag
                // reopens the bar instead of starting a refresh.
                if (i >= 0) {
                    refreshStarhome.setEnabled(true);
                } else {
                    refreshStarhome.setEnabled(false);
                }
            }
        });

        vpStarhome.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                // Keeps the tab strip's highlight and currentPosition in step with swipes as well
                // as clicks, since both paths end here.
                currentPosition = position;
                tabAdapter.setSelectedPosition(position);
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_starhome;
    }

    /**
     * 设置标签的Adapter
     */
    private HomeTabAdapter tabAdapter;
    private List<StarsHomeTabCategoriesModel.DataBean.ListBean> categoryList;
    @BindView(R.id.vp_home_tab)
    RecyclerView vpHomeTab;

    @Override
    protected void initData() {
        super.initData();
        titles = new ArrayList<>();
        bannerImages = new ArrayList<>();
        Integer[] images = new Integer[]{R.mipmap.bannerone, R.mipmap.bannertwo};
        banner.d(1);
        banner.a(new GlideImageLoader());
        banner.a(Transformer.a);
        banner.a(bannerImages);
        banner.a(3000);
        banner.a(true);
        banner.b(6);
        banner.b(Arrays.asList(images));
        banner.a();
        // Marks the first text tab as selected to match the pager's initial page 0.
        tvRecommend.setSelected(true);
        StarOutsidePresenter starOutsidePresenter = new StarOutsidePresenter();
        starOutsidePresenter.setView(this);
        // The result arrives in showCategories, which builds the pages. Until then
        // recommendFragment is null and refreshCurrentPage requests the categories again.
        starOutsidePresenter.loadStarsHomeTabCategories();

    }

    /**
     * Lets other code switch pull-to-refresh on or off directly.
     */
    public void setRefreshEnabled(boolean enable) {
        refreshStarhome.setEnabled(enable);
    }

    /**
     * Stops only the spinner; it does not cancel any load a page has started.
     */
    public void stopRefresh() {
        refreshStarhome.setRefreshing(false);
    }

    public void refreshCurrentPage() {
        // A null recommendFragment means showCategories has not built the pages yet, so there is
        // nothing to reload; the spinner is stopped and the categories are requested again.
        if (recommendFragment == null) {
            refreshStarhome.setRefreshing(false);
            StarOutsidePresenter starOutsidePresenter = new StarOutsidePresenter();
            starOutsidePresenter.setView(this);
            starOutsidePresenter.loadStarsHomeTabCategories();
            return;
        }
        // Positions map to the order pages were added in showCategories, e.g. currentPosition 1
        // reloads animeFragment; any other position leaves all pages untouched.
        if (currentPosition == 0) {
            recommendFragment.refreshStars();
        } else if (currentPosition == 1) {
            animeFragment.reload();
        } else if (currentPosition == 2) {
            gamesFragment.reload();
        }
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

    }

    @Override
    public void onPageSelected(int position) {

    }

    @Override
    public void onPageScrollStateChanged(int state) {

    }


    @OnClick({R.id.tv_recommend, R.id.tv_anime, R.id.tv_games})
    @Instrumented
    public void onClick(View view) {
        // Reports the click to the GrowingIO analytics agent before the switch handles it.
        VdsAgent.onClick(this, view);
        switch (view.getId()) {
            case R.id.tv_recommend:
                // Each text tab maps to a fixed pager index; the page-change listener then also
                // updates the tab strip and currentPosition.
                vpStarhome.setCurrentItem(0);
                selectTab(tvRecommend);
                break;
            case R.id.tv_anime:
                vpStarhome.setCurrentItem(1);
                selectTab(tvAnime);
                break;
            case R.id.tv_games:
                vpStarhome.setCurrentItem(2);
                selectTab(tvGames);
                break;
        }
    }

    /**
     * 被选中的类型变大
     */
    private void selectTab(TextView tv) {

        // All three tabs are reset to 12sp and unselected first, so the chosen tab's 17sp and
        // selected state set afterwards are not undone; e.g. tvAnime ends at 17sp, the other two
        // at 12sp.
        tvRecommend.setTextSize(TypedValue.COMPLEX_UNIT_SP, 12);
        tvAnime.setTextSize(TypedValue.COMPLEX_UNIT_SP, 12);
        tvGames.setTextSize(TypedValue.COMPLEX_UNIT_SP, 12);

        tvRecommend.setSelected(false);
        tvAnime.setSelected(false);
        tvGames.setSelected(false);
        tv.setSelected(true);
        tv.setTextSize(TypedValue.COMPLEX_UNIT_SP, 17);
    }


    /**
     * 拿到Tab标签的标签数据
     */
    @Override
    public void showCategories(StarsHomeTabCategoriesModel starsHomeTabCategoriesModel) {
        // A null model or already-built pages make this a no-op, so a second categories response,
        // such as one from refreshCurrentPage, cannot add pages twice.
        if (starsHomeTabCategoriesModel == null || recommendFragment != null) {
            return;
        }
        // Any non-zero dm_error leaves the tabs and pager empty, and the next refresh asks again.
        if (starsHomeTabCategoriesModel.dm_error == 0) {
            //对HomeTabAdapter里的集合数据源进行赋值
            categoryList = starsHomeTabCategoriesModel.getData().getList();
            tabAdapter.a(categoryList);

            // Needs at least three categories; entries 0, 1 and 2 give the ids of the three pages,
            // and any beyond the third get a tab but no page.
            recommendFragment = StarOutsideFragment.newInstance(starsHomeTabCategoriesModel.getData().getList().get(0).getId());
            animeFragment = StarOutsideTwoFragment.newInstance(starsHomeTabCategoriesModel.getData().getList().get(1).getId());
            gamesFragment = StarOutsideThereFragment.newInstance(starsHomeTabCategoriesModel.getData().getList().get(2).getId());
            // Added in this order, the pages sit at indices 0, 1 and 2, matching the branches of
            // refreshCurrentPage.
            pageFragments.add(recommendFragment);
            pageFragments.add(animeFragment);
            pageFragments.add(gamesFragment);
            vpStarhome.setAdapter(new MyAdapter(getChildFragmentManager()));
            // A limit of 2 keeps both other pages alive from any position, so with three pages
            // none is destroyed when swiping, e.g. from page 0 both 1 and 2 stay created.
            vpStarhome.setOffscreenPageLimit(2);
        }
    }

    /**
     * Serves the fragments prebuilt in pageFragments instead of creating new ones, so the pager
     * shows the same instances refreshCurrentPage calls.
     */
    private class MyAdapter extends FragmentPagerAdapter {
        MyAdapter(FragmentManager fm) {
            super(fm);
        }

        @Override
        public Fragment getItem(int position) {
            return pageFragments.get(position);
        }

        @Override
        public int getCount() {
            return pageFragments.size();
        }

    }

    /**
     * The remaining StarOutsideView callbacks are left empty because this screen acts only on the
     * categories result.
     */
    @Override
    public void showListCategories(StarsListCategoriesModel starsListCategoriesModel) {

    }

    @Override
    public void showStarsList(StarsListModel starsListModel, boolean more) {

    }

    @Override
    public void showHomePageList(StarsHomePageListModel starsHomePageListModel, boolean more) {

    }

    @Override
    public void showStarDetail(StarDetailModel starDetailModel) {

    }

    @Override
    public void showCreateStarResult(CreatStarModel creatStarModel) {

    }

    @Override
    public void showResult(BaseModel baseModel) {

    }

    @Override
    public void onRequestEnd() {

    }
}
