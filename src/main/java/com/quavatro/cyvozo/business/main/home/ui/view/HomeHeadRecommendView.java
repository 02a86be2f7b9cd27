/*
 * Shows up to six recommended live rooms for one tag in a three-column grid and keeps them
 * current. onViewHidden inflates the layout, reads the tag, and builds the list and presenter.
 * After that, markRefreshed asks the presenter for six items, and the presenter answers through
 * showLiveList or showEmpty. showLiveList refills liveList, posts a CheckedState saying whether
 * the section has content, restarts a ten-second timer that calls markRefreshed again, and reports
 * the shown rooms. The timer stops on pause, on detach, on an empty answer, and on an empty list
 * for tag 0.
 */
package com.quavatro.cyvozo.business.main.home.ui.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.ixvivo.starstar.R;
import com.quavatro.cyvozo.photoselector.recyclerview.SafeGridLayoutManager;
import com.quavatro.cyvozo.business.main.home.model.entity.HomeRecommendTagModel;
import com.quavatro.cyvozo.business.main.home.ui.adapter.HomePastViewHeadAdapter;
import com.quavatro.cyvozo.common.plugin.model.LiveModel;
import com.quavatro.cyvozo.common.widget.ViewParam;
import com.quavatro.cyvozo.common.widget.base.CyvoZoBaseView;
import com.quavatro.cyvozo.logger.IKLog;
import com.quavatro.cyvozo.mechanism.track.codegen.TrackHomeRecommendShow;
import com.quavatro.cyvozo.tracker.Trackers;

import modules.base.common.kit.app.utils.ListUtils;
import app.util2.DensityUtils;
import app.home.recommend.model.CheckedState;
import app.home.presenter.HomeHeadRecommendPresenter;
import app.module.core.business.main.home.recommend.contract.HomeRecommendDataView;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.LinkedList;
import java.util.List;
import java.util.concurrent.TimeUnit;

import rx.Observable;
import rx.Subscriber;
import rx.Subscription;

/**
 * 推荐 view
 */
public class HomeHeadRecommendView extends CyvoZoBaseView implements HomeRecommendDataView {

    // 定时刷新
    public Subscription subscription;

    public RecyclerView recyclerView = null;
    public HomePastViewHeadAdapter adapter = null;
    /**
     * Created only in onViewHidden, and markRefreshed uses it with no null check, so onViewHidden
     * must run first.
     */
    public HomeHeadRecommendPresenter presenter;

    public HomeHeadRecommendView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public HomeHeadRecommendView(Context context) {
        super(context);
    }

    /**
     * Handed to the adapter in initRecyclerView. showLiveList clears and refills this same object
     * before notifyDataSetChanged rather than replacing it.
     */
    public LinkedList<LiveModel> liveList = new LinkedList<>();
    /**
     * Comes from ViewParam.index. For tag 0 an empty result hides the whole section through
     * CheckedState(false); for other tags an empty list falls through and shows three
     * placeholders.
     */
    public int tagId = 0;
    public String tagName = "";

    /*
     * 显示直播间推荐列表
     */
    @Override
    public void showLiveList(ArrayList<LiveModel> lives, boolean hasLives) {
        IKLog.e("HomeHeadRecommendView refreshView:tagId=" + tagId + "-size = " + (ListUtils.isEmpty(lives) ? "0" : lives.size()));
        // This early return leaves the previous items in liveList.
        if (tagId == 0 && ListUtils.isEmpty(lives)) {
            stopTimer();
            EventBus.getDefault().post(new CheckedState(false));
            return;
        }
        liveList.clear();
        // padList may append placeholders to lives itself, so for four or five items the list
        // passed to uploadShowTrack below carries them too.
        liveList.addAll(padList(lives));
        IKLog.e("HomeHeadRecommendView refreshView: count = " + adapter.getItemCount());
        adapter.notifyDataSetChanged();
        setVisibility(View.VISIBLE);
        EventBus.getDefault().post(new CheckedState(true));
        startTimer();
        uploadShowTrack(lives);
    }

    // 不足时用占位项补齐，最多取6个
    public final List<LiveModel> padList(ArrayList<LiveModel> lists) {
        // Worked cases: null or empty gives three placeholders; 1 to 3 items are returned
        // untouched; 4 gets two placeholders and 5 gets one, reaching six; 6 is untouched; 7 or
        // more are cut to a subList view of the first six. The 4 and 5 cases append to the
        // caller's list, not to a copy.
        if (ListUtils.isEmpty(lists)) {
            ArrayList<LiveModel> result = new ArrayList<>();
            result.add(new LiveModel(true));
            result.add(new LiveModel(true));
            result.add(new LiveModel(true));
            return result;
        } else if (lists.size() <= 3) {
            return lists;
        } else if (lists.size() <= 4) {
            lists.add(new LiveModel(true));
            lists.add(new LiveModel(true));
            return lists;
        } else if (lists.size() <= 5) {
            lists.add(new LiveModel(true));
            return lists;
        } else if (lists.size() <= 6) {
            return lists;
        } else {
            return lists.subList(0, 6);
        }
    }

