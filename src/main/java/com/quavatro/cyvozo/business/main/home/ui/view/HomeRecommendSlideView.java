/*
 * Hosts a tab strip and pager with one recommendation page per tag. Tags come either from the
 * presenter through showTagList, which stores them in the RecommendTagCache singleton, or from
 * that cache on a later markRefreshed. addRecommendViews turns them into page views, and initPager
 * binds those to the pager. Switching pages pauses every page, then refreshes the chosen one and
 * reports it to the cache. For the home_head_recommend type, EventBus CheckedState events show the
 * view or tear all pages down, and ToggleState events show or hide the more button. onViewHidden
 * must run before markRefreshed, because it inflates the layout and creates the presenter.
 */
package com.quavatro.cyvozo.business.main.home.ui.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.ixvivo.starstar.R;
import com.quavatro.cyvozo.business.main.home.model.entity.HomeRecommendTagModel;
import com.quavatro.cyvozo.common.plugin.model.LiveModel;
import com.quavatro.cyvozo.common.widget.ViewPagerTabs;
import com.quavatro.cyvozo.common.widget.ViewParam;
import com.quavatro.cyvozo.common.widget.base.CyvoZoBaseView;
import com.quavatro.cyvozo.logger.IKLog;
import com.quavatro.cyvozo.mechanism.route.DMGT;
import com.quavatro.cyvozo.mechanism.track.codegen.TrackRecommendMoreClick;
import com.quavatro.cyvozo.tracker.Trackers;

import modules.base.common.kit.app.utils.ListUtils;
import app.home.broadcast.RecommendTagCache;
import app.home.recommend.model.CheckedState;
import app.home.recommend.model.ToggleState;
import app.home.presenter.HomeHeadRecommendPresenter;
import app.module.core.business.main.home.recommend.contract.HomeRecommendDataView;
import app.util2.ViewFactory;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;

public class HomeRecommendSlideView extends CyvoZoBaseView implements ViewPagerTabs.PageChangeListener, HomeRecommendDataView {

    public ViewPagerTabs viewPagerTabs;
    public View moreView;
    public ViewPager viewPager;
    /**
     * The pager adapter reads this list directly, so each change is followed by initPager or
     * notifyDataSetChanged.
     */
    public ArrayList<CyvoZoBaseView> tabViews = new ArrayList<>();
    public PagerAdapter pagerAdapter;
    /**
     * Index of the active page; it is changed only in onPageSelected.
     */
    public int currentIndex = 0;
    /**
     * Replaced from ViewParam.type in onViewHidden. It picks the layout, the page class, whether
     * EventBus is used, and how the first page is chosen.
     */
    public String tagType = "home_head_recommend";
    public HomeHeadRecommendPresenter presenter;

    public HomeRecommendSlideView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public HomeRecommendSlideView(Context context) {
        super(context);
    }

    /*
     * 显示直播间推荐列表
     */
    @Override
    public void showLiveList(ArrayList<LiveModel> lives, boolean hasLives) {

    }

    @Override
    public void showTagList(ArrayList<HomeRecommendTagModel> tags) {
        if (ListUtils.isEmpty(tags)) {
            IKLog.i("HomeRecommendSlideView-refreshTags-tags is empty-" + tagType);
            setVisibility(View.GONE);
            return;
        }
        IKLog.i("HomeRecommendSlideView-refreshTags-tags is save-" + tagType);
        // Saved before pages are built, so page titles and later refreshes read these same tags.
        RecommendTagCache.getInstance().saveTags(tags);
        addRecommendViews(tags);
    }

    @Override
    public void markRefreshed() {
        super.markRefreshed();
        IKLog.i("HomeRecommendSlideView-refresh-refresh-" + RecommendTagCache.getInstance().hasTags());
        // Cached tags are reused without a request. With none cached, only the home_head_recommend
        // type asks the presenter, and other types stay as they are.
        if (RecommendTagCache.getInstance().hasTags()) {
            refreshRecommend();
        } else {
            IKLog.i("HomeRecommendSlideView-refresh-初始化tags-" + tagType);
            if ("home_head_recommend".equals(tagType)) {
                presenter.loadRecommend(6, 0, 1, 0);
            }
        }
    }

