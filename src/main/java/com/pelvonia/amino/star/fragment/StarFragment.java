/*
 * Hosts the star section's top tabs and a swipe-disabled pager whose pages depend on login state:
 * a logged-in user gets focus, recommend and found pages at indexes 0, 1 and 2, while a visitor
 * gets only recommend and found at 0 and 1. initViews builds the page list, adapter and
 * page-change listener, then picks the default page. onPageSelected records currentPosition and
 * refreshes tab highlights, tracking and the host's bottom star tab. Many public methods branch on
 * currentPosition together with login state, so the same index means different pages in the two
 * cases, while the StarViewModel drives the message dot on the focus tab and an EventBus login
 * event rebuilds everything.
 */
package com.pelvonia.amino.star.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;
import androidx.viewpager.widget.ViewPager;

import butterknife.BindView;
import butterknife.OnClick;

import com.airbnb.lottie.LottieAnimationView;
import com.pelvonia.amino.base.UserManager;
import com.pelvonia.amino.base.arch.BaseViewModelFragment;
import com.pelvonia.amino.mainpage.MainPageActivity;
import com.pelvonia.amino.star.activty.SearchStarActivity;
import com.pelvonia.amino.star.event.GuideLoginSuccessEvent;
import com.pelvonia.amino.star.view.NoScrollViewPager;
import com.pelvonia.amino.star.view.TopTabView;
import com.pelvonia.amino.star.viewmodel.StarViewModel;
import com.pelvonia.amino.util.TrackerUtility;
import com.ixvivo.starstar.R;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class StarFragment extends BaseViewModelFragment<StarViewModel> {

    //tab title
    @BindView(R.id.toptabview_attation)
    TopTabView toptabviewAttation;
    @BindView(R.id.toptabview_recommend)
    TopTabView mTabRecommand;
    @BindView(R.id.toptabview_found)
    TopTabView mTabFound;

    @BindView(R.id.vp_starhome)
    NoScrollViewPager vpStarhome;

    @BindView(R.id.ll_top)
    LinearLayout mllTop;


    //视图
    private StarCircleFragment starCircleFragment;
    /**
     * Created in initViews only when the user is logged in; it stays null for visitors, which the
     * null checks below rely on.
     */
    private StarFocusFragment mStarFocusFragment;
    private StarFoundFragment mFoundFragment;

    /**
     * Page order for the adapter: the index of each fragment in this list is its pager position.
     */
    private ArrayList<Fragment> mFragments;
    private MyAdapter mPagerApter;
    /**
     * Set only by onPageSelected, so it stays 0 until the pager dispatches a selection.
     */
    private int currentPosition;  // 当前Tab 位置
    /**
     * Set by setViewPagerPosition and read only by routeSelectFocusItem.
     */
    private boolean isVisitor = false;


    public static Fragment newInstance() {
        Fragment fragment = new StarFragment();
        Bundle args = new Bundle();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    protected Class<StarViewModel> getViewModelClass() {
        return StarViewModel.class;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_star;
    }


    @Override
    protected void initViews() {
        super.initViews();
        // Leaves early when not attached, since the resources and child fragment manager used
        // below need an attached fragment.
        if (!isAdded()) {
            return;
        }
        // A fresh list on each call, so a repeat call from the login event rebuilds the pages
        // instead of appending to the old ones.
        mFragments = new ArrayList<>();
        starCircleFragment = StarCircleFragment.newInstance();
        mFoundFragment = StarFoundFragment.newInstance();

        //如果是已经登录的状态 则是三条tab
        if (UserManager.ins().isUserLoggedIn()) {
            toptabviewAttation.setVisibility(View.VISIBLE);
            toptabviewAttation.setText(getResources().getString(R.string.home_focus));
            toptabviewAttation.cancleOnclickStatus();
            mStarFocusFragment = StarFocusFragment.newInstance();
            // Added first so the focus page takes index 0 and pushes recommend and found to 1 and
            // 2.
            mFragments.add(mStarFocusFragment);
        } else {
            toptabviewAttation.setVisibility(View.GONE);
        }
        mFragments.add(starCircleFragment);
        mTabRecommand.setText("推荐");
        // Recommend starts highlighted and the other tabs start cleared; the argument passed to
        // onClick differs per tab.
        mTabRecommand.onClick(2);
        mFragments.add(mFoundFragment);
        mTabFound.setText("星球");
        mTabFound.cancleOnclickStatus();
        // The child fragment manager makes the pages owned by this fragment rather than by the
        // activity.
        mPagerApter = new MyAdapter(getChildFragmentManager());
        vpStarhome.setAdapter(mPagerApter);
        // A limit of 2 keeps all pages alive when there are at most three: from any page the other
        // two are within two positions, so switching tabs never recreates them.
        vpStarhome.setOffscreenPageLimit(2);


        vpStarhome.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {

            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                // Recorded before setTabTextColor because updateStarTabText, called from there,
                // reads currentPosition.
                currentPosition = position;
                setTabTextColor(position);

                // Assumes the host context is MainPageActivity; page 0 reports entering the star
                // tab and any other page reports leaving it.
                if (position == 0 && isAdded()) {
                    ((MainPageActivity) getContext()).trackStarTabIn();

                } else {
                    ((MainPageActivity) getContext()).trackStarTabOut();
                }

            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });
        // Both cases land on the recommend page, which is index 1 when logged in and index 0 for a
        // visitor.
        setCurrentPage();
        // Registered here and removed in onDestroyView; the subscribed handler is
        // GuideLoginSuccessEvent.
        registerEventListener();
    }

    @Override
    protected void loadData() {
        super.loadData();
        //加载一次消息
        if (UserManager.ins().isUserLoggedIn()) {
            // Requests the follow message state once; the result comes back through isShowMsgDot,
            // observed in setupSubscribes.
            mFragmentViewModel.getFollowUserMsg();
        }
    }

    /**
     * 切换页面重新获取绿点显示
     */
    public void getFollowUserMsg() {
        // Refreshes only while the focus page, index 0 in the logged-in layout, is current and
        // exists.
        if (UserManager.ins().isUserLoggedIn() && currentPosition == 0 && mStarFocusFragment != null) {
            ((StarViewModel) mFragmentViewModel).getFollowUserMsg();
        }
    }

    public void refreshDataIfVisible(boolean isAfter) {
        // Index 2 is the found page only in the logged-in layout; a visitor's pager has no index
        // 2, so nothing refreshes for them.
        if (getUserVisibleHint() && vpStarhome != null) {
            if (isAfter && vpStarhome.getCurrentItem() == 2 && mFoundFragment != null) {
                mFoundFragment.refreshData();
            }
        }
    }

    public void setTabTextColor(int position) {
        // Updates the host's bottom star tab first, based on currentPosition.
        updateStarTabText();
        // Highlights the tab for the given page, clears the other two and logs a page event with
        // TrackerUtility and MobclickAgent; for example position 2 when logged in highlights found
        // and logs StarDiscover.
        if (UserManager.ins().isUserLoggedIn()) {
            if (position == 0) {
                toptabviewAttation.onClick(1);
                // Opening the focus page hides its message dot.
                toptabviewAttation.setIvHomeMessageDot(false);
                mTabRecommand.cancleOnclickStatus();
                mTabFound.cancleOnclickStatus();
                TrackerUtility.leaveTrace(mActivity, "StarFocus", "StarFocus");
                MobclickAgent.onEvent(mActivity, "StarFocus");
            } else if (position == 1) {
                mTabRecommand.onClick(2);
                toptabviewAttation.cancleOnclickStatus();
                mTabFound.cancleOnclickStatus();
                TrackerUtility.leaveTrace(mActivity, "StarSquare", "StarSquare");
                MobclickAgent.onEvent(mActivity, "StarSquare");
            } else if (position == 2) {
                mTabFound.onClick(4);
                toptabviewAttation.cancleOnclickStatus();
                mTabRecommand.cancleOnclickStatus();
                TrackerUtility.leaveTrace(mActivity, "StarDiscover", "StarDiscover");
                MobclickAgent.onEvent(mActivity, "StarDiscover");
            }
        } else {
            // For a visitor only index 0, the recommend page, is handled; it is logged as
            // StarSquare, the same as index 1 when logged in.
            if (position == 0) {
                mTabRecommand.onClick(2);
                toptabviewAttation.cancleOnclickStatus();
                mTabFound.cancleOnclickStatus();
                TrackerUtility.leaveTrace(mActivity, "StarSquare", "StarSquare");
                MobclickAgent.onEvent(mActivity, "StarSquare");
            }
        }
    }

    @Override
    protected void setupSubscribes() {
        super.setupSubscribes();
        ((StarViewModel) mFragmentViewModel).isShowMsgDot.observe(this, b -> {
            if (b == null) {
                return;
            }
            toptabviewAttation.setIvHomeMessageDot(b);
        });
    }


    @OnClick({R.id.toptabview_attation, R.id.toptabview_recommend, R.id.toptabview_found, R.id.rl_search, R.id.ll_top})
    public void onViewClicked(View view) {
        // Tab clicks map to pager indexes by login state: recommend is 1 when logged in and 0
        // otherwise, found is 2 or 1, and the focus tab acts only when logged in.
        switch (view.getId()) {
            case R.id.toptabview_attation:
                if (UserManager.ins().isUserLoggedIn()) {
                    vpStarhome.setCurrentItem(0);
                }
                break;
            case R.id.toptabview_recommend:
                // 点击推荐
                if (UserManager.ins().isUserLoggedIn()) {
                    vpStarhome.setCurrentItem(1);
                } else {
                    vpStarhome.setCurrentItem(0);
                }
                break;
            case R.id.toptabview_found:
                // 点击星球
                if (UserManager.ins().isUserLoggedIn()) {
                    vpStarhome.setCurrentItem(2);
                } else {
                    vpStarhome.setCurrentItem(1);
                }
                break;
            case R.id.rl_search:
                searchClick();
                break;
            case R.id.ll_top:
                // Tapping the top bar scrolls the current page back to its top.
                backToContentTop();
                break;
            default:
                break;
        }
    }

    @Override
    protected void onVisibleChanged(boolean isVisible) {
        super.onVisibleChanged(isVisible);
        // Visibility changes are forwarded only to the recommend page.
        if (starCircleFragment != null) {
            starCircleFragment.onVisibleChanged(isVisible);
        }
    }


    /**
     * 设置默认显示的页面
     */
    private void setCurrentPage() {
        if (UserManager.ins().isUserLoggedIn()) {
            vpStarhome.setCurrentItem(1);
        } else {
            vpStarhome.setCurrentItem(0);
        }

    }


    /**
     * 搜索点击事件
     */
    private void searchClick() {
        TrackerUtility.leaveTrace(mActivity, "StarFragment", "SearchClick");
        MobclickAgent.onEvent(mActivity, "SearchClick");
        Intent intent = new Intent(getActivity(), SearchStarActivity.class);
        startActivity(intent);
    }

    public void backToContentTop() {
        // When logged in, the page at currentPosition is scrolled up, found through setToTop; for
        // a visitor the recommend page is scrolled whatever page is current.
        if (UserManager.ins().isUserLoggedIn()) {
            if (currentPosition == 0 && mStarFocusFragment != null) {
                mStarFocusFragment.backToContentTop();
            }

            if (currentPosition == 1 && starCircleFragment != null) {
                starCircleFragment.backToContentTop();
            }

            if (currentPosition == 2 && mFoundFragment != null) {
                mFoundFragment.setToTop();
            }
        } else {
            if (starCircleFragment != null) {
                starCircleFragment.backToContentTop();
            }
        }

    }


    /**
     * 更新消息数量
     */
    public void updateNotifyNum(int num) {
        // Forwards the count only while index 1 is current, which is the recommend page in the
        // logged-in layout.
        if (currentPosition == 1 && starCircleFragment != null) {
            starCircleFragment.updateNotifyNum(num);
        }
    }

    /**
     * 更新星球tab 文本
     */
    public void updateStarTabText() {
        // The count comes from the recommend fragment's getThreadListAfter only at index 0; any
        // other page resets the bottom tab with 0.
        if (currentPosition == 0 && starCircleFragment != null) {
            setStarTabText(starCircleFragment.getThreadListAfter());
        } else {
            setStarTabText(0);
        }
    }

    /***
     * 设置星单tab
     */
    private void setStarTabText(int num) {
        // These views are looked up in the host activity, not in this fragment's layout, so the
        // host must contain them.
        TextView tvStar = mActivity.findViewById(R.id.tv_star);
        ImageView ivTabStar = mActivity.findViewById(R.id.iv_tab_star);
        LottieAnimationView lottieTabStar = mActivity.findViewById(R.id.lottie_tab_star);
        // Three ranges: 10 or more shows the refresh text and icon with the animation hidden, 0
        // shows the star text and animation, and 1 to 9 leaves the tab as it was; e.g. 12 switches
        // to refresh while 5 changes nothing.
        if (num >= 10) {
            tvStar.setText(getResources().getString(R.string.tab_refresh));
            tvStar.setTextColor(getResources().getColor(R.color.black_33));
            ivTabStar.setVisibility(View.VISIBLE);
            ivTabStar.setImageDrawable(getResources().getDrawable(R.drawable.ic_home_refresh));
            lottieTabStar.setVisibility(View.GONE);
        } else if (num == 0) {
            tvStar.setText(getResources().getString(R.string.tab_star));
            tvStar.setTextColor(ContextCompat.getColorStateList(getContext(), R.drawable.tab_text_star));
            tvStar.setSelected(true);
            ivTabStar.setVisibility(View.GONE);
            ivTabStar.setImageDrawable(getResources().getDrawable(R.drawable.star_icon_bg));
            lottieTabStar.setVisibility(View.VISIBLE);
        }
    }

    public void switchFound() {
        // setTabTextColor is called directly so highlighting and tracking run even when the pager
        // is already on that page and ViewPager fires no selection.
        if (UserManager.ins().isUserLoggedIn()) {
            vpStarhome.setCurrentItem(2);
            setTabTextColor(2);
        } else {
            vpStarhome.setCurrentItem(1);
            setTabTextColor(1);
        }
    }

    private class MyAdapter extends FragmentPagerAdapter {
        MyAdapter(FragmentManager childFragmentManager) {
            super(childFragmentManager);
        }


        @Override
        public Fragment getItem(int position) {
            // Pages come straight from mFragments, so its order defines every index used elsewhere
            // in this class.
            return mFragments.get(position);
        }

        @Override
        public int getCount() {
            return mFragments.size();
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Pairs with registerEventListener in initViews.
        removeEventListener();
    }

    public void setViewPagerPosition() {
        isVisitor = true;
    }

    public void routeSelectFocusItem() {
        // Every branch selects index 0, which is the focus page when logged in and the recommend
        // page for a visitor.
        if (vpStarhome != null) {
            if (isVisitor) {
                if (!UserManager.ins().isUserLoggedIn()) {
                    vpStarhome.setCurrentItem(0);
                } else {
                    vpStarhome.setCurrentItem(0);
                }
            } else {
                vpStarhome.setCurrentItem(0);
            }
        }
    }

    /**
     * Runs on the main thread so initViews can touch views; it rebuilds the list, adapter and
     * tabs, so a login adds the focus page in place.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void GuideLoginSuccessEvent(GuideLoginSuccessEvent event) {
        initViews();
    }
}