    @Override
    public void showTagList(ArrayList<HomeRecommendTagModel> tags) {
    }

    @Override
    public void markRefreshed() {
        super.markRefreshed();
        presenter.loadRecommend(6, tagId, 0, 0);
    }


    @Override
    public void showEmpty() {
        stopTimer();
        // Only tag 0 hides the section; other tags keep their previous items on screen.
        if (tagId == 0) {
            EventBus.getDefault().post(new CheckedState(false));
        }
    }

    @Override
    public void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        stopTimer();
    }

    @Override
    public void onViewHidden() {
        super.onViewHidden();
        // The layout must be set before initRecyclerView looks up recyclerView_past, and tagId
        // must be read before any load uses it.
        setContentView(R.layout.o9);
        ViewParam param = getViewParam();
        if (null != param) {
            tagId = param.index;
            tagName = param.title;
        }
        initRecyclerView();
        initPresenter();
    }

    @Override
    public void onPaused() {
        super.onPaused();
        stopTimer();
    }

    public final void initPresenter() {
        presenter = new HomeHeadRecommendPresenter(this);
    }

    public final void initRecyclerView() {
        recyclerView = (RecyclerView) findViewById(R.id.recyclerView_past);
        recyclerView.setHasFixedSize(true);
        // Half-dp lines, no top spacing, no outer edge, and a bottom line under every row,
        // including the last.
        int dividerSize = DensityUtils.dpToPx(getContext(), 0.5f);
        int edgeColor = getContext().getResources().getColor(R.color.xx);
        recyclerView.addItemDecoration(new HomeHeadRecommendViewDecoration(getContext(), dividerSize, 0, false, true, edgeColor));
        layoutManager = new SafeGridLayoutManager(getContext(), 3);
        // The adapter's view type for a position is used directly as its span width in this
        // three-column grid, and 1 is used when no adapter exists yet.
        layoutManager.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
            @Override
            public int getSpanSize(int position) {
                return getSpanSize3(position);
            }
        });
        recyclerView.setLayoutManager(layoutManager);
        adapter = new HomePastViewHeadAdapter(getContext(), "", "");
        adapter.setHasStableIds(true);
        adapter.setData(liveList);
        recyclerView.setAdapter(adapter);
    }

    public final int getSpanSize3(int position) {
        return adapter == null ? 1 : adapter.getViewType(position);
    }

    public SafeGridLayoutManager layoutManager;

    public final void cancelTimer() {
        // release timer
        if (subscription != null && !subscription.isUnsubscribed()) {
            // The field is cleared only when the subscription was still live. A finished
            // subscription stays in the field until the next startTimer replaces it.
            subscription.unsubscribe();
            subscription = null;
        }
    }

    public void startTimer() {
        stopTimer();
        // With no scheduler given, RxJava's interval first fires after ten seconds and then every
        // ten seconds on its computation scheduler, so markRefreshed runs off the main thread.
        // Errors and completion are ignored.
        subscription = Observable.interval(10L, TimeUnit.SECONDS)
                .subscribe(new Subscriber<Long>() {
                    @Override
                    public void onCompleted() {
                    }

                    @Override
                    public void onError(Throwable e) {
                    }

                    @Override
                    public void onNext(Long aLong) {
                        HomeHeadRecommendView.this.markRefreshed();
                    }
                });
    }

    public void stopTimer() {
        cancelTimer();
    }

    public final void uploadShowTrack(ArrayList<LiveModel> lives) {
        if (ListUtils.isEmpty(lives)) {
            return;
        }
        List<LiveModel> models = lives;
        if (lives.size() > 6) {
            models = lives.subList(0, 6);
        }
        int size = models.size();
        TrackHomeRecommendShow trackData = new TrackHomeRecommendShow();
        List<TrackHomeRecommendShow.Info> infos = new ArrayList<>();
        for (int i = 0; i < size; i++) {
            LiveModel model = models.get(i);
            // Entries without a creator are skipped but still use up their index, so the 1-based
            // pos values can have gaps.
            if (null == model || null == model.creator) {
                IKLog.d("HomeHeadRecommendView uploadShowTrack null == model  || null == model.creator");
            } else {
                TrackHomeRecommendShow.Info info = new TrackHomeRecommendShow.Info();
                info.live_id = model.id;
                info.live_uid = "" + model.creator.id;
                info.pos = "" + (i + 1);
                info.start = model.start;
                info.end = model.end;
                info.stime = model.stime;
                info.etime = model.etime;
                info.room_title = model.room_title;
                info.tagid = "" + tagId;
                info.tag_name = tagName;
                infos.add(info);
            }
        }
        trackData.infos = infos;
        Trackers.getInstance().sendTrackData(trackData);
    }

}
