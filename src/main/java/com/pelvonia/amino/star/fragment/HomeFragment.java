/*
 * Builds the star home screen: a view pager with one tab fragment, a tab strip bound to it, a
 * search button and a flying-heart overlay. initViews creates the child fragment and adapter,
 * wires the tab strip and schedules a delayed favourite-label dialog. A GuideLoginSuccessEvent
 * runs that whole setup again. Visibility changes go to the child fragment and become
 * onResume/onPause calls on the current page, and hiding releases the shared audio player.
 * currentPosition, updated by the tab strip listener, decides which page a back-to-top click
 * scrolls.
 */
package com.pelvonia.amino.star.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;

import androidx.fragment.app.Fragment;

import butterknife.BindView;
import butterknife.OnClick;

import com.pelvonia.amino.base.ThreadPoolManager;
import com.pelvonia.amino.base.arch.BaseViewModelFragment;
import com.pelvonia.amino.mainpage.MainPageAdapter;
import com.pelvonia.amino.star.activty.SearchStarActivity;
import com.pelvonia.amino.star.dialog.ChooseFavoriteLabelDialog;
import com.pelvonia.amino.star.event.GuideLoginSuccessEvent;
import com.pelvonia.amino.star.helper.AudioPlayerManager;
import com.pelvonia.amino.star.utils.viewpager.SuperViewPager;
import com.pelvonia.amino.star.viewmodel.HomeViewModel;
import com.pelvonia.amino.star.widget.HeartFlyingLayout;
import com.pelvonia.amino.util.TrackerUtility;
import com.pelvonia.amino.util.storage.StarPrefUtil;
import com.ixvivo.starstar.R;
import com.quavatro.cyvozo.business.audio.base.widget.ViewPagerTabs;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class HomeFragment extends BaseViewModelFragment<HomeViewModel> {

    @BindView(R.id.vpStarHome)
    SuperViewPager vpStarHome;
    @BindView(R.id.iv_search_btn)
    ImageView mSearchBtn;
    @BindView(R.id.topTabLayout)
    ViewPagerTabs viewPagerTabs;
    @BindView(R.id.heartFlyingLayout)
    HeartFlyingLayout mHeartFlyingLayout;

    private MainPageAdapter mPagerApter;
    /**
     * Index of the selected page, kept current by the tab strip listener set in initViews. It
     * starts at 0, the same page that showUIAndSetCurItem selects.
     */
    private int currentPosition = 0;
    /**
     * The only page in the pager. initViews must set it before onVisibleChanged runs, because that
     * method calls it without checking for null.
     */
    private ExpandColumnFragment expandColumnFragment;
    private ArrayList<String> titleArray = new ArrayList<>();

    public static Fragment newInstance() {
        Fragment fragment = new HomeFragment();
        Bundle args = new Bundle();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    protected Class<HomeViewModel> getViewModelClass() {
        return HomeViewModel.class;
    }

    @Override
    protected void initViews() {
        super.initViews();
        // getChildFragmentManager needs an attached host, so setup stops here when the fragment is
        // not added.
        if (!isAdded()) return;

        // After 500 ms the attachment and activity checks run again, since the fragment or
        // activity may be gone by then. The dialog shows only while the newbie-label preference is
        // on, and touching outside does not close it.
        ThreadPoolManager.getMainHandler().postDelayed(() -> {
            if (isAdded() && getActivity() != null && !getActivity().isFinishing()
                    && StarPrefUtil.getEnableNewbieFavoriteLabel()){
                ChooseFavoriteLabelDialog chooseFavoriteLabelDialog = new ChooseFavoriteLabelDialog(getActivity());
                chooseFavoriteLabelDialog.setCanceledOnTouchOutside(false);
                chooseFavoriteLabelDialog.show();
            }
        }, 500);

        ArrayList<Fragment> fragmentList = new ArrayList<>();
        expandColumnFragment = new ExpandColumnFragment();
        // Hearts requested by the child page at (x, y) are drawn by this fragment's overlay, which
        // covers the whole home screen.
        expandColumnFragment.setOnAddHeartListener((x, y) -> mHeartFlyingLayout.addHeart(x, y));
        fragmentList.add(expandColumnFragment);

        mPagerApter = new MainPageAdapter(getChildFragmentManager());
        // initViews can run more than once through GuideLoginSuccessEvent. Clearing here keeps the
        // list at one title instead of adding a second copy on each rerun.
        titleArray.clear();
        titleArray.add("扩列");

        // The titles go on before the adapter is attached, and the fragment list is set after it.
        mPagerApter.setTitleList(titleArray);
        vpStarHome.setAdapter(mPagerApter);
        mPagerApter.setFragmentList(fragmentList);
        vpStarHome.setOffscreenPageLimit(1);
        viewPagerTabs.setSidePadding(10);

        // The tab strip is bound to the pager before its page listener is set. That listener only
        // records the selected position.
        viewPagerTabs.setViewPager(vpStarHome);
        viewPagerTabs.setOnPageChangeListener(new ViewPagerTabs.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int i, float v, int i1) {

            }

            @Override
            public void onPageSelected(int position) {
                currentPosition = position;
            }

            @Override
            public void onPageScrollStateChanged(int i) {

            }
        });
        showUIAndSetCurItem();
        // This runs on every initViews call, including the reruns triggered by
        // GuideLoginSuccessEvent.
        registerEventListener();
    }

    /**
     * Delivered on the main thread. It rebuilds the child fragment, the adapter and the tab
     * bindings through initViews.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void GuideLoginSuccessEvent(GuideLoginSuccessEvent event) {
        initViews();
    }

    @Override
    protected void onVisibleChanged(boolean isVisible) {
        super.onVisibleChanged(isVisible);
        // The child page learns of every visibility change, whether shown or hidden, before the
        // tracking and audio branches run.
        expandColumnFragment.setFragmentVisible(isVisible);

        if (isVisible) {
            TrackerUtility.leaveTrace(mActivity, "StarHomeParentTab", "StarHomeParentTab");
            MobclickAgent.onEvent(mActivity, "StarHomeParentTab");
        } else {
            AudioPlayerManager.INSTANCE.releaseVideoPlayer();
        }

        // The current page's lifecycle callbacks are called directly so it resumes and pauses
        // along with this fragment. When getItem returns null, this step is skipped.
        int position = vpStarHome.getCurrentItem();
        Fragment fragment = mPagerApter.getItem(position);
        if (fragment != null) {
            if (isVisible) {
                fragment.onResume();
            } else {
                fragment.onPause();
            }
        }
    }

    /**
     * Both bound views share this handler and are told apart by id. Any other id falls through and
     * does nothing.
     */
    @OnClick({R.id.iv_search_btn, R.id.ll_back_to_topview})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.ll_back_to_topview:
                backToContentTop();
                break;
            case R.id.iv_search_btn:
                searchClick();
                break;
        }
    }

    private void showUIAndSetCurItem() {
        if (vpStarHome != null) {
            vpStarHome.setCurrentItem(0);
        }
    }

    private void searchClick() {
        TrackerUtility.leaveTrace(mActivity, "HomeFragment", "SquareSearchClick");
        MobclickAgent.onEvent(mActivity, "SquareSearchClick");
        startActivity(new Intent(getActivity(), SearchStarActivity.class));
    }

    /**
     * Switches to the given page when it is not current; otherwise it scrolls that page back to
     * the top. For example, position 0 while on page 0 calls backToContentTop.
     */
    private void scrollToContentTop(int position) {
        if (vpStarHome.getCurrentItem() != position) {
            vpStarHome.setCurrentItem(position);
        } else {
            backToContentTop();
        }
    }

    /**
     * Only position 0 is handled. Any other currentPosition leaves the content where it is.
     */
    public void backToContentTop() {
        switch (currentPosition) {
            case 0:
                if (expandColumnFragment != null) {
                    expandColumnFragment.backToContentTop();
                }
                break;
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Unregisters when the view is destroyed, matching the registration made in initViews.
        removeEventListener();
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_home;
    }
}
