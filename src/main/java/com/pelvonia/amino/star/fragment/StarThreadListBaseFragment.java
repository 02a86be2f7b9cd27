/*
 * Drives a paged, pull-to-refresh feed of threads in a RecyclerView, as a generic base whose
 * subclasses supply the StarThreadListViewModel. Pages arrive through the view model's
 * starThreadsModel LiveData into onGetThreadList, which replaces the list when the cursor after is
 * 0 and otherwise appends only threads not already shown, then stores the next cursor. Row clicks
 * record clickPosition and send a feed-click track event before opening share, like, profile,
 * detail, audio-room or web screens; like, share, delete and detail results later update the row
 * at that stored index. When scrolling stops, autoPlayVideo starts the media view nearest the
 * screen centre, and the EventBus handlers live from onCreate to onDestroy.
 */
package com.pelvonia.amino.star.fragment;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Rect;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.core.content.ContextCompat;
import androidx.lifecycle.ViewModelProviders;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.SimpleItemAnimator;

import butterknife.BindView;

import com.pelvonia.amino.base.UserManager;
import com.pelvonia.amino.base.arch.BaseViewModelFactory;
import com.pelvonia.amino.base.arch.BaseViewModelFragment;
import com.pelvonia.amino.base.ui.toast.HqToastUtils;
import com.pelvonia.amino.base.utils.BtnClickUtils;
import com.pelvonia.amino.base.utils.DisplayUtil;
import com.pelvonia.amino.base.utils.DoubleClickBackToContentTopListener;
import com.pelvonia.amino.base.utils.collection.CollectionUtils;
import com.pelvonia.amino.mainpage.MainPageActivity;
import com.pelvonia.amino.mainpage.view.EvaluateDialog;
import com.pelvonia.amino.mine.activity.PersonalInfoActivity;
import com.pelvonia.amino.star.activty.ThreadDetailActivity;
import com.pelvonia.amino.star.adapter.threadList.StarThreadListAdapter;
import com.pelvonia.amino.star.dialog.AnimationDialogManager;
import com.pelvonia.amino.star.event.CancleSuperLikeEvent;
import com.pelvonia.amino.star.event.ShareClickEvent;
import com.pelvonia.amino.star.event.UpdateStarThreadTagEvent;
import com.pelvonia.amino.star.model.ExpModel;
import com.pelvonia.amino.star.model.VideoModel;
import com.pelvonia.amino.star.model.starMainPartModel.HotCommentsBean;
import com.pelvonia.amino.star.model.starMainPartModel.StarNewThreadsModel;
import com.pelvonia.amino.star.model.starMainPartModel.StarThreadsDetailModel;
import com.pelvonia.amino.star.utils.ExperimentManager;
import com.pelvonia.amino.star.utils.ShareManager;
import com.pelvonia.amino.star.utils.ThreadListItemDecoration;
import com.pelvonia.amino.star.utils.superLike.SuperLikeManager;
import com.pelvonia.amino.star.view.RecordPlayManager;
import com.pelvonia.amino.star.view.RecordPlayView;
import com.pelvonia.amino.star.view.ShareWindow;
import com.pelvonia.amino.star.viewmodel.ShareViewModel;
import com.pelvonia.amino.star.viewmodel.StarTagDialogViewModel;
import com.pelvonia.amino.star.viewmodel.StarThreadListViewModel;
import com.pelvonia.amino.util.FastScrollLinearLayoutManager;
import com.pelvonia.amino.util.TrackerUtility;
import com.pelvonia.amino.util.storage.StarPrefUtil;
import com.pelvonia.amino.util.track.Model.TrackDataFeedClicked;
import com.pelvonia.amino.util.track.Trackers;
import com.pelvonia.amino.video.PlayerViewManager;
import com.pelvonia.amino.video.VideoPlayerView;
import com.pelvonia.amino.webkit.WebActivity;
import com.pelvonia.amino.webkit.WebKitParam;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.ixvivo.starstar.R;
import com.quavatro.cyvozo.business.audio.audience.ui.AudioRoomActivity;
import com.quavatro.cyvozo.common.plugin.model.FromEntityConfig;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.umeng.analytics.MobclickAgent;
import com.umeng.socialize.UMShareAPI;

import java.util.Iterator;
import java.util.List;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * 星圈帖子列表
 */
