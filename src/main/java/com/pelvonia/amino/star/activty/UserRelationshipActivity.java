/*
 * Shows a user's friends, following and fans lists as pages of a ViewPager, with three text tabs
 * and a pull-to-refresh wrapper. The screen is started with a user id and a requested tab. If that
 * id equals the logged-in user's uid, there are three pages: friends, following and fans.
 * Otherwise the friends page is left out and its tab is hidden. chooseOneBtn turns a position into
 * a tab index, stored in chooseBtn, and colours the tabs to match. The refresh listener uses
 * chooseBtn to decide which fragment reloads, so tab index and page index must not be mixed up.
 */
package com.pelvonia.amino.star.activty;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;
import androidx.viewpager.widget.ViewPager;

import butterknife.BindView;
import butterknife.OnClick;

import com.pelvonia.amino.base.BaseActivity;
import com.pelvonia.amino.base.UserManager;
import com.pelvonia.amino.star.fragment.userRelationshipFragment.RelationAttentionFragment;
import com.pelvonia.amino.star.fragment.userRelationshipFragment.RelationFansFragment;
import com.pelvonia.amino.star.fragment.userRelationshipFragment.RelationFriendsFragment;
import com.pelvonia.amino.util.TrackerUtility;
import com.ixvivo.starstar.R;
import com.growingio.android.sdk.autoburry.VdsAgent;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;

public class UserRelationshipActivity extends BaseActivity {

    @BindView(R.id.vp_relationship_star)
    ViewPager vpRelationshipStar;
    @BindView(R.id.refresh_relationship)
    SmartRefreshLayout refreshRelationship;
    @BindView(R.id.tv_relation_friend)
    TextView tvRelationFriend;
    @BindView(R.id.tv_relation_attention)
    TextView tvRelationAttention;
    @BindView(R.id.tv_relation_fans)
    TextView tvRelationFans;

    /**
     * The id of the user whose relationships are shown; 0 if the intent carried no value.
     */
    private int showUid;
    /**
     * The tab requested by the caller, read from the intent; in initData it selects the starting
     * page.
     */
    private int which;
    private ArrayList<Fragment> mFragments;
    private RelationAttentionFragment relationAttentionFragment;
    private RelationFansFragment relationFansFragment;
    private RelationFriendsFragment relationFriendsFragment;
    /**
     * True only when showUid is the logged-in user's uid; this decides whether a friends page
     * exists, which shifts every page index by one.
     */
    private boolean myPage = false;

    /**
     * The tab index of the current page (0 friends, 1 following, 2 fans), not its page index; the
     * refresh switch reads it.
     */
    private int chooseBtn;

    /**
     * These three tab indexes match the chooseBtn values that the refresh listener switches on.
     */
    public static final int FRIEND = 0;
    public static final int ATTENTION = 1;
    public static final int FANS = 2;


    /**
     * The extra keys must match the ones read in initView, or the screen falls back to user 0 and
     * tab 0.
     */
    public static void start(final Context context, final int showUid , int which){
        Intent starter = new Intent(context, UserRelationshipActivity.class);
        starter.putExtra("showUid", showUid);
        starter.putExtra("which", which);
        context.startActivity(starter);
    }

    @Override
    protected int setLayoutId() {
        return R.layout.activity_user_relationship;
    }

    @Override
    protected void initImmersionBar() {
        super.initImmersionBar();
        mImmersionBar.statusBarDarkFont(true, 0.2f).init();
    }