    public final void addRecommendViews(ArrayList<HomeRecommendTagModel> tags) {
        IKLog.i("HomeRecommendSlideView-addRecommendView-" + tagType);
        // Old pages are dropped first, so hiding on an empty list leaves no stale pages.
        tabViews.clear();
        if (ListUtils.isEmpty(tags)) {
            setVisibility(View.GONE);
            return;
        }
        for (int i = 0; i < tags.size(); i++) {
            HomeRecommendTagModel tag = tags.get(i);
            IKLog.i("HomeRecommendSlideView-addRecommendView-tags name is " + tag.tag_name + "-" + tagType);
            ViewParam param = new ViewParam();
            // HomeHeadRecommendView reads these back as its tagId and tagName in its own
            // onViewHidden.
            param.index = tag.tagid;
            param.title = tag.tag_name;
            FrameLayout view = ViewFactory.createView(getContext(), "home_head_recommend".equals(tagType)
                    ? HomeHeadRecommendView.class : HomeRecommendView.class, param);
            view.setTag(i);
            // 工厂返回的是 FrameLayout，按原始类型加入列表
            ((ArrayList) tabViews).add(view);
        }
        initPager();
    }

    public final void initViews() {
        viewPagerTabs = (ViewPagerTabs) findViewById(R.id.vpt_recommend);
        moreView = findViewById(R.id.ll_more);
        moreView.setOnClickListener(view1 -> onMoreClick(view1));
        viewPager = (ViewPager) findViewById(R.id.vp_recommend);

    }

    private void onMoreClick(View view) {
        // The cache learns the current page before navigating, and the click is then tracked.
        RecommendTagCache.getInstance().onMoreClicked(currentIndex);
        DMGT.x(getContext());
        Trackers.getInstance().sendTrackData(new TrackRecommendMoreClick());
    }

    public final void refreshRecommend() {
        // The head type with pages already built refreshes only the visible page; every other case
        // rebuilds all pages from the cached tags.
        if ("home_head_recommend".equals(tagType) && !ListUtils.isEmpty(tabViews)) {
            selectCurrentView();
        } else {
            addRecommendViews(RecommendTagCache.getInstance().getTags());
        }
    }

    public final void selectCurrentView() {
        // Guards against an index left from a longer tag list. The layout is requested even when
        // no page is refreshed.
        if (tabViews.size() > currentIndex) {
            tabViews.get(currentIndex).markRefreshed();
            RecommendTagCache.getInstance().onTagSelected(currentIndex);
        }
        viewPager.requestLayout();
    }

    @Override
    public void showEmpty() {
        setVisibility(View.GONE);
    }