public abstract class StarThreadListBaseFragment<M extends StarThreadListViewModel> extends BaseViewModelFragment<M>
        implements BaseQuickAdapter.OnItemChildClickListener, BaseQuickAdapter.OnItemChildLongClickListener,
        DoubleClickBackToContentTopListener.IBackToContentTopView {
    @BindView(com.luck.picture.lib.R.id.recyclerView)
    public RecyclerView recyclerView;
    @BindView(R.id.refresh_layout)
    public SmartRefreshLayout refreshLayout;
    public static final int REQUEST_ARTICLE_DETAIL = 102;

    /**
     * Created in initViews; autoPlayVideo returns early while it is still null, so it must not run
     * before views are set up.
     */
    public FastScrollLinearLayoutManager mLayoutManager;
    /**
     * Built with the page value so rows can render per feed type; every click, like and result
     * handler reads and rewrites items held here.
     */
    protected StarThreadListAdapter mAdapter;
    protected ShareViewModel shareViewModel;
    private ShareManager shareManager;
    private ShareWindow shareWindow;
    private SuperLikeManager superLikeManager;
    /**
     * Selects the feed kind and drives every per-page mapping below (tab key, share origin, detail
     * source, recommend origin, star-entry check); read from the "page" argument and 0 when
     * absent.
     */
    protected int page;//内容列表type
    /**
     * Index of the row last clicked. Asynchronous results (like success, share success, delete,
     * detail activity result) all act on whatever item sits at this index when they arrive.
     */
    private int clickPosition;
    private AnimationDialogManager animationDialogManager;
    @BindView(R.id.layout_root)
    public View rootLayout;
    /**
     * Raised by each successful thread like and lowered by autoPlayVideo as it clears marked rows
     * that are out of view, so that scan only runs while some rows still carry a mark.
     */
    private int likeCounter = 0; //点赞动画的计数器
    /**
     * One scratch Rect reused by every getGlobalVisibleRect call in autoPlayVideo; each call
     * overwrites it, so its value is only meaningful right after the call that filled it.
     */
    private Rect rect = new Rect();

    @BindView(R.id.rl_empty)
    public View rlEmpty;
    /**
     * Colour passed to the detail screen through the model; falls back to a fixed red resource
     * when the argument is missing or 0.
     */
    protected int starMainColor;

    /**
     * Built on first need and reused for later prompts.
     */
    private EvaluateDialog mEvaluateDialog;
    private int offset = 2;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
            // Missing arguments leave page at 0, which the mappings treat as the first feed kind.
            page = getArguments().getInt("page", 0);
            starMainColor = getArguments().getInt("main_color", 0);
        }
        if (starMainColor == 0) {
            starMainColor = ContextCompat.getColor(mActivity, R.color.red_FF6159);
        }
        // Subscribes this fragment to the @Subscribe handlers; paired with removeEventListener in
        // onDestroy.
        registerEventListener();
    }

    @Override
    protected void initViews() {
        super.initViews();
        mLayoutManager = new FastScrollLinearLayoutManager(mActivity);
        animationDialogManager = new AnimationDialogManager();
        superLikeManager = new SuperLikeManager(mActivity);
        recyclerView.setLayoutManager(mLayoutManager);
        // Page 7 gets a decoration built with one extra argument; all other pages share the
        // three-argument form.
        if (page == 7) {
            recyclerView.addItemDecoration(new ThreadListItemDecoration(getContext(), 1, 10, 1));
        } else {
            recyclerView.addItemDecoration(new ThreadListItemDecoration(getContext(), 1, 10));
        }
        mAdapter = new StarThreadListAdapter(page);
        recyclerView.setAdapter(mAdapter);
        ((SimpleItemAnimator) recyclerView.getItemAnimator()).setSupportsChangeAnimations(false);
        mAdapter.setOnItemChildClickListener(this);
        mAdapter.setOnItemChildLongClickListener(this);
        // Subclass hooks run first, then the base reacts: idle triggers media autoplay and a drag
        // cancels a pending super-like long press.
        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(@NonNull RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                StarThreadListBaseFragment.this.onScrolled(recyclerView, dx, dy);
            }

            @Override
            public void onScrollStateChanged(@NonNull RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
                StarThreadListBaseFragment.this.onScrollStateChanged(recyclerView, newState);
                switch (newState) {
                    //停止滚动相关视频,就自动播放
                    case RecyclerView.SCROLL_STATE_IDLE:
                        autoPlayVideo(recyclerView);
                        break;
                    case RecyclerView.SCROLL_STATE_DRAGGING:
                        cancleSuperLike();
                        break;
                }
            }
        });
        if (refreshLayout != null) {
            //触发下拉刷新比例
            refreshLayout.setHeaderTriggerRate(0.6f);
            // The lambda parameter shadows the field; it routes the pull gesture to pullToRefresh,
            // which resets the paging cursor before loading.
            refreshLayout.setOnRefreshListener(refreshLayout -> pullToRefresh());
            // Paging is left to the adapter's own load-more, so the refresh layout only handles
            // pull-down.
            refreshLayout.setEnableLoadMore(false);
            refreshLayout.setEnableAutoLoadMore(false);
        }
        mAdapter.setEnableLoadMore(true);
        // With a preload number of 5 the adapter asks for the next page when the user is within
        // five rows of the end, not only at the last row.
        mAdapter.setPreLoadNumber(5);
        mAdapter.setOnLoadMoreListener(() -> pullToLoadMore(), recyclerView);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void CancleSuperLikeEvent(CancleSuperLikeEvent cancleSuperLikeEvent) {
        cancleSuperLike();
    }


    /**
     * 帖子列表自动播放逻辑(音频在离开画面后会自动停止)
     */
    public void autoPlayVideo(RecyclerView recyclerView) {
        if (recyclerView == null || mLayoutManager == null) return;
        int firstPos = mLayoutManager.findFirstVisibleItemPosition();
        int lastPos = mLayoutManager.findLastVisibleItemPosition();
        // Guards against the layout manager reporting no visible items, where both positions can
        // be -1 or inverted.
        if (!(firstPos <= lastPos)) return;
        int screenHeight = DisplayUtil.getScreenHeight(mActivity);
        //上下滑动过程中点赞动画取消
        if (likeCounter > 0) {
            int size = mAdapter.getData().size();
            for (int i = 0; i < size; i++) {
                // Only data indexes from firstPos-1 to lastPos-1 count as visible here; marks on
                // those rows are kept and every other marked row is reset and redrawn.
                if (i >= firstPos - 1 && i <= lastPos - 1) continue;
                if (mAdapter.getData().get(i).shareIcon != 0) {
                    mAdapter.getData().get(i).shareIcon = 0;
                    mAdapter.refreshNotifyItemChanged(i);
                    likeCounter--;
                    if (lastPos < 1) break;
                }
            }
        }

        //屏幕中心的y轴坐标
        int center = screenHeight / 2;
        VideoPlayerView videoToPlay = null;
        RecordPlayView audioToPlay = null;
        //兼容了音频数据的播放, 判断原则为截屏Rect的y 轴方向中心点在离屏幕中心四分之一屏高的范围内
        VideoPlayerView startPlayView = PlayerViewManager.getInstance().getCurrentPlayerView();
        //已不可见的视频不再播放
        if (startPlayView != null && !startPlayView.getGlobalVisibleRect(rect)) {
            if (startPlayView.isReadyOrPlay())
                startPlayView.release();
        }

        RecordPlayView starPlayView = RecordPlayManager.instance().getCurrentVideoPlayer();
        //不播放了
        if (starPlayView != null && !starPlayView.getGlobalVisibleRect(rect)) {
            if (starPlayView.isPlaying())
                starPlayView.release();
        }

        // Scans visible rows in order and keeps the last qualifying one, so a lower row in the
        // window overrides a higher one; choosing a video clears any audio choice and vice versa,
        // so only one kind can start.
        for (int i = firstPos; i <= lastPos; i++) {
            View childView = mLayoutManager.findViewByPosition(i);
            if (childView == null) continue;

            // A row is checked for a video player first and for an audio record view only when it
            // has none.
            View video = childView.findViewById(R.id.player_thread_list_item_video);
            if (video == null) {
                video = childView.findViewById(R.id.record_play_view);
            }

            if (video == null) continue;

            if (video.getGlobalVisibleRect(rect)) {
                int abs = Math.abs(center - (rect.top + (rect.bottom - rect.top) / 2));

                if (abs <= center / 2) {
                    if (video instanceof VideoPlayerView) {
                        videoToPlay = (VideoPlayerView) video;
                        audioToPlay = null;
                    } else if (video instanceof RecordPlayView) {
                        videoToPlay = null;
                        audioToPlay = (RecordPlayView) video;
                    }
                }
            }
        }

        if (videoToPlay != null) {
            // Skipped when the chosen player is already preparing or playing, so repeated idle
            // events do not restart it.
            if (!videoToPlay.isReadyOrPlay())
                videoToPlay.startOrPausePlay(false);
        }

        // A stored 1 always allows audio autoplay, -1 defers to the feed experiment flag, and any
        // other value turns it off; video autoplay has no such switch.
        int autoPlayAudio = StarPrefUtil.getAutoPlayAudio();
        boolean isAudioAutoPlay = autoPlayAudio == 1 || (autoPlayAudio == -1 && ExperimentManager.getInstance().isFeedAutoPlayAudio()); //音频自动播放实验

        if (audioToPlay != null) {
            if (!audioToPlay.isPlaying() && isAudioAutoPlay)
                audioToPlay.starPlay();
        }
    }

    @Override
    public void pullToRefresh() {
        if (mFragmentViewModel == null) return;
        ((StarThreadListViewModel) mFragmentViewModel).after = 0;
        offset = 2;
        super.pullToRefresh();
    }

    @Override
    protected void setupSubscribes() {
        super.setupSubscribes();
        // The list observers are attached only when the view model is a StarThreadListViewModel;
        // the share observers below are attached in every case.
        if (mFragmentViewModel instanceof StarThreadListViewModel) {
            ((StarThreadListViewModel) mFragmentViewModel).starThreadsModel.observe(this, this::onGetThreadList);
            ((StarThreadListViewModel) mFragmentViewModel).showEmptyView.observe(this, result -> {
                showEmptyView();
            });
            ((StarThreadListViewModel) mFragmentViewModel).likeExpModel.observe(this, model -> {
                // One LiveData carries both thread and comment like results; the view model's
                // isLikeComment flag, set by the last likeThreadOrComment call, decides which row
                // part to update.
                if (((StarThreadListViewModel) mFragmentViewModel).isLikeComment) {
                    onLikeCommentSuccess(model);
                } else {
                    onLikeThreadSuccess(model);
                }
            });
        }

        //分享
        shareWindow = new ShareWindow(getActivity());
        shareWindow.setShareWindowListener(new ShareWindow.IShareWindowListener() {
            @Override
            public void onShareSuccess() {
                // The share target is the row at clickPosition; it gets the login type as its
                // share mark and one more share, then redraws.
                if (mAdapter != null) {
                    StarThreadsDetailModel model = mAdapter.getItem(clickPosition);
                    if (model == null) {
                        return;
                    }
                    model.shareIcon = StarPrefUtil.getLoginType();
                    model.shareCount++;
                    mAdapter.refreshNotifyItemChanged(clickPosition);
                }
            }

            @Override
            public void onCollectedOrNot(boolean isCollected) {
            }
        });
        shareViewModel = ViewModelProviders.of(this, BaseViewModelFactory.getInstance(this)).get(ShareViewModel.class);
        StarTagDialogViewModel viewModel = ViewModelProviders.of(this, BaseViewModelFactory.getInstance(this)).get(StarTagDialogViewModel.class);
        // Star feeds (page 3 or 4) also pass the tag dialog view model to the share window; other
        // feeds use the two-argument setup.
        if (isStarEntry()) {
            shareWindow.setupSubscribes(this, shareViewModel, viewModel);
        } else {
            shareWindow.setupSubscribes(this, shareViewModel);
        }

        shareManager = new ShareManager();
        shareManager.setupSubscribes(mActivity, this, shareViewModel);

        //删除成功
        shareViewModel.deleteThreadSuccess.observe(this, ret -> {
            // Removes the row recorded by the last click, so the delete must have started from
            // that row's share window.
            mAdapter.remove(clickPosition);
            HqToastUtils.showToast(R.string.delete_success);
        });

        //置顶成功
        shareViewModel.stickiedOrNot.observe(this, isStickied -> {
            if (isStickied == null)
                return;
            // Sticky changes reorder the feed, so the cursor is reset and the first page reloaded,
            // which replaces the list in onGetThreadList.
            shareWindow.updateStickyStatus(isStickied == Boolean.TRUE ? 1 : 0);
            HqToastUtils.showToast(isStickied == Boolean.TRUE ? R.string.stick_success : R.string.unstick_success);
            ((StarThreadListViewModel) mFragmentViewModel).after = 0;
            loadData();
        });

        //高亮成功
        shareViewModel.highlightedOrNot.observe(this, isHighlighted -> {
            if (isHighlighted == null)
                return;
            shareWindow.updateHighlightStatus(isHighlighted == Boolean.TRUE ? 1 : 0);
            HqToastUtils.showToast(isHighlighted == Boolean.TRUE ? R.string.highlight_success : R.string.cancel_highlight_success);
            ((StarThreadListViewModel) mFragmentViewModel).after = 0;
            loadData();
        });

        //分享成功
        shareViewModel.shareDetailResult.observe(this, model -> {
            if (model == null || model.getAction_exp() == null)
                return;
            // Picks the plain success text when the action earned 0 experience and the
            // experience-suffixed text otherwise.
            String shareText = model.getAction_exp().getExp() == 0 ? "分享成功！" : "分享成功！经验值";
            animationDialogManager.showExperienceDialog(mActivity, shareText, model.getAction_exp(), null, isStarEntry());
        });
    }

    /**
     * Removes from list1, in place, every item whose non-zero threadId also appears in list2, and
     * returns list1 itself; items with threadId 0 are never treated as duplicates. An empty or
     * null list2 leaves list1 untouched. Example: new page ids [5, 7, 9] against shown [9, 11]
     * becomes [5, 7].
     */
    private List<StarThreadsDetailModel> getDiffrent(List<StarThreadsDetailModel> list1, List<StarThreadsDetailModel> list2) {
        if (CollectionUtils.isEmpty(list2)) {
            return list1;
        }
        Iterator<StarThreadsDetailModel> iterator = list1.iterator();
        while (iterator.hasNext()) {
            StarThreadsDetailModel model1 = iterator.next();
            for (StarThreadsDetailModel model2 : list2) {
                if (model2.threadId == model1.threadId && model2.threadId != 0) {
                    iterator.remove();
                    break;
                }
            }
        }
        return list1;
    }

    /**
     * 推荐流在曝光或者点击后必须上报给服务器
     */
    private void traceItemExposure(StarThreadsDetailModel model, int clickPositionAtAdapter) {
        String tabKey;
        if (page == 0) {
            tabKey = "SquareFeedPage";
        } else if (page == 1) {
            tabKey = "PersonalMainPage";
        } else if (page == 2) {
            tabKey = "SquareFollowPage";
        } else if (page == 3) {
            tabKey = "StarFeedPage";
        } else if (page == 4) {
            tabKey = "StarSelectionPage";
        } else if (page == 5) {
            tabKey = "FavoritePage";
        } else if (page == 6) {
            tabKey = "SearchStarPage";
        } else
            tabKey = "";

        TrackDataFeedClicked dataFeedClicked = new TrackDataFeedClicked();
        dataFeedClicked.setTab_key(tabKey);
        dataFeedClicked.thread_id = String.valueOf(model.threadId);
        dataFeedClicked.thread_uid = String.valueOf(model.uid);
        // The adapter position is sent unchanged.
        dataFeedClicked.pos = String.valueOf(clickPositionAtAdapter);//position需要在adapter中的位置
        dataFeedClicked.thread_type = String.valueOf(model.type);
        dataFeedClicked.token = model.recommendToken;

        Trackers.sendTrackData(dataFeedClicked);
    }

    public void cancleSuperLike() {
        if (superLikeManager != null) {
            superLikeManager.cancleSuperLikeLongClick();
        }
    }


    @Override
    public boolean onItemChildLongClick(BaseQuickAdapter adapter, View view, int position) {
        if (view.getId() == R.id.rl_thread_list_item_like) {
            superLikeManager.longClickShowSuperLike(view);
        }
        return false;
    }

    @Override
    public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
        // Clicks that BtnClickUtils reports as a fast repeat, with 100 passed as the interval, are
        // dropped before any state changes.
        if (BtnClickUtils.isFastDoubleClick(100)) return;
        StarThreadsDetailModel model = (StarThreadsDetailModel) mAdapter.getItem(position);
        if (model == null) {
            return;
        }
        // Stored before anything else so that every later asynchronous result refers back to this
        // row.
        clickPosition = position;
        //推荐流在曝光或者点击后必须上报给服务器
        traceItemExposure(model, position);
        switch (view.getId()) {
            case R.id.rl_thread_list_item_more:  //点击更多
                // The "more" menu tags its origin by page: 9 for page 1, 10 for page 6, 2 for
                // pages 3 and 4, and 4 for all others; the plain share button always uses 0.
                int shareFrom = 0;
                if (page == 1) {
                    shareFrom = 9;
                } else if (page == 6) {
                    shareFrom = 10;
                } else if (page == 3 || page == 4) {
                    shareFrom = 2;
                } else {
                    shareFrom = 4;
                }
                shareWindow.startShare(shareFrom, model, "thread", getRecommendFrom(), isStarEntry());
                break;
            case R.id.rl_thread_list_item_like: //点击赞
            case R.id.tv_thread_list_item_like:
                //点赞动画显示
                superLikeManager.showSuperLike(view);
                //点赞过不可重复
                if (model.hasLike)
                    return;
                if (UserManager.ins().isUserLoggedIn()) {
                    // The row is marked with the login type so autoPlayVideo can later clear it; a
                    // login type of 0 is stored as 3 so the mark stays non-zero.
                    if (StarPrefUtil.getLoginType() == 0) {
                        model.shareIcon = 3;
                    } else {
                        model.shareIcon = StarPrefUtil.getLoginType();
                    }
                    ((StarThreadListViewModel) mFragmentViewModel).likeThreadOrComment(model.starId, model.threadId, getRecommendFrom(), model.recommendToken, false);
                    TrackerUtility.leaveTrace(getActivity(), "PraiseClick", "PraiseClick");
                    MobclickAgent.onEvent(getActivity(), "PraiseClick");
                } else {
                    //本地逻辑(游客)
                    model.likeCount++;
                    model.hasLike = true;
                    model.likeAnimatePath = "likelike.zip";
                    mAdapter.refreshNotifyItemChanged(clickPosition);
                }
                if (mActivity instanceof MainPageActivity) {
                    ((MainPageActivity) mActivity).showNotificationIfRequest();
                }
                break;
            case R.id.rl_thread_list_item_share:  //分享点击
            case R.id.tv_thread_list_item_share:
                shareWindow.startShare(0, model, "thread", getRecommendFrom(), isStarEntry());
                break;
            case R.id.item_thread_list_container:
            case R.id.layout_thread_list_item_media_wrapper:
            case R.id.container_thread_list_item_title: // 主体内容部分点击
            case R.id.group_thread_list_item_title:
            case R.id.tv_thread_list_item_title:
            case R.id.tv_thread_list_item_content:
                jumpToThreadDetail(adapter, position, model, false);
                break;
            case R.id.group_thread_list_hot_view:   //热评点击
                jumpToThreadDetail(adapter, position, model, true);
                break;
            case R.id.group_thread_list_hot_view_like:
                // Only the first hot comment can be liked from the list.
                if (model.hotComments.get(0).hotHasLike) {
                    return;
                }
                if (UserManager.ins().isUserLoggedIn()) {
                    HotCommentsBean hotCommentsBean = model.hotComments.get(0);
                    if (hotCommentsBean == null) {
                        return;
                    }
                    if (!hotCommentsBean.hotHasLike) {
                        ((StarThreadListViewModel) mFragmentViewModel).likeThreadOrComment(model.starId, hotCommentsBean.commentId, -1, "", true);
                    }
                } else {
                    model.hotComments.get(0).hotLikeCount++;
                    model.hotComments.get(0).hotHasLike = true;
                    model.hotComments.get(0).hotLikeAnimatePath = "likelike.zip";
                    mAdapter.refreshNotifyItemChanged(clickPosition);
                }
                break;
            case R.id.iv_thread_list_item_hot_view_avatar:
            case R.id.tv_thread_list_item_hot_view_hot_star_name:
                //是否是个人中心页
                if (mActivity instanceof PersonalInfoActivity) {
                    return;
                }
                PersonalInfoActivity.start(mActivity, model.hotComments.get(0).uid);
                break;
            case R.id.iv_thread_list_item_avatar:
                if (mActivity instanceof PersonalInfoActivity) {
                    return;
                }
                PersonalInfoActivity.start(mActivity, model.uid);
                break;
            case R.id.tv_thread_list_item_comment:
                jumpToThreadDetail(adapter, position, model, true);
                break;
            case R.id.layout_circle_audio:
                // The audio room opens only when the row has a room with a non-empty live id.
                if (model.roomModel != null && !TextUtils.isEmpty(model.roomModel.live_id)) {
                    AudioRoomActivity.start(getActivity(), model.roomModel.live_id, FromEntityConfig.INSTANCE.getStar_circle_item_btn(), UserManager.ins().getUid());
                }
                break;
            case R.id.tv_thread_list_item_video_title:
                VideoModel videoModel = model.video;
                // Only external-link videos react to a title tap, and the web page opens only when
                // a link is present; a missing title simply leaves the page title unset.
                if (videoModel.isExternalLink()) {
                    WebKitParam webKitParam = new WebKitParam();
                    if (!TextUtils.isEmpty(videoModel.getTitle()))
                        webKitParam.setTitle(videoModel.getTitle());
                    if (!TextUtils.isEmpty(videoModel.getHref())) {
                        webKitParam.setUrl(videoModel.getHref());
                        WebActivity.openLink(getActivity(), webKitParam, false);
                    }
                }
                break;
        }
    }

    /**
     * Maps the page to a source code for the detail screen, with 5 for any page not listed, and
     * passes the row's colour and whether to open with the keyboard. The result comes back through
     * onActivityResult under REQUEST_ARTICLE_DETAIL.
     */
    private void jumpToThreadDetail(BaseQuickAdapter adapter, int position, StarThreadsDetailModel model, boolean isShowKeyboard) {
        int source;
        if (page == 0) {
            //广场推荐
            source = 1;
        } else if (page == 2) {
            //广场关注
            source = 6;
        } else if (page == 1) {
            source = 2;
        } else if (page == 3) {
            source = 7;
        } else if (page == 4) {
            source = 8;
        } else if (page == 6) {
            source = 9;
        } else {
            source = 5;
        }
        model.mainColor = starMainColor;
        model.isFromClickComment = isShowKeyboard;
        ThreadDetailActivity.startMe(this, model, REQUEST_ARTICLE_DETAIL, model.threadId, source);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void ShareClickEvent(ShareClickEvent shareClickEvent) {
        if (shareClickEvent == null) {
            return;
        }
        if (shareClickEvent.isShareSuccess) {
            mAdapter.notifyDataSetChanged();
        } else {
            if (shareManager != null && shareClickEvent.isFromFeed && getUserVisibleHint()) {
                shareManager.startShare(shareClickEvent.shareTarget, shareClickEvent.starId, shareClickEvent.threadId, shareClickEvent.from, getRecommendFrom(), shareClickEvent.recommendToken);
            }
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onUpdateStarThreadTagEvent(UpdateStarThreadTagEvent event) {
        if (event == null || mAdapter == null) {
            return;
        }
        List<StarThreadsDetailModel> list = mAdapter.getData();
        if (CollectionUtils.isEmpty(list)) {
            return;
        }
        try {
            for (int index = 0; index < list.size(); index++) {
                if (list.get(index).threadId == event.threadId) {
                    list.get(index).channel = event.channel;
                    list.get(index).channelId = event.channelId;
                    mAdapter.notifyItemChanged(index);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // The share SDK also receives the result so its share flows can finish.
        UMShareAPI.get(mActivity).onActivityResult(requestCode, resultCode, data);
        if (requestCode == REQUEST_ARTICLE_DETAIL && resultCode == Activity.RESULT_OK) {
            // Skips the update when the list is empty or clickPosition no longer points at a row,
            // such as after the list was reloaded.
            if (null == mAdapter || CollectionUtils.isEmpty(mAdapter.getData())
                    || clickPosition >= mAdapter.getData().size() || mAdapter.getData().get(clickPosition) == null) {
                return;
            }
            // A deleted thread removes the row; otherwise the returned favourite, like, comment,
            // share and relation values overwrite the row, with most missing extras becoming 0 and
            // a missing like count keeping the old value.
            boolean isDeleteThread = data.getBooleanExtra("isDeleteThread", false);
            if (isDeleteThread) {
                mAdapter.remove(clickPosition);
            } else {
                StarThreadsDetailModel model = (StarThreadsDetailModel) mAdapter.getData().get(clickPosition);
                boolean isLike = data.getBooleanExtra("islike", false);
                model.isFavorite = data.getIntExtra("isFavourite", 0);
                if (isLike) {
                    model.hasLike = true;
                    model.likeCount = data.getIntExtra("likeCount", model.likeCount);
                }
                model.commentCount = data.getIntExtra("commentCount", 0);
                model.shareCount = data.getIntExtra("shareCount", 0);
                model.relation = data.getIntExtra("relation", 0);
                mAdapter.refreshNotifyItemChanged(clickPosition);
            }
        }
    }

    @Override
    public void onStop() {
        super.onStop();
        if (animationDialogManager != null) {
            // Stops any running animation dialog when the fragment leaves the screen.
            animationDialogManager.stopDialog();
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        removeEventListener();
    }

    @Override
    public void backToContentTop() {
        if (recyclerView != null) {
            recyclerView.scrollToPosition(0);
            if (refreshLayout != null) {
                refreshLayout.autoRefresh();
            }
        }
    }

    @Override
    public void normalClick(View view) {
        if (recyclerView != null) {
            recyclerView.scrollToPosition(0);
        }
    }

    protected void showEmptyView() {
        // The shared player is released first so no video keeps playing behind the empty view.
        PlayerViewManager.getInstance().releasePlayer(mActivity);
        // The list is hidden and cleared only when the empty view is bound; without it the list
        // stays as it is.
        if (rlEmpty != null) {
            rlEmpty.setVisibility(View.VISIBLE);
            recyclerView.setVisibility(View.GONE);
            mAdapter.setNewData(null);
        }
    }

    private void onGetThreadList(StarNewThreadsModel list) {
        // The subclass hook runs first, even when the result is null.
        onLoadThreadsComplete(list);
        if (refreshLayout != null) {
            refreshLayout.finishRefresh();
            refreshLayout.finishLoadMore();
        }
        mAdapter.loadMoreComplete();

        // A null result stops load-more and leaves the current rows and cursor unchanged.
        if (list == null) {
            mAdapter.loadMoreEnd();
            return;
        }
        if (rlEmpty != null) {
            rlEmpty.setVisibility(View.GONE);
        }
        recyclerView.setVisibility(View.VISIBLE);
        // after == 0 marks a first-page load (set by pullToRefresh and the sticky and highlight
        // handlers). The list is replaced rather than appended.
        if (((StarThreadListViewModel) mFragmentViewModel).after == 0) {//第一页
            mAdapter.setNewData(list.data.list);
            // A new first page makes the old player's row invalid, so any player still preparing
            // or playing is released; autoplay runs after 200 ms, once rows are laid out, and only
            // if the fragment is visible.
            VideoPlayerView playerView = PlayerViewManager.getInstance().getCurrentPlayerView();
            if (playerView != null && playerView.isReadyOrPlay()) {
                playerView.release();
            }
            recyclerView.postDelayed(() -> {
                if (getUserVisibleHint()) {
                    autoPlayVideo(recyclerView);
                }
            }, 200);
        } else {
            // getDiffrent strips duplicates from the new page in place, so the second call returns
            // the already-filtered list; a page made only of duplicates adds nothing.
            if (getDiffrent(list.data.list, mAdapter.getData()).size() == 0) {
                mAdapter.loadMoreComplete();
            } else {
                mAdapter.addData(getDiffrent(list.data.list, mAdapter.getData()));
            }
        }
        // The server's hasMore flag ends paging; loadMoreEnd(false) keeps the end footer shown.
        if (!list.data.paging.hasMore) {
            mAdapter.loadMoreEnd(false);
        }
        // Locally loaded pages never advance the cursor, so the next request still starts from the
        // last server page.
        if (!list.isFromLocal) {
            ((StarThreadListViewModel) mFragmentViewModel).after = list.data.paging.before;
        }
    }

    /**
     * Empty hooks for subclasses; the first is called at the start of every list result, the other
     * two from the scroll listener before the base autoplay and super-like handling.
     */
    protected void onLoadThreadsComplete(StarNewThreadsModel list) {

    }

    protected void onScrollStateChanged(RecyclerView recyclerView, int newState) {

    }

    protected void onScrolled(RecyclerView recyclerView, int dx, int dy) {

    }

    /**
     * Applies a confirmed thread like to the row at clickPosition; the animation file switches to
     * the experience variant only when the action earned more than 0 experience.
     */
    private void onLikeThreadSuccess(ExpModel model) {
        if (model == null) return;
        StarThreadsDetailModel starThreadsDetailModel = mAdapter.getItem(clickPosition);
        if (starThreadsDetailModel == null) return;
        // Counts the liked row so autoPlayVideo will later clear its share mark once it scrolls
        // out of view.
        likeCounter++;
        starThreadsDetailModel.likeCount++;
        starThreadsDetailModel.hasLike = true;
        starThreadsDetailModel.expModel = model;
        starThreadsDetailModel.likeAnimatePath = model.getAction_exp() != null && model.getAction_exp().getExp() > 0 ? "likelike_exp.zip" : "likelike.zip";
        mAdapter.refreshNotifyItemChanged(clickPosition);
        // A coin animation appears only for a positive gold value; the evaluate prompt appears
        // whenever the result asks for it.
        if (model.getGold() != null && model.getGold().getValue() > 0) {
            animationDialogManager.showAddCoinView(mActivity, model.getGold().getValue());
        }
        if (model.isIf_popup()) {
            if (mEvaluateDialog == null) {
                mEvaluateDialog = new EvaluateDialog(mActivity);
            }
            mEvaluateDialog.show();
        }
    }

    private void onLikeCommentSuccess(ExpModel model) {
        if (model == null) return;
        // Bounds check against clickPosition, since the list may have changed while the request
        // was pending.
        if (CollectionUtils.isEmpty(mAdapter.getData()) || clickPosition >= mAdapter.getData().size())
            return;
        StarThreadsDetailModel detailModel = mAdapter.getData().get(clickPosition);
        if (detailModel != null && !CollectionUtils.isEmpty(detailModel.hotComments)) {
            // Updates only the first hot comment, matching the one the list lets the user like.
            HotCommentsBean bean = detailModel.hotComments.get(0);
            bean.hotHasLike = true;
            bean.hotLikeCount++;
            detailModel.expModel = model;
            bean.hotLikeAnimatePath = model.getAction_exp() != null && model.getAction_exp().getExp() > 0 ? "likelike_exp.zip" : "likelike.zip";
            mAdapter.refreshNotifyItemChanged(clickPosition);
            if (model.getGold() != null && model.getGold().getValue() > 0) {
                animationDialogManager.showAddCoinView(mActivity, model.getGold().getValue());
            }
        }
    }

    /**
     * Star feeds are pages 3 and 4; they change share setup and the experience dialog.
     */
    private boolean isStarEntry() {
        return page == 3 || page == 4;
    }

    /**
     * Maps page to the recommend origin sent with likes and shares; pages 6, 7 and any other
     * unlisted value give -1.
     */
    private int getRecommendFrom() {
        int recommendFrom;
        if (page == 0) {
            recommendFrom = 2;
        } else if (page == 2) {
            recommendFrom = 3;
        } else if (page == 1) {
            recommendFrom = 4;
        } else if (page == 3) {
            recommendFrom = 0;
        } else if (page == 4) {
            recommendFrom = 1;
        } else if (page == 5) {
            recommendFrom = 5;
        } else {
            recommendFrom = -1;
        }
        return recommendFrom;
    }
}
