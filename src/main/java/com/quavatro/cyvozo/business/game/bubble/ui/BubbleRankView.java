/*
 * Shows the bubble game's ranking as two paged tabs, one for today and one for yesterday. Each
 * page is a RankListView, created once and held in rankViews, whose index matches both the
 * RCatalog ordinal and the pager position. Tab selection calls onShow on the chosen page, and
 * updateRankList routes the presenter's results to a page by that same index. afterInflate must
 * run before the other methods, because it creates rankViews and viewPager.
 */
package com.quavatro.cyvozo.business.game.bubble.ui;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.ixvivo.starstar.R;
import com.quavatro.cyvozo.business.game.bubble.entity.GameBubbleRank;
import com.quavatro.cyvozo.common.widget.CustomBaseViewLinear;
import com.quavatro.cyvozo.common.widget.ViewPagerTabs;

import app.game.bubble.presenter.GameBubbleView;
import app.util2.ViewFactory;

import java.util.ArrayList;
import java.util.List;

public class BubbleRankView extends CustomBaseViewLinear implements ViewPagerTabs.PageChangeListener {

    /**
     * Index 0 holds today's list and index 1 holds yesterday's, matching the RCatalog order.
     */
    public List<RankListView> rankViews;
    public ViewPager viewPager;
    public GameBubbleView presenter;

    public BubbleRankView(Context context) {
        super(context);
    }

    public BubbleRankView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public BubbleRankView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    @Override
    public int getLayoutId() {
        return R.layout.nu;
    }

    @Override
	public void afterInflate() {

        String[] titles = new String[]{getResources().getString(R.string.eg), getResources().getString(R.string.eh)};

        rankViews = new ArrayList<RankListView>();

        RankListView today = (RankListView) ViewFactory.createView(getContext(), RankListView.class, null);
        // The catalog is stored as the ordinal, so page views and pager positions share the
        // numbers 0 and 1.
        today.setCatalog(RCatalog.TODAY.ordinal());
        // Whatever presenter this view holds at inflation is passed on; setPresent later passes a
        // new one to both pages.
        today.setPresent(presenter);
        today.initView();
        rankViews.add(today);

        RankListView yesterday = (RankListView) ViewFactory.createView(getContext(), RankListView.class, null);
        yesterday.setCatalog(RCatalog.YESTERDAY.ordinal());
        yesterday.setPresent(presenter);
        yesterday.initView();
        rankViews.add(yesterday);

        viewPager = (ViewPager) findViewById(R.id.bubble_rank_pager);

        // The adapter shares this list, so the pages it shows are these same two view objects.
        RankPagerAdapter adapter = new RankPagerAdapter(rankViews, titles);
        viewPager.setAdapter(adapter);

        ViewPagerTabs pagerTabs = (ViewPagerTabs) findViewById(R.id.bubble_rank_tab);
        pagerTabs.setSidePadding(20);
        pagerTabs.setViewPager(viewPager);
        // Page changes reach onPageSelected through the tabs.
        pagerTabs.setOnPageChangeListener(this);
    }

    public void refreshCurrentTab() {
        if (rankViews.isEmpty()) {
            return;
        }

        // If today's page is already showing, no page change happens, so onShow is called directly
        // to refresh it.
        if (viewPager.getCurrentItem() != RCatalog.TODAY.ordinal()) {
            viewPager.setCurrentItem(0, false);
        } else {
            rankViews.get(0).onShow();
        }
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

    }

    @Override
    public void onPageSelected(int position) {
        if (rankViews.isEmpty()) {
            return;
        }
        // The position is used directly as an index into rankViews, relying on their shared order.
        rankViews.get(position).onShow();
    }

    @Override
    public void onPageScrollStateChanged(int state) {

    }

    public void updateRankList(int page, List<GameBubbleRank.Rank> ranks, boolean isFirstPage) {
        if (rankViews.isEmpty()) {
            return;
        }

        // The page must be 0 or 1, matching an RCatalog ordinal.
        rankViews.get(page).setRank(ranks, isFirstPage);
    }

    public void setPresent(GameBubbleView presenter) {
        this.presenter = presenter;
        // Pushes the presenter to both existing pages; this needs afterInflate to have already
        // created rankViews.
        for (RankListView view : rankViews) {
            view.setPresent(presenter);
        }
    }

    public enum RCatalog {
        TODAY,
        YESTERDAY
    }

    /**
     * Serves a fixed list of prebuilt views instead of creating pages, so titles must have at
     * least as many entries as rankViews.
     */
    public static final class RankPagerAdapter extends PagerAdapter {
        public final List<RankListView> rankViews;
        public final String[] titles;

        public RankPagerAdapter(List<RankListView> rankViews, String[] titles) {
            this.rankViews = rankViews;
            this.titles = titles;
        }

        @Override
        public int getCount() {
            return rankViews.size();
        }

        @Override
        public CharSequence getPageTitle(int position) {
            return titles[position];
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {

            // Only detaches the view; it stays in rankViews for the next call to instantiateItem.
            container.removeView(rankViews.get(position));
        }

        @NonNull
        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            container.addView(rankViews.get(position));
            // The page object returned is the view itself, which is why isViewFromObject compares
            // by identity.
            return rankViews.get(position);
        }

        @Override
        public boolean isViewFromObject(@NonNull View arg0, @NonNull Object arg1) {
            return arg0 == arg1;
        }
    }
}