    @Override
    public void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        // Only the head type registers in onViewHidden, so only it unregisters.
        if (EventBus.getDefault().isRegistered(this) && "home_head_recommend".equals(tagType)) {
            EventBus.getDefault().unregister(this);
        }
    }

    public final void initPager() {
        IKLog.i("HomeRecommendSlideView-initRecommendView-" + tagType);
        // initViews must have run first; otherwise nothing is bound.
        if (viewPager == null || viewPagerTabs == null) {
            IKLog.i("HomeRecommendSlideView-initRecommendView-view is null-" + tagType);
            return;
        }
        // The adapter is built once; later rebuilds only notify it.
        if (pagerAdapter == null) {
            pagerAdapter = new PagerAdapter() {
                @Override
                public void destroyItem(ViewGroup container, int position, Object object) {
                    container.removeView((View) object);
                }

                @Override
                public int getItemPosition(@NonNull Object object) {
                    // Pages no longer in tabViews report POSITION_NONE, so ViewPager destroys them
                    // after notifyDataSetChanged; kept pages report their new index.
                    int index = tabViews.indexOf(object);
                    return index >= 0 ? index : POSITION_NONE;
                }

                @Override
                public int getCount() {
                    return tabViews == null ? 0 : tabViews.size();
                }

                @Override
                public CharSequence getPageTitle(int position) {
                    // Titles come from the cache by position, so its tags must match tabViews in
                    // order.
                    return RecommendTagCache.getInstance().getTitle(position);
                }

                @Override
                public Object instantiateItem(ViewGroup container, int position) {
                    // The page view itself is the key object, and isViewFromObject matches it by
                    // identity.
                    container.addView(tabViews.get(position));
                    return tabViews.get(position);
                }

                @Override
                public void setPrimaryItem(@NonNull ViewGroup container, int position, @NonNull Object object) {
                    super.setPrimaryItem(container, position, object);
                }

                @Override
                public boolean isViewFromObject(View view, Object object) {
                    return view == object;
                }
            };
            viewPager.setAdapter(pagerAdapter);
        } else {
            pagerAdapter.notifyDataSetChanged();
        }
        viewPagerTabs.setSidePadding(10);
        viewPagerTabs.setViewPager(viewPager);
        viewPagerTabs.setOnPageChangeListener(this);
        // The head type keeps its current page; other types open at the cache's initial index.
        viewPager.setCurrentItem("home_head_recommend".equals(tagType) ? currentIndex : RecommendTagCache.getInstance().getInitialIndex());
        selectCurrentView();
        if ("home_two_recommend".equals(tagType)) {
            viewPagerTabs.scrollToTab(RecommendTagCache.getInstance().getInitialIndex());
        }
        IKLog.i("HomeRecommendSlideView-initRecommendView-end-" + tagType);
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

    }

    @Override
    public void onPageSelected(int position) {
        // Every page is paused before the index moves, so the page being left stops its work
        // before the new one refreshes. HomeHeadRecommendView, for example, stops its timer in
        // onPaused.
        stopViews();
        currentIndex = position;
        selectCurrentView();
    }

    @Override
    public void onPageScrollStateChanged(int state) {

    }

    public final void stopViews() {
        if (ListUtils.isEmpty(tabViews)) {
            return;
        }
        for (CyvoZoBaseView view : tabViews) {
            view.onPaused();
        }

    }

    public final void pauseViews() {
        if (ListUtils.isEmpty(tabViews)) {
            return;
        }
        for (CyvoZoBaseView view : tabViews) {
            // Calls onViewDestroy on each page; the CheckedState handler runs this after stopViews
            // when discarding pages.
            view.onViewDestroy();
        }
    }

    @Override
    public void onViewHidden() {
        super.onViewHidden();
        ViewParam param = getViewParam();
        if (null != param) {
            tagType = param.type;
        }
        // The type must be known before the layout is chosen, and the layout must be set before
        // initViews finds its children.
        setContentView("home_head_recommend".equals(tagType) ? R.layout.od : R.layout.oe);
        initViews();
        initPresenter();
        if (!EventBus.getDefault().isRegistered(this)) {
            if ("home_head_recommend".equals(tagType)) {
                EventBus.getDefault().register(this);
            }
        }
    }

    @Override
    public void onPaused() {
        super.onPaused();
        stopViews();
    }

    public void onEventMainThread(CheckedState event) {
        // EventBus delivers onEventMainThread methods on the main thread.
        setVisibility(event.checked ? View.VISIBLE : View.GONE);
        if (event.checked) {
        } else {
            // On false, all pages are paused and destroyed, the list is emptied, and the adapter
            // is notified so the pager drops them. The tag cache is then cleared.
            if (tabViews != null) {
                stopViews();
                pauseViews();
                tabViews.clear();
            }
            if (null != pagerAdapter) {
                pagerAdapter.notifyDataSetChanged();
            }
            RecommendTagCache.getInstance().clear();
        }
    }

    public final void initPresenter() {
        presenter = new HomeHeadRecommendPresenter(this);
    }

    public void onEventMainThread(ToggleState event) {
        // The event can arrive before onViewHidden has found the button.
        if (moreView == null) {
            return;
        }
        moreView.setVisibility(event.enabled ? View.VISIBLE : View.GONE);
    }
}