    @Override
    protected void initView() {
        super.initView();
        mImmersionBar.titleBar(com.luck.picture.lib.R.id.toolbar).init();
        showUid = getIntent().getIntExtra("showUid", 0);
        which = getIntent().getIntExtra("which", 0);


        chooseOneBtn(which);

        // Refresh starts once the header is pulled to 0.8 of its height; load-more is off because
        // only pull-to-refresh is used here.
        refreshRelationship.setHeaderTriggerRate(0.8f);
        refreshRelationship.setEnableLoadMore(false);
        refreshRelationship.setEnableAutoLoadMore(false);
        refreshRelationship.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(RefreshLayout refreshlayout) {
                // chooseBtn 0 calls the friends fragment, which exists only on the user's own
                // page; chooseOneBtn sets chooseBtn to 0 only in that case.
                switch (chooseBtn){
                    case 0:
                        relationFriendsFragment.requestPostData(true);
                        TrackerUtility.leaveTrace(UserRelationshipActivity.this,"RelationFriend","RelationFriend");
                        MobclickAgent.onEvent(UserRelationshipActivity.this,"RelationFriend");
                        break;
                    case 1:
                        relationAttentionFragment.requestPostData(true);
                        TrackerUtility.leaveTrace(UserRelationshipActivity.this,"RelationFollowing","RelationFollowing");
                        MobclickAgent.onEvent(UserRelationshipActivity.this,"RelationFollowing");
                        break;
                    case 2:
                        relationFansFragment.requestPostData(true);
                        TrackerUtility.leaveTrace(UserRelationshipActivity.this,"RelationFans","RelationFans");
                        MobclickAgent.onEvent(UserRelationshipActivity.this,"RelationFans");
                        break;
                    default:
                        break;
                }
            }
        });

        // Swiping the pager calls chooseOneBtn with the new page position, so the tab colours and
        // chooseBtn follow the visible page.
        vpRelationshipStar.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                chooseOneBtn(position);
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });

    }



    @Override
    protected void initData() {
        super.initData();
        myPage = showUid == UserManager.ins().getUid();

        // The list is built in page order: friends only when myPage, then following, then fans;
        // MyAdapter serves pages from this list by index.
        mFragments = new ArrayList<>();

        if (myPage){
            relationFriendsFragment = RelationFriendsFragment.newInstance(showUid, FRIEND);
            mFragments.add(relationFriendsFragment);
        }

        relationAttentionFragment = RelationAttentionFragment.newInstance(showUid, FRIEND);
        relationFansFragment = RelationFansFragment.newInstance(showUid, myPage);
        mFragments.add(relationAttentionFragment);
        mFragments.add(relationFansFragment);

        vpRelationshipStar.setAdapter(new MyAdapter(getSupportFragmentManager()));
        // The pager has at most three pages, so a limit of 2 keeps every page alive alongside the
        // current one.
        vpRelationshipStar.setOffscreenPageLimit(2);

        // Picks the starting page from which. On the user's own page, 1 opens following at page 1,
        // and any other value, FRIEND included, opens fans at page 2. For another user, 0 opens
        // following at page 0 and anything else opens fans at page 1; for example, which = 2 leads
        // to page 1.
        if (showUid == UserManager.ins().getUid()){
            tvRelationFriend.setVisibility(View.VISIBLE);
            if (which == 1){
                vpRelationshipStar.setCurrentItem(1);
            }else {
                vpRelationshipStar.setCurrentItem(2);
            }
        }else {
            tvRelationFriend.setVisibility(View.GONE);
            if (which == 0){
                vpRelationshipStar.setCurrentItem(0);
            }else {
                vpRelationshipStar.setCurrentItem(1);
            }
        }
    }

    @OnClick({R.id.tv_relation_friend, R.id.tv_relation_attention, R.id.tv_relation_fans, R.id.btn_page_relation_back})
    public void onClick(View view) {
        // Passes the click to the VdsAgent hook before handling it.
        VdsAgent.onClick(this, view);
        // With a friends page, each tab's index equals its page index; without one, the following
        // and fans tabs sit at pages 0 and 1, and the hidden friends tab is ignored.
        if (myPage){
            switch (view.getId()){
                case R.id.tv_relation_friend:
                    chooseOneBtn(0);
                    vpRelationshipStar.setCurrentItem(0);
                    break;
                case R.id.tv_relation_attention:
                    chooseOneBtn(1);
                    vpRelationshipStar.setCurrentItem(1);
                    break;
                case R.id.tv_relation_fans:
                    chooseOneBtn(2);
                    vpRelationshipStar.setCurrentItem(2);
                    break;
                case R.id.btn_page_relation_back:
                    finish();
                    break;

            }
        }else {
            switch (view.getId()){
                case R.id.tv_relation_attention:
                    chooseOneBtn(1);
                    vpRelationshipStar.setCurrentItem(0);
                    break;
                case R.id.tv_relation_fans:
                    chooseOneBtn(2);
                    vpRelationshipStar.setCurrentItem(1);
                    break;
                case R.id.btn_page_relation_back:
                    finish();
                    break;
            }

        }
    }

    /**
     * When myPage, position is taken as the tab index itself. Otherwise it is taken as a page
     * index and shifted by one: page 0 becomes following (chooseBtn 1) and page 1 becomes fans
     * (chooseBtn 2). The selected tab gets the plain white colour and the other two get the 30%
     * alpha white.
     */
    public void chooseOneBtn(int position){
        if (myPage){
            switch (position){
                case 0:
                    chooseBtn = 0;
                    tvRelationFriend.setTextColor(getResources().getColor(com.webank.mbank.ocr.R.color.white));
                    tvRelationAttention.setTextColor(getResources().getColor(R.color.white_a30));
                    tvRelationFans.setTextColor(getResources().getColor(R.color.white_a30));
                    break;
                case 1:
                    chooseBtn = 1;
                    tvRelationFriend.setTextColor(getResources().getColor(R.color.white_a30));
                    tvRelationAttention.setTextColor(getResources().getColor(com.webank.mbank.ocr.R.color.white));
                    tvRelationFans.setTextColor(getResources().getColor(R.color.white_a30));
                    break;
                case 2:
                    chooseBtn = 2;
                    tvRelationFriend.setTextColor(getResources().getColor(R.color.white_a30));
                    tvRelationAttention.setTextColor(getResources().getColor(R.color.white_a30));
                    tvRelationFans.setTextColor(getResources().getColor(com.webank.mbank.ocr.R.color.white));
                    break;
            }
        }else {
            switch (position){
                case 0:
                    chooseBtn = 1;
                    tvRelationFriend.setTextColor(getResources().getColor(R.color.white_a30));
                    tvRelationAttention.setTextColor(getResources().getColor(com.webank.mbank.ocr.R.color.white));
                    tvRelationFans.setTextColor(getResources().getColor(R.color.white_a30));
                    break;
                case 1:
                    chooseBtn = 2;
                    tvRelationFriend.setTextColor(getResources().getColor(R.color.white_a30));
                    tvRelationAttention.setTextColor(getResources().getColor(R.color.white_a30));
                    tvRelationFans.setTextColor(getResources().getColor(com.webank.mbank.ocr.R.color.white));
                    break;
            }

        }
    }

    /**
     * Serves fragments straight from mFragments, so the page count is 2 or 3 depending on myPage.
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

    /**
     * Enables or disables pull-to-refresh on the wrapper layout.
     */
    public void isSwipeRefresh(boolean currentRefreshing) {
        refreshRelationship.setEnabled(currentRefreshing);
    }

    public void stopRefresh() {
        // Ends the running refresh so the header collapses.
        refreshRelationship.finishRefresh();
    }
}
