/*
 * Shows three leaderboard pages for one star (active, sign-in and level) in a ViewPager under a
 * tabbed header. The "starId" extra, or 0 when it is absent, goes to each fragment's newInstance.
 * The fragments are held in mFragments, and the inner pager adapter serves them in that order.
 * chooseTab(i) is the one place that moves the pager and restyles the header, and both tab clicks
 * and swipes go through it, so the selected page and the highlighted tab stay in step.
 */
package com.pelvonia.amino.star.activty;

import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;
import androidx.viewpager.widget.ViewPager;

import butterknife.BindView;
import butterknife.OnClick;

import com.pelvonia.amino.base.arch.BaseViewModelActivity;
import com.pelvonia.amino.star.fragment.leaderboardFragment.LeaderboardActiveFragment;
import com.pelvonia.amino.star.fragment.leaderboardFragment.LeaderboardLevelFragment;
import com.pelvonia.amino.star.fragment.leaderboardFragment.LeaderboardSignInFragment;
import com.pelvonia.amino.star.viewmodel.leaderboard.LeaderBoardViewModel;
import com.ixvivo.starstar.R;
import com.growingio.android.sdk.autoburry.VdsAgent;

import java.util.ArrayList;

public class LeaderboardActivity extends BaseViewModelActivity<LeaderBoardViewModel> {
    public static final int LEADER_ACTIVE_PAGE = 0x01;
    public static final int LEADER_SIGNIN_PAGE = 0x02;
    public static final int LEADER_LEVEL_PAGE = 0x03;
    @BindView(R.id.tv_active)
    TextView tvActive;
    @BindView(R.id.rl_active)
    RelativeLayout rlActive;
    @BindView(R.id.rl_signin)
    RelativeLayout rlSignin;
    @BindView(R.id.tv_level)
    TextView tvLevel;
    @BindView(R.id.tv_signin)
    TextView tvSignin;
    @BindView(R.id.rl_level)
    RelativeLayout rlLevel;
    @BindView(R.id.rl_leaderboard_top)
    RelativeLayout rlLeaderboardTop;
    @BindView(R.id.vp_leaderboard)
    ViewPager vpLeaderboard;
    @BindView(R.id.v_leader_active)
    ImageView vLeaderActive;
    @BindView(R.id.v_leader_signin)
    ImageView vLeaderSignIn;
    @BindView(R.id.v_leader_level)
    ImageView vLeaderLevel;
    private ArrayList<Fragment> mFragments;
    private LeaderboardActiveFragment leaderboardActiveFragment;
    private LeaderboardSignInFragment leaderboardSignInFragment;
    private LeaderboardLevelFragment leaderboardLevelFragment;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_leaderboard;
    }

    @Override
    protected Class<LeaderBoardViewModel> getViewModelClass() {
        return LeaderBoardViewModel.class;
    }

    @Override
    protected void initImmersionBar() {
        super.initImmersionBar();
        mImmersionBar.statusBarDarkFont(true, 0.2f).init();
        // Pads the toolbar so it sits below the status bar instead of under it.
        mImmersionBar.titleBar(com.luck.picture.lib.R.id.toolbar).init();
    }


    @Override
    protected void initViews() {
        super.initViews();
        // No adapter is set yet, so the pager ignores this setCurrentItem and only the header
        // styling takes effect.
        chooseTab(0);
        mFragments = new ArrayList<>();
        // The same id goes to all three fragments; it is 0 when the launching intent has no
        // "starId".
        int starId = getIntent().getIntExtra("starId", 0);
        leaderboardActiveFragment = LeaderboardActiveFragment.newInstance(starId);
        leaderboardSignInFragment = LeaderboardSignInFragment.newInstance(starId);
        leaderboardLevelFragment = LeaderboardLevelFragment.newInstance(starId);
        // The add order fixes the page positions: 0 is active, 1 is sign-in and 2 is level,
        // matching chooseTab's indices.
        mFragments.add(leaderboardActiveFragment);
        mFragments.add(leaderboardSignInFragment);
        mFragments.add(leaderboardLevelFragment);
        //adapter
        vpLeaderboard.setAdapter(new MyAdapter(getSupportFragmentManager()));
        //当前的缓存页面数
        vpLeaderboard.setOffscreenPageLimit(2);
        // Swipes are mirrored into the header through chooseTab. Its setCurrentItem targets the
        // page that is already selected, so the pager does not fire onPageSelected again and no
        // loop occurs.
        vpLeaderboard.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                // Positions outside 0 to 2 are ignored; with three pages none can occur.
                if (position == 0) {
                    vpLeaderboard.setCurrentItem(0);
                    chooseTab(0);
                } else if (position == 1) {
                    vpLeaderboard.setCurrentItem(1);
                    chooseTab(1);
                } else if (position == 2) {
                    vpLeaderboard.setCurrentItem(2);
                    chooseTab(2);
                }
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });
    }


    /**
     * Index 0 is active with the red_FF5453 header, 1 is sign-in with blue_3c75f2, and 2 is level
     * with yellow_FFA600. The chosen tab gets 19sp white text and a visible indicator. The other
     * two get 14sp white_a80 text with their indicators INVISIBLE, so they keep their space. Any
     * other index changes nothing.
     */
    public void chooseTab(int i) {
        if (i == 0) {
            vpLeaderboard.setCurrentItem(0);
            tvActive.setTextSize(19f);
            tvLevel.setTextSize(14f);
            tvSignin.setTextSize(14f);
            tvActive.setTextColor(getResources().getColor(com.webank.mbank.ocr.R.color.white));
            tvSignin.setTextColor(getResources().getColor(R.color.white_a80));
            tvLevel.setTextColor(getResources().getColor(R.color.white_a80));
            vLeaderActive.setVisibility(View.VISIBLE);
            vLeaderSignIn.setVisibility(View.INVISIBLE);
            vLeaderLevel.setVisibility(View.INVISIBLE);
            rlLeaderboardTop.setBackgroundColor(getResources().getColor(R.color.red_FF5453));
        } else if (i == 1) {
            vpLeaderboard.setCurrentItem(1);
            tvActive.setTextSize(14f);
            tvSignin.setTextSize(19f);
            tvLevel.setTextSize(14f);
            tvActive.setTextColor(getResources().getColor(R.color.white_a80));
            tvSignin.setTextColor(getResources().getColor(com.webank.mbank.ocr.R.color.white));
            tvLevel.setTextColor(getResources().getColor(R.color.white_a80));
            vLeaderActive.setVisibility(View.INVISIBLE);
            vLeaderSignIn.setVisibility(View.VISIBLE);
            vLeaderLevel.setVisibility(View.INVISIBLE);
            rlLeaderboardTop.setBackgroundColor(getResources().getColor(R.color.blue_3c75f2));
        } else if (i == 2) {
            vpLeaderboard.setCurrentItem(2);
            tvActive.setTextSize(14f);
            tvSignin.setTextSize(14f);
            tvLevel.setTextSize(19f);
            tvActive.setTextColor(getResources().getColor(R.color.white_a80));
            tvSignin.setTextColor(getResources().getColor(R.color.white_a80));
            tvLevel.setTextColor(getResources().getColor(com.webank.mbank.ocr.R.color.white));
            vLeaderActive.setVisibility(View.INVISIBLE);
            vLeaderSignIn.setVisibility(View.INVISIBLE);
            vLeaderLevel.setVisibility(View.VISIBLE);
            rlLeaderboardTop.setBackgroundColor(getResources().getColor(R.color.yellow_FFA600));
        }
    }

    @Override
    protected void setupSubscribers() {
        super.setupSubscribers();


    }

    /**
     * The tab rows map to chooseTab indices 0, 1 and 2, and btn_page_back closes the screen. Other
     * ids do nothing.
     */
    @OnClick({R.id.rl_active, R.id.rl_level, R.id.rl_signin, R.id.btn_page_back})
    public void onClick(View view) {
        VdsAgent.onClick(this, view);
        switch (view.getId()) {
            case R.id.rl_active:
                chooseTab(0);
                break;
            case R.id.rl_signin:
                chooseTab(1);
                break;
            case R.id.rl_level:
                chooseTab(2);
                break;
            case R.id.btn_page_back:
                finish();
                break;
        }
    }

    /**
     * FragmentPagerAdapter calls getItem only when the FragmentManager holds no fragment for a
     * position, so the prebuilt instances are handed over the first time each page is needed.
     */
    private class MyAdapter extends FragmentPagerAdapter {

        MyAdapter(@NonNull FragmentManager fm) {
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
}
