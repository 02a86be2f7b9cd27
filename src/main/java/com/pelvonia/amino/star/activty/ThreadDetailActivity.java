/*
 * Shows one thread in detail: a header with the thread body, a paged comment list, like and share
 * counters, an online-users panel and a full-screen image viewer. Callers build the intent with
 * getIntent or startMe and may pass the detail model as JSON, so the page can render before the
 * network answer arrives. The base-class hooks split the setup: initImmersionBar reads the origin,
 * initViews builds the list and its header, setupSubscribers creates the view models, share
 * objects and comment helper, and initData renders or requests the model. onGetThreadsDetail then
 * fills every view and starts the like-user, comment and online-user requests. Fields such as
 * threadDetailBean, origin, starId, after and isDataUpdated carry state between these steps, and
 * backLogic turns the collected changes into the activity result.
 */
package com.pelvonia.amino.star.activty;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Rect;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.Toolbar;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;
import androidx.lifecycle.ViewModelProviders;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.OnClick;

import com.pelvonia.amino.base.ThreadPoolManager;
import com.pelvonia.amino.base.UserManager;
import com.pelvonia.amino.base.arch.BaseViewModelActivity;
import com.pelvonia.amino.base.arch.BaseViewModelFactory;
import com.pelvonia.amino.base.ui.toast.HqToastUtils;
import com.pelvonia.amino.base.utils.ActivityCollector;
import com.pelvonia.amino.base.utils.BtnClickUtils;
import com.pelvonia.amino.base.utils.collection.CollectionUtils;
import com.quavatro.cyvozo.json.Jsons;
import com.pelvonia.amino.login.activty.LoginActivity;
import com.pelvonia.amino.mainpage.MainPageActivity;
import com.pelvonia.amino.mainpage.view.EvaluateDialog;
import com.pelvonia.amino.star.article.browser.BigPictureBrowser;
import com.pelvonia.amino.star.article.detail.ArticleCommentHelper;
import com.pelvonia.amino.star.article.detail.ArticleDetailHeadView;
import com.pelvonia.amino.star.article.detail.ArticleDetailItemEntity;
import com.pelvonia.amino.star.article.detail.ArticleDetailListAdapter;
import com.pelvonia.amino.star.dialog.AnimationDialogManager;
import com.pelvonia.amino.star.event.CommentInCommentClickEvent;
import com.pelvonia.amino.star.event.CommentInLongClickEvent;
import com.pelvonia.amino.star.event.GuideLoginSuccessEvent;
import com.pelvonia.amino.star.event.ShareClickEvent;
import com.pelvonia.amino.star.event.UpdateStarThreadTagEvent;
import com.pelvonia.amino.star.model.ImageBean;
import com.pelvonia.amino.star.model.StarOnlineModel;
import com.pelvonia.amino.star.model.starMainPartModel.StarThreadsDetailModel;
import com.pelvonia.amino.star.utils.ImageUtils;
import com.pelvonia.amino.star.utils.ShareManager;
import com.pelvonia.amino.star.utils.StringUtils;
import com.pelvonia.amino.star.utils.superLike.SuperLikeManager;
import com.pelvonia.amino.star.view.ImageScaleView;
import com.pelvonia.amino.star.view.RecordPlayCommentManager;
import com.pelvonia.amino.star.view.RecordPlayManager;
import com.pelvonia.amino.star.view.ShareWindow;
import com.pelvonia.amino.star.view.StarUserOnlineListView;
import com.pelvonia.amino.star.view.StarUserOnlineView;
import com.pelvonia.amino.star.view.ThreadDetailCommentToolbarView;
import com.pelvonia.amino.star.view.ThreadDetailTopView;
import com.pelvonia.amino.star.viewmodel.ShareViewModel;
import com.pelvonia.amino.star.viewmodel.StarOnlineViewModel;
import com.pelvonia.amino.star.viewmodel.StarTagDialogViewModel;
import com.pelvonia.amino.star.viewmodel.ThreadDetailViewModel;
import com.pelvonia.amino.util.KeyboardHelper;
import com.pelvonia.amino.util.SoftKeyBroadManager;
import com.pelvonia.amino.util.TrackPair;
import com.pelvonia.amino.util.TrackerUtility;
import com.pelvonia.amino.util.route.RouteUtil;
import com.pelvonia.amino.video.PlayerViewManager;
import com.pelvonia.amino.webkit.WebActivity;
import com.pelvonia.amino.webkit.WebKitParam;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.ixvivo.starstar.R;
import com.gyf.immersionbar.ImmersionBar;
import com.umeng.analytics.MobclickAgent;
import com.umeng.socialize.UMShareAPI;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * Also acts as the soft-keyboard listener for the root view and as the child-click listener of the
 * detail list adapter.
 */
public class ThreadDetailActivity extends
        BaseViewModelActivity<ThreadDetailViewModel> implements SoftKeyBroadManager
                                                                        .SoftKeyboardStateListener,
        BaseQuickAdapter.OnItemChildClickListener {
    /**
     * Origin codes carried in the intent; they choose the toolbar style, the status-bar font, the
     * recommend-from code sent with requests and what backLogic does on exit.
     */
    public static final int PAGE_DEFAULT = 0; //防止默认跳转
    public static final int PAGE_STAR_SQUARE = 1; //星广场
    public static final int PAGE_PERSONAL_INFO = 2; //个人资料
    public static final int PAGE_STAR_FEED = 3; //动态流
    public static final int PAGE_H5_OR_PUSH = 4; //外链h5、推送消息跳转
    public static final int PAGE_COLLECT = 5;  //收藏
    public static final int PAGE_FOCUS = 6;  //关注--好友动态
    public static final int PAGE_STAR_ALL = 7;  //星所有板块，统一一起处理公共部分标识位
    public static final int PAGE_CHANNEL = 8;  //频道
    public static final int PAGE_SEARCH_THREAD = 9;   //搜索
    public static final int PAGE_LIVE_ROOM = 10;   //直播间进入

    private static final String THREAD_DETAIL_ID = "thread_detail_id";
    private static final String THREAD_DETAIL_FROM = "thread_detail_from";
    private static final String THREAD_DETAIL_OTHER_ENTRY = "thread_detail_from";
    /**
     * Extra key for the detail model serialized with Jsons; it is absent when the caller only has
     * an id.
     */
    private static final String THREAD_DETAIL = "thread_detail";
    /**
     * Extra key for a route URL that backLogic opens when an H5 or push entry exits without
     * changes.
     */
    private static final String GO_BACK_PAGE = "go_back_page";


    @BindView(R.id.thread_detail_top_view)
    ThreadDetailTopView threadDetailTopView;

    @BindView(R.id.activity_toolbar)
    Toolbar toolbar;

    @BindView(R.id.bt_top_star_join)
    ImageView ivTopStarJoin;

    @BindView(R.id.iv_page_right)
    ImageView ivPageRight;

    @BindView(R.id.toolbar_line)
    View toolbarLine;

    @BindView(R.id.tv_top_star_name)
    TextView tvTopStarName;
    @BindView(R.id.ll_top_star)
    LinearLayout llTopStar;

    @BindView(R.id.iv_top_star_icon)
    ImageView ivTopStarIcon;

    @BindView(R.id.v_image_watcher)
    BigPictureBrowser vImageWatcher;

    @BindView(R.id.bt_page_back)
    ImageButton btnPageBack;

    @BindView(R.id.thread_detail_comment_toolbar)
    ThreadDetailCommentToolbarView tctbView;

    @BindView(R.id.tv_page_title)
    TextView tvPageTitle;

    @BindView(R.id.view_article_detail_root)
    View articleRootView;

    private AnimationDialogManager animationDialogManager;
    /**
     * Current detail model. It is set from the intent in onCreate or from the first fetched
     * result, then changed in place by likes, comments and tag updates, and read by backLogic to
     * build the result.
     */
    private StarThreadsDetailModel threadDetailBean;

    /**
     * Created in setupSubscribers; comment clicks, likes and long presses are handed to it.
     */
    public ArticleCommentHelper commentHelper;
    private ShareWindow shareWindow;
    private String goBackPage;
    private ShareManager shareManager;
    private int mainColor;
    private LinearLayoutManager mllManager;
    private ArticleDetailListAdapter detailListAdapter;
    private ArticleDetailHeadView articleDetailHeadView;

    private ShareViewModel shareViewModel;

    private RecyclerView contentRecyclerView;

    /**
     * Read from the intent in initViews; it stays 0 when the extra is missing.
     */
    private int threadId;
    /**
     * Stays PAGE_DEFAULT until initImmersionBar reads the intent; getRecommendFrom maps
     * PAGE_DEFAULT to -1.
     */
    private int origin = PAGE_DEFAULT;
    /**
     * Filled from the model in onGetThreadsDetail, so star, share and like calls made earlier send
     * 0.
     */
    private int starId;
    /**
     * Comment paging cursor: 0 asks for the first page, and after each non-empty page it takes
     * that page's paging.before, so a positive value means an older page can still be loaded.
     */
    private int after = 0;
    private EvaluateDialog mEvaluateDialog;

    private String starname;
    /**
     * Open time in milliseconds, taken once in onCreate and passed with every bindData call, so
     * viewing time counts from the first open.
     */
    private long mCurrentTime;

    /**
     * True once the thread itself was liked on the server during this visit; it decides whether
     * backLogic adds the new like count.
     */
    private boolean isClickLike;
    private boolean isFromClickComment = false;
    private boolean isDeleteThread;

    boolean isLoadMore = false;

    /**
     * Copied from the passed model in initData; sent with detail requests and used to fill an
     * empty token on a model rendered later.
     */
    private String recommendToken;

    @BindView(R.id.star_online)
    StarUserOnlineView starUserOnlineView;
    @BindView(R.id.star_online_list)
    StarUserOnlineListView starUserOnlineListView;

    private StarOnlineViewModel onlineViewModel;

    private ArrayList<Uri> imageUriList;

    /**
     * Image counters for itemEntityData: initpos walks the image index and choosePos keeps the
     * index of the clicked image.
     */
    private int initpos;
    private int choosePos;
    /**
     * Set by any change the calling screen should learn about; when true, backLogic returns
     * RESULT_OK with the current counters.
     */
    private boolean isDataUpdated;
    private SuperLikeManager superLikeManager;

    /**
     * Adapter position of the row last clicked or long-pressed; cancleSuperlike acts on it.
     */
    private int currentPosition;

    private List<String> sendPositions = new ArrayList<>();

    /**
     * A requestCode of -1 starts without expecting a result; any other value lets the fragment
     * receive the counters that backLogic sets.
     */
    public static void startMe(Fragment fragment, StarThreadsDetailModel threadsDetailModel,
            int requestCode, int threadId, int origin) {
        Intent intent = getIntent(fragment.getContext(), threadsDetailModel, threadId, origin, "");

        if (requestCode != -1) {
            fragment.startActivityForResult(intent, requestCode);
        } else {
            fragment.startActivity(intent);
        }
    }

    /**
     * Starts without a passed model and with an empty back route, so the page shows nothing until
     * the detail request answers.
     */
    public static void startMe(Context context, int threadId, int origin) {
        startMe(context, threadId, origin, "");
    }

    /**
     * goBackPage is only used when origin is PAGE_H5_OR_PUSH and nothing changed; backLogic then
     * routes to it through RouteUtil.
     */
    public static void startMe(Context context, int threadId, int origin, String goBackPage) {
        Intent intent = getIntent(context, null, threadId, origin, goBackPage);
        context.startActivity(intent);
    }

    /**
     * Packs id, origin and back route; a non-null model is turned into JSON so onCreate can parse
     * it back and render at once.
     */
    public static Intent getIntent(Context context, StarThreadsDetailModel threadDetailBean,
            int threadId, int origin, String goBackPage) {
        Intent intent = new Intent(context, ThreadDetailActivity.class);
        intent.putExtra(THREAD_DETAIL_ID, threadId);
        intent.putExtra(THREAD_DETAIL_FROM, origin);
        intent.putExtra(GO_BACK_PAGE, goBackPage);
        if (threadDetailBean != null) {
            intent.putExtra(THREAD_DETAIL, Jsons.toJson(threadDetailBean));
        }
        return intent;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_thread_detail;
    }

    @Override
    protected Class<ThreadDetailViewModel> getViewModelClass() {
        return ThreadDetailViewModel.class;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        //页面跳转bean赋值
        String threadDetailJson = getIntent().getStringExtra(THREAD_DETAIL);
        // The model is parsed before super.onCreate, so it is already in place for anything the
        // base setup runs; an empty or missing extra leaves threadDetailBean null and the page
        // fetches the detail instead.
        if (!TextUtils.isEmpty(threadDetailJson)) {
            threadDetailBean = Jsons.parseJson(threadDetailJson, StarThreadsDetailModel.class);
        }
        //帖子打开一次性计算浏览时长
        mCurrentTime = System.currentTimeMillis();
        super.onCreate(savedInstanceState);
    }

    @Override
    protected void initImmersionBar() {
        // The toolbar gets the status-bar padding, and the bar adjusts when the keyboard opens.
        mImmersionBar = ImmersionBar.with(this);
        mImmersionBar.titleBar(toolbar).keyboardEnable(true).init();
        // origin is read from the intent only here; initViews, getRecommendFrom and isStarEntry
        // all use the stored field.
        origin = getIntent().getIntExtra(THREAD_DETAIL_FROM, PAGE_DEFAULT);

        //进入打点
        HashMap<String, Object> properties = new HashMap<>();
        // The origin is tracked as a string property on page entry.
        properties.put("thread_origin", String.valueOf(origin));
        TrackerUtility.leaveTrace(this, "ThreadDetailPage", "ThreadDetailPage", properties);

        //当前路由的渠道来源 for umeng
        HashMap<String, String> mapAttr = new HashMap<>();
        mapAttr.put("threadOrigin", String.valueOf(origin));
        MobclickAgent.onEvent(this, "ThreadDetailPage", mapAttr);

        // Origins 1, 2, 4 and 6 switch the status-bar text to dark over the bar set up above.
        if (origin == PAGE_STAR_SQUARE || origin == PAGE_PERSONAL_INFO || origin == PAGE_H5_OR_PUSH
                || origin == PAGE_FOCUS) {
            //设置深色状态栏字体
            mImmersionBar
                    .statusBarDarkFont(true, 0.2f)
                    .init();
        }
    }

    @Override
    protected void initViews() {
        // The manager watches the root view and calls onSoftKeyboardOpened and
        // onSoftKeyboardClosed on this activity.
        new SoftKeyBroadManager(articleRootView).addSoftKeyboardStateListener(this);

        animationDialogManager = new AnimationDialogManager();

        // The list lives inside ThreadDetailTopView, not in the activity layout, so it is found
        // through that view.
        contentRecyclerView = threadDetailTopView.findViewById(R.id.recyclerView);
        ivPageRight.setVisibility(View.VISIBLE);
        ivPageRight.setEnabled(true);

        threadId = getIntent().getIntExtra(THREAD_DETAIL_ID, 0);
        goBackPage = getIntent().getStringExtra(GO_BACK_PAGE);

        // Default color; a passed model replaces it here, and onGetThreadsDetail later replaces it
        // again with the parsed model color.
        mainColor = ContextCompat.getColor(this, R.color.red_FF6159);
        if (threadDetailBean != null) {
            mainColor = threadDetailBean.mainColor;
            isFromClickComment = threadDetailBean.isFromClickComment;
        }

        // Square, profile, focus, H5/push and search origins get a white toolbar with the star
        // name, icon and join button; every other origin gets a plain title on the main color.
        if (origin == PAGE_STAR_SQUARE || origin == PAGE_PERSONAL_INFO || origin == PAGE_FOCUS
                || origin == PAGE_H5_OR_PUSH || origin == PAGE_SEARCH_THREAD) {
            //星广场 个人资料等来源使用白色标题栏，其他使用主色
            tvPageTitle.setVisibility(View.GONE);
            toolbarLine.setVisibility(View.VISIBLE);
            llTopStar.setVisibility(View.VISIBLE);
            toolbar.setBackgroundColor(getResources().getColor(R.color.white));
            btnPageBack.setImageResource(R.drawable.ic_bar_back);
            ivPageRight.setImageResource(R.drawable.ic_bar_more);
        } else {
            toolbarLine.setVisibility(View.GONE);
            llTopStar.setVisibility(View.GONE);
            tvPageTitle.setVisibility(View.VISIBLE);
            tvPageTitle.setText("星帖");
            tvPageTitle.setTextColor(getResources().getColor(R.color.white));
            toolbar.setBackgroundColor(mainColor);
            btnPageBack.setImageResource(R.drawable.btn_back_white_new);
            ivPageRight.setImageResource(R.drawable.ic_star_more_b);
        }

        detailListAdapter = new ArticleDetailListAdapter();
        detailListAdapter.setOnItemChildClickListener(this);
        mllManager = new LinearLayoutManager(this);
        contentRecyclerView.setLayoutManager(mllManager);
        contentRecyclerView.setAdapter(detailListAdapter);
        // Load more stays off until the first non-empty comment page arrives in the
        // commentListBean observer.
        detailListAdapter.setEnableLoadMore(false);
        detailListAdapter.setOnLoadMoreListener(() -> {
            // A positive cursor asks for the next older page; 0 or less ends loading, which marks
            // the end of the comments.
            if (after > 0) {
                isLoadMore = true;
                requestPostCommentData(after);
            } else {
                detailListAdapter.loadMoreEnd();
            }
        }, contentRecyclerView);

        // The header view is made once; if it already exists it is detached from its old parent
        // first, because Android refuses to add a view that still has a parent.
        if (articleDetailHeadView == null) {
            articleDetailHeadView = new ArticleDetailHeadView(this, origin);
        } else {
            ViewParent parent = articleDetailHeadView.getParent();
            if (parent != null) {
                ((ViewGroup) parent).removeView(articleDetailHeadView);
            }
        }

        superLikeManager = new SuperLikeManager(this);

        detailListAdapter.setHeaderView(articleDetailHeadView);
        // Returning true consumes the long press, so the plain child-click handler does not also
        // fire for the same touch.
        detailListAdapter.setOnItemChildLongClickListener((adapter, view, position) -> {
            currentPosition = position;
            switch (view.getId()) {
                case R.id.rl_comment_content:
                case R.id.tv_comment_content:
                    commentHelper.onItemLongClick(position);
                    break;
                case R.id.rl_comment_thread_list_like:
                    superLikeManager.longClickShowSuperLike(view);
                    break;
                default:
                    break;
            }
            return true;
        });

        initOtherListener();
    }

    /**
     * 执行点赞
     */
    public void cancleSuperlike() {
        // Runs when a drag starts: the like for the last pressed row goes through the comment
        // helper, then the long-press super-like overlay is closed.
        if (commentHelper != null) {
            commentHelper.onLikeClick(currentPosition);
        }
        if (superLikeManager != null) {
            superLikeManager.cancleSuperLikeLongClick();
        }
    }

    @Override
    protected void initData() {
        registerEventListener();
        // With no passed model the detail is requested and the threadDetailBean observer renders
        // it; isNotThreadDetailData is true in this case.
        if (threadDetailBean == null) {
            activityViewModel.getThreadsDetail(threadId, getRecommendFrom(), recommendToken,
                    isNotThreadDetailData());
        } else {
            // With a passed model the token is stored first, the page renders at once and the
            // detail is requested again on a pool thread; the observer does not re-render that
            // result because threadDetailBean is already set.
            recommendToken = threadDetailBean.recommendToken;
            onGetThreadsDetail(threadDetailBean); //先用传入数据展示，再异步请求帖子详情
            ThreadPoolManager.submit(() -> ((ThreadDetailViewModel) activityViewModel)
                    .getThreadsDetail(threadId, getRecommendFrom(), recommendToken,
                            isNotThreadDetailData()));
        }
    }

    private void initOtherListener() {
        starUserOnlineListView.setEnterGroupClickListener(() -> {
            // Logged-in users open the star page only when the online model has no group (null
            // model, null group or group id 0); when a group exists nothing happens here.
            // Logged-out users get the login dialog.
            if (UserManager.ins().isUserLoggedIn()) {
                StarOnlineModel starOnlineModel = onlineViewModel.mStarOnlineModel.getValue();
                if (starOnlineModel == null || starOnlineModel.group == null || starOnlineModel
                        .group.groupId == 0) {
                    StarActivity.start(this, starId);
                }
            } else {
                LoginActivity.startWithDialog(this);
            }
        });

        // Hiding the expanded list brings the compact online badge back.
        starUserOnlineListView.setOnlineListViewGone(() -> {
            starUserOnlineListView.setVisibility(View.GONE);
            starUserOnlineView.setVisibility(View.VISIBLE);
        });

        // Stopping the scroll reports images now on screen; starting a drag cancels a super-like
        // begun by a long press.
        contentRecyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(@NonNull RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
                switch (newState) {
                    case RecyclerView.SCROLL_STATE_IDLE:
                        sendPicTrack();
                        break;
                    case RecyclerView.SCROLL_STATE_DRAGGING:
                        cancleSuperlike();
                        break;
                    default:
                        break;
                }
            }

            @Override
            public void onScrolled(@NonNull RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
            }
        });
    }

    /**
     * Swaps the compact badge for the full list; the first open fills the list from the view model
     * and main color, later opens only show it again.
     */
    @OnClick(R.id.star_online)
    public void onClickOnLineView() {
        starUserOnlineView.setVisibility(View.GONE);
        if (starUserOnlineListView.hasInit()) {
            starUserOnlineListView.show();
        } else {
            starUserOnlineListView.setOnlines(onlineViewModel, mainColor);
        }
        TrackerUtility.leaveTrace(this, "StarOnlineCardClick");
        MobclickAgent.onEvent(this, "StarOnlineCardClick");
    }

    /**
     * Tapping the list or its gradient mask returns to the compact badge; onBackPressed reuses
     * this method.
     */
    @OnClick({R.id.star_online_list, R.id.rl_online_user_gradient_mask})
    public void onClickCloseOnLineListView() {
        starUserOnlineView.setVisibility(View.VISIBLE);
        starUserOnlineListView.setVisibility(View.GONE);
    }

    /**
     * Reports each image row that is at least half on screen, checking only rows the layout
     * manager currently shows.
     */
    private void sendPicTrack() {
        int firstItemPosition = mllManager.findFirstVisibleItemPosition();
        int lastItemPosition = mllManager.findLastVisibleItemPosition();

        // An inverted range means no usable rows are laid out, so nothing is reported.
        if (firstItemPosition > lastItemPosition) {
            return;
        }
        //遍历可见的item
        Rect rect = new Rect();
        ImageScaleView scaleView;
        for (int i = firstItemPosition; i <= lastItemPosition; i++) {
            scaleView = findImageView(i);
            //是否可见
            if (scaleView != null && scaleView.getGlobalVisibleRect(rect)) {
                int top = rect.top;
                //可见区域的高度
                int bottom = rect.bottom - top;
                //可见区域中点不小于view高度一半时上报
                if (top + bottom / 2 >= scaleView.getHeight() / 2) {
                    activityViewModel.scrollScreenPicTrack(scaleView.getImageBean());
                }
            }
        }
    }

    /**
     * Returns null when the row is not laid out or holds no ImageScaleView, as for text or comment
     * rows.
     */
    private ImageScaleView findImageView(int position) {
        View view = mllManager.findViewByPosition(position);
        if (view != null) {
            View iv = view.findViewById(R.id.iv_article_detail_item_image);
            if (iv instanceof ImageScaleView) {
                return (ImageScaleView) iv;
            } else {
                return null;
            }
        }
        return null;
    }

    /**
     * Opens the full-screen viewer with every image of the thread in content order and selects the
     * one clicked; it needs the model, so it does nothing before the detail arrives.
     */
    public void itemEntityData(ArticleDetailItemEntity articleDetailItemEntity) {
        if (articleDetailItemEntity == null) {
            return;
        }
        if (threadDetailBean == null) {
            return;
        }
        imageUriList = new ArrayList<>();

        String url = articleDetailItemEntity.imageBean.url;
        // An entry without an image URL opens nothing.
        if (TextUtils.isEmpty(url)) {
            return;
        }
        // initpos starts at -1 and rises with each image; choosePos keeps the index of the last
        // image whose value occurs in the clicked URL and stays 0 if none matches. Example:
        // content [text, image A, image B] with a click on B gives initpos 0 then 1 and choosePos
        // 1.
        initpos = -1;
        choosePos = 0;
        ArrayList<ImageBean> imageBeans = new ArrayList<>();
        for (int i = 0; i < threadDetailBean.content.size(); i++) {
            if (threadDetailBean.content.get(i).type.equals("image")) {
                initpos = initpos + 1;
                if (url.contains(threadDetailBean.content.get(i).value)) {
                    choosePos = initpos;
                }
                imageUriList.add(Uri.parse(threadDetailBean.content.get(i).value));
                StarThreadsDetailModel.ContentBean contentBean = threadDetailBean.content.get(i);
                ImageBean imageBean =
                        new ImageBean(contentBean.value, contentBean.type, contentBean.width,
                                contentBean.height, contentBean.bgColor);
                imageBeans.add(imageBean);
            }
        }
        vImageWatcher.setVisibility(View.VISIBLE);
        vImageWatcher.showImage(imageBeans, choosePos, 0);
        // Share style 6 with status true makes the share window's save action store the image
        // through the viewer.
        vImageWatcher.setOnClickShareListener(url1 -> clickImageShare(6, url1, null, true));

        // The selected index is tracked on a pool thread.
        ThreadPoolManager.submit(() -> activityViewModel.clickThreadDetailPicTrack(choosePos));
    }

    @Override
    public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
        // currentPosition is recorded before the null check, so cancleSuperlike still targets this
        // row.
        ArticleDetailItemEntity threadDetailItemEntity = detailListAdapter.getItem(position);
        currentPosition = position;
        if (threadDetailItemEntity == null) {
            return;
        }
        switch (view.getId()) {
            // Share target codes: tv_wechat and ivWechat 2, tv_qq and ivQQ 0, tv_qq_square 1,
            // tv_wechat_square 3, tv_weibo 4.
            case R.id.ivWechat:
            case R.id.tv_wechat:
                onClickShare(2);
                break;
            case R.id.ivQQ:
            case R.id.tv_qq:
                onClickShare(0);
                break;
            case R.id.tv_qq_square:
                onClickShare(1);
                break;
            case R.id.tv_wechat_square:
                onClickShare(3);
                break;
            case R.id.tv_weibo:
                onClickShare(4);
                break;
            case R.id.tv_click_edit:
                TrackerUtility.leaveTrace(this, "CommentAvatarInputClick");
                MobclickAgent.onEvent(this, "CommentAvatarInputClick");
                tctbView.onClickedToComment(true);
                break;
            case R.id.tv_thread_list_item_video_title:
                // Only external-link videos open a web page, and only when the link is non-empty;
                // the page title is set only when one exists.
                if (threadDetailItemEntity.videoModel != null && threadDetailItemEntity
                        .videoModel.isExternalLink()) {
                    WebKitParam webKitParam = new WebKitParam();
                    if (!TextUtils.isEmpty(threadDetailItemEntity.videoModel.getTitle())) {
                        //页面标题栏有内容
                        webKitParam.setTitle(threadDetailItemEntity.videoModel.getTitle());
                    }
                    if (!TextUtils.isEmpty(threadDetailItemEntity.videoModel.getHref())) {
                        webKitParam.setUrl(threadDetailItemEntity.videoModel.getHref());
                        WebActivity.openLink(this, webKitParam, false);
                    }
                }
                break;
            case R.id.rl_comment_content:
            case R.id.tv_comment_content:
            case R.id.layout_comment_item_user:
                commentHelper.onItemClick(position);
                break;
            case R.id.rl_comment_thread_list_like:
                // The like goes through the comment helper and the super-like animation starts
                // from the tapped view.
                commentHelper.onLikeClick(position);
                superLikeManager.showSuperLike(view);
                break;
            case R.id.ivSetHotComment:
                // Tracked with BestCommentSource 1 before the helper marks the comment.
                TrackerUtility.trackEventWithGIOAndUmeng("BestCommentClick",
                        new TrackPair<>("BestCommentSource", 1));
                commentHelper.setLegendary(position);
                break;
            default:
                break;
        }
    }

    /**
     * Item-row shares pass the literal 3 as their origin; ShareClickEvent passes event.from
     * instead.
     */
    private void onClickShare(int shareTarget) {
        shareManager.startShare(shareTarget, starId, threadId, 3, getRecommendFrom(),
                threadDetailBean.recommendToken);
    }

    @OnClick({
            R.id.bt_page_back, R.id.tv_top_star_name,
            R.id.bt_top_star_join, R.id.iv_top_star_icon,
            R.id.iv_page_right
    })
    public void onClick(View view) {
        // A tap that BtnClickUtils.isFastDoubleClick(500) flags as a fast repeat is ignored.
        if (BtnClickUtils.isFastDoubleClick(500)) {//快速点击
            return;
        }
        switch (view.getId()) {
            case R.id.bt_top_star_join:
            case R.id.tv_top_star_name:
            case R.id.iv_top_star_icon:
                // The star header needs the model, so before it arrives these taps do nothing.
                // Non-members are tracked as a join click as well as an enter click, then the star
                // page opens with request code 1013.
                if (threadDetailBean == null) {
                    return;
                }
                TrackerUtility.leaveTrace(this, "ThreadDetailEnterClick");
                MobclickAgent.onEvent(this, "ThreadDetailEnterClick");

                if (!threadDetailBean.isStarMember) {
                    TrackerUtility.leaveTrace(this, "ThreadDetailJoinClick");
                    MobclickAgent.onEvent(this, "ThreadDetailJoinClick");
                }
                StarActivity.start(this, starId, 1013);
                break;
            case R.id.bt_page_back:
                backLogic();
                break;
            case R.id.iv_page_right:
                // The toolbar's right button opens the share window in style 2.
                clickBottomShare(2);
                break;
            default:
                break;
        }
    }

    public void clickRlBottomLike() {
        // Logged-out users see a local like only: the model count rises and the animation plays,
        // but nothing is sent and isDataUpdated is not set.
        if (!UserManager.ins().isUserLoggedIn()) {
            if (threadDetailBean != null) {
                threadDetailBean.hasLike = true;
                threadDetailBean.likeCount = threadDetailBean.likeCount + 1;
                isShowLikeCount(threadDetailBean.likeCount);
            }
            tctbView.setLikeViewAfterLiked();
            tctbView.showLikeLottie(null);
        } else if (threadDetailBean != null && !threadDetailBean.hasLike) {
            activityViewModel.likeThreadOrComment(starId, threadId, getRecommendFrom(),
                    threadDetailBean.recommendToken, false);
            TrackerUtility.leaveTrace(this, "PraiseClick");
            MobclickAgent.onEvent(this, "PraiseClick");
        }
    }


    public void clickBottomShare(int style) {
        // Nothing opens before the model is present.
        if (threadDetailBean != null) {
            shareWindow.startShare(style, "thread", threadDetailBean, getRecommendFrom(),
                    isStarEntry());
        }
    }

    public void clickImageShare(int style, String imageUrl,
            ShareWindow.OnSavePicListener onSavePicListener, boolean status) {

        if (threadDetailBean != null) {
            shareWindow.startShare(style, "thread", threadDetailBean, imageUrl, getRecommendFrom(),
                    isStarEntry());
            // status true wires saving to the image viewer; false uses the caller's listener,
            // which may be null.
            if (status) {
                shareWindow.setOnSavePicListener(new ShareWindow.OnSavePicListener() {
                    @Override
                    public void onSave(String path) {
                        vImageWatcher.saveImage(imageUrl);
                    }
                });
            } else {
                shareWindow.setOnSavePicListener(onSavePicListener);
            }
        }
    }

    @Override
    protected void setupSubscribers() {
        // Creates the share, tag and online view models, the share window, the share manager and
        // the comment helper, and registers every observer. It reads articleDetailHeadView, so
        // initViews must have run first; onGetThreadsDetail in turn needs commentHelper and
        // onlineViewModel from here.
        super.setupSubscribers();

        shareViewModel = ViewModelProviders.of(this, BaseViewModelFactory.getInstance(this))
                .get(ShareViewModel.class);
        //设置分享弹窗的点击事件监听
        shareWindow = new ShareWindow(this);
        shareWindow.setShareWindowListener(new ShareWindow.IShareWindowListener() {
            @Override
            public void onShareSuccess() {
                // The shown count rises by one, but threadDetailBean.shareCount is left as is, so
                // backLogic returns the earlier value.
                if (threadDetailBean != null) {
                    showShareCount(threadDetailBean.shareCount + 1);
                }
            }

            @Override
            public void onCollectedOrNot(boolean collect) {
            }
        });
        StarTagDialogViewModel tagViewModel = ViewModelProviders
                .of(this, BaseViewModelFactory.getInstance(this))
                .get(StarTagDialogViewModel.class);
        // Star and channel entries also pass the tag view model to the share window.
        if (isStarEntry()) {
            shareWindow.setupSubscribes(this, shareViewModel, tagViewModel);
        } else {
            shareWindow.setupSubscribes(this, shareViewModel);
        }
        shareManager = new ShareManager();
        shareManager.setupSubscribes(this, this, shareViewModel);

        shareViewModel.stickiedOrNot.observe(this, isSticky -> {
            //刷新页面
            isDataUpdated = true;
            // TRUE maps to 1; FALSE and null both map to 0 and show the unstick message.
            int sticky = isSticky == Boolean.TRUE ? 1 : 0;
            shareWindow.updateStickyStatus(sticky);
            HqToastUtils.showToast(isSticky == Boolean.TRUE ? R.string.stick_success :
                    R.string.unstick_success);
        });

        shareViewModel.highlightedOrNot.observe(this, isHighlight -> {
            int highlight = isHighlight == Boolean.TRUE ? 1 : 0;
            isDataUpdated = true;
            shareWindow.updateHighlightStatus(highlight);
            if (detailListAdapter != null) {
                detailListAdapter.notifyDataSetChanged();
            }
        });

        // A deleted thread exits through backLogic with isDeleteThread set, so the calling screen
        // learns of the deletion.
        shareViewModel.deleteThreadSuccess.observe(this, isOk -> {
            isDataUpdated = true;
            isDeleteThread = true;
            backLogic();
            HqToastUtils.showToast(R.string.delete_success);
        });

        //分享成功后弹出经验值
        shareViewModel.shareDetailResult.observe(this, entity -> {
            // The dialog only shows when the answer carries experience data; zero experience uses
            // the shorter title.
            if (entity != null && entity.getAction_exp() != null) {
                String Title;
                Title = entity.getAction_exp().getExp() == 0 ? "分享成功！" : "分享成功！经验值";
                animationDialogManager
                        .showExperienceDialog(this, Title, entity.getAction_exp(), null,
                                isStarEntry());
            }
        });

        //点赞监听回调
        activityViewModel.likeExpModel.observe(this, expModel -> {
            // One observer serves thread and comment likes; the view model's isLikeComment flag
            // from the last request picks the branch.
            if (expModel == null) {
                return;
            }

            if (activityViewModel.isLikeComment) {
                commentHelper.onLikeSuccess(expModel);
            } else {
                // Thread like: recorded for the result, the model count rises by one, the
                // like-user list is fetched again and the animation plays with the earned
                // experience.
                isClickLike = true;
                //刷新页面
                isDataUpdated = true;
                if (threadDetailBean != null) {
                    threadDetailBean.hasLike = true;
                    threadDetailBean.likeCount = threadDetailBean.likeCount + 1;
                    isShowLikeCount(threadDetailBean.likeCount);
                }
                tctbView.setShareImage();
                tctbView.setLikeViewAfterLiked();
                activityViewModel.getThreadLikeUserList(threadId);
                tctbView.showLikeLottie(expModel);
            }

            // The rating dialog is created once and reused on later popups.
            if (expModel.isIf_popup()) {
                if (mEvaluateDialog == null) {
                    mEvaluateDialog = new EvaluateDialog(this);
                }
                mEvaluateDialog.show();
            }
        });

        //点赞用户列表
        activityViewModel.threadlikeuserlistModel.observe(this, model -> {
            // An empty liker list leaves the one already shown in place.
            if (model != null && !CollectionUtils.isEmpty(model.getList())) {
                detailListAdapter.setGoodListData(model.getList());
            }
        });

        //帖子详情
        activityViewModel.threadDetailBean.observe(this, bean -> {
            //尚无帖子数据时才使用请求结果
            if (threadDetailBean == null && bean != null) {
                threadDetailBean = bean;
                onGetThreadsDetail(this.threadDetailBean);
            }
        });
        //评论列表
        activityViewModel.commentListBean.observe(this, data -> {
            // loadMoreComplete ends the spinner for both outcomes. after still holds the requested
            // cursor, so 0 means a first page: it enables load more and makes the adapter replace
            // rather than append. Example: the first page answers with paging.before 120, after
            // becomes 120 and the next load more asks for 120.
            detailListAdapter.loadMoreComplete();
            if (data != null && !CollectionUtils.isEmpty(data.list)) {
                if (after == 0) {
                    detailListAdapter.setEnableLoadMore(true);
                }
                detailListAdapter.setCommentListData(data,
                        detailListAdapter.getDetailBean().commentCount, after == 0);
                after = data.paging.before;
            } else {
                // A null or empty page turns load more off, so no further pages are requested.
                detailListAdapter.setEnableLoadMore(false);
            }
        });

        //星在线人数
        onlineViewModel = ViewModelProviders.of(this, BaseViewModelFactory.getInstance(this))
                .get(StarOnlineViewModel.class);
        onlineViewModel.mStarOnlineModel.observe(this, model -> {
            // isRefresh separates the first fetch, shown in the compact badge, from further pages
            // for the expanded list.
            if (onlineViewModel.isRefresh()) {
                starUserOnlineView.setOnlines(model);
            } else {
                starUserOnlineListView.onLoadMoreSuccess(model);
            }
        });
        // commentHelper is built last and handed to the comment toolbar, so comment actions work
        // only after this method.
        articleDetailHeadView.setupSubscribes(activityViewModel);
        commentHelper = new ArticleCommentHelper();
        commentHelper.setupSubscribes(this, detailListAdapter, activityViewModel, tctbView);
        tctbView.setupSubscribers(commentHelper);
    }

    public void onGetThreadsDetail(StarThreadsDetailModel bean) {
        // Renders a model into every view and starts the dependent requests; initData and the
        // threadDetailBean observer call it, and a null model changes nothing.
        if (bean == null) {
            return;
        }
        threadDetailBean = bean;
        activityViewModel.bindData(threadDetailBean, mCurrentTime);
        // A model without a token inherits the stored one, so later like and share requests still
        // send a token.
        if (TextUtils.isEmpty(threadDetailBean.recommendToken)) {
            threadDetailBean.recommendToken = recommendToken;
        }

        if (articleDetailHeadView != null) {
            articleDetailHeadView.bindData(bean);
        }

        starname = bean.starName;
        starId = bean.starId;
        tvTopStarName.setText(starname);

        if (bean.isStarMember) {
            ivTopStarJoin.setImageResource(R.drawable.ic_bar_thread_detail_into);
        } else {
            ivTopStarJoin.setImageResource(R.drawable.ic_bar_thread_detail_join);
        }
        ImageUtils.loadStarAvatar(ivTopStarIcon, bean.starLogo, ivTopStarIcon.getWidth(), false);
        // From here on mainColor follows the model color, not the intent value or the default.
        mainColor = StringUtils.parseColor(bean.color);
        detailListAdapter.setDetailData(bean);
        isShowLikeCount(bean.likeCount);
        showShareCount(bean.shareCount);

        // Likers are requested only when there are likes; zero comments turns load more off
        // instead of asking for an empty page.
        if (bean.likeCount > 0) {
            activityViewModel.getThreadLikeUserList(threadId);
        }
        commentHelper.setThreadDetailBean(bean);
        if (bean.commentCount > 0) {
            requestPostCommentData(0);
        } else {
            detailListAdapter.setEnableLoadMore(false);
        }
        tctbView.bindData(threadId, bean);
        // Online users are loaded for the star just read from the model.
        onlineViewModel.getStarOnlineUsers(starId);

        threadDetailTopView.setData(threadDetailBean, detailListAdapter);

        if (bean.isStarMember) {
            ivTopStarJoin.setImageDrawable(
                    getResources().getDrawable(R.drawable.ic_bar_thread_detail_into));
        } else {
            ivTopStarJoin.setImageDrawable(
                    getResources().getDrawable(R.drawable.ic_bar_thread_detail_join));
        }

        //点击评论进入时将评论区置顶
        if (isFromClickComment) {
            // The scroll waits 300 ms, after the rows set above have had a chance to be laid out;
            // scrollToComment then works from the counts in the model.
            Handler mHandler = new Handler();
            mHandler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    scrollToComment(threadDetailBean);
                }
            }, 300);
        }

        // Posted to the main handler so it runs after the current work, reporting the images
        // visible when the page opens.
        ThreadPoolManager.getMainHandler().post(() -> sendPicTrack());
    }

    /**
     * 定位到评论头部
     *
     * @param bean 帖子详情数据
     */
    private void scrollToComment(StarThreadsDetailModel bean) {
        //特殊帖子的标题
        int title = TextUtils.isEmpty(bean.title) ? 0 : 1;
        //点赞提示
        int like = bean.likeCount > 0 ? 1 : 0;
        //帖子内容的item数
        int content = bean.content != null ? bean.content.size() : 0;
        //评论头部
        int comment = 1;
        //列表头部view占1位
        int position = 0 + 1 + title + like + content + comment;
        // Example: a title, 5 likes and 3 content items give 0 + 1 + 1 + 1 + 3 + 1 = 7, so adapter
        // position 7 is moved to the top.
        mllManager.scrollToPositionWithOffset(position, 0);
    }

    public void requestPostCommentData(int after) {
        // The cursor is stored before the request so the commentListBean observer can tell a first
        // page (0) from a later one.
        this.after = after;
        activityViewModel.getThreadsCommentList(threadId, after);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void CommentInCommentClickEvent(final CommentInCommentClickEvent event) {
        // Event positions count the header rows, so the header count is subtracted to get the data
        // index; with one header, a parent at 5 becomes 4.
        commentHelper
                .onChildCommentClicked(event.getFatherPositon() - detailListAdapter
                        .getHeaderLayoutCount(), event.getLayoutPosition());
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void CommentInLongClickEvent(final CommentInLongClickEvent event) {
        // Uses the same header offset as the click event.
        commentHelper.onChildCommentLongClick(
                event.getFatherPositon() - detailListAdapter.getHeaderLayoutCount(),
                event.getLayoutPosition());
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void GuideLoginSuccessEvent(final GuideLoginSuccessEvent event) {
        if (event != null) {
            // After a guided login the comment input is reset.
            tctbView.clearEtCommentEnter();
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void ShareClickEvent(final ShareClickEvent event) {
        // Events that already succeeded or come from a feed are ignored here; only pending shares
        // start, with an empty token when the model is missing.
        if (event == null || event.isShareSuccess || event.isFromFeed) {
            return;
        }
        if (shareManager != null) {
            shareManager
                    .startShare(event.shareTarget, event.starId, event.threadId, event.from,
                            getRecommendFrom(), threadDetailBean != null ? threadDetailBean
                                    .recommendToken : "");
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onUpdateStarThreadTagEvent(UpdateStarThreadTagEvent event) {
        // Writes the new channel into the model, then refreshes the list as narrowly as it can.
        if (event == null || detailListAdapter == null || threadDetailBean == null) {
            return;
        }

        boolean notify = false;
        List<ArticleDetailItemEntity> data = detailListAdapter.getData();
        try {
            //先找 如果已经出现头部布局，仅更新局部
            for (int i = 0; i < data.size(); i++) {
                // A type-4 row marks the tag area; only when the view at adapter position 4 is
                // laid out and holds the tags view is that single item refreshed.
                if (data.get(i).type == 4) {
                    threadDetailBean.channel = event.channel;
                    threadDetailBean.channelId = event.channelId;
                    View view = mllManager.findViewByPosition(4);
                    if (view != null && view.findViewById(R.id.tv_thread_detail_tags) != null) {
                        detailListAdapter.notifyItemChanged(4);
                        notify = true;
                    }
                }
            }

        } catch (Exception e) {
            // Any exception falls back to a full redraw.
            e.printStackTrace();
            detailListAdapter.notifyDataSetChanged();
        }
        // When the single-item refresh did not happen, the channel is written and the whole list
        // is redrawn.
        if (!notify) {
            threadDetailBean.channel = event.channel;
            threadDetailBean.channelId = event.channelId;
            detailListAdapter.notifyDataSetChanged();
        }
    }

    private boolean isNotThreadDetailData() {
        // True only while no model is present; sent with each detail request.
        return threadDetailBean == null;
    }


    private void isShowLikeCount(int likeCount) {
        // Zero shows the word for like instead of a number.
        if (likeCount == 0) {
            tctbView.setLikeNumText("点赞");
        } else {
            tctbView.setLikeNumText(likeCount);
        }
    }

    private void showShareCount(int shareCount) {
        // Zero shows the word for share instead of a number.
        if (shareCount == 0) {
            tctbView.setShareNumText("分享");
        } else {
            tctbView.setShareNumText(String.valueOf(shareCount));
        }
    }

    private void backLogic() {
        // The comment toolbar gets the first chance at back; when it returns true it has handled
        // the key and the page stays open.
        if (tctbView.backLogic()) {
            return;
        }
        RecordPlayCommentManager.instance().releaseVideoPlayer();
        KeyboardHelper.hideSoftInput(this);
        tctbView.closeAudioRecorder();
        tctbView.videoEditorHelperOnDestroy();
        // Changed data comes back as RESULT_OK. likeCount is only added when this visit liked the
        // thread, so callers read it only when islike is true.
        if (isDataUpdated) {
            Intent intent = new Intent();
            if (isClickLike) {
                intent.putExtra("likeCount", threadDetailBean.likeCount);
            }
            intent.putExtra("islike", isClickLike);
            intent.putExtra("isFavourite", threadDetailBean.isFavorite);
            intent.putExtra("commentCount", threadDetailBean.commentCount);
            intent.putExtra("shareCount", threadDetailBean.shareCount);
            intent.putExtra("isDeleteThread", isDeleteThread);
            intent.putExtra("relation", threadDetailBean.relation);
            setResult(Activity.RESULT_OK, intent);
        } else if (origin == PAGE_H5_OR_PUSH) {
            if (!TextUtils.isEmpty(goBackPage)) {
                RouteUtil.parseIntentUrl(this, goBackPage);
            } else {
                if (ActivityCollector.findMainPageActivity() == null) {
                    MainPageActivity.start(this);
                }
            }
        }
        finish();
    }

    public void updateDate() {
        // Marks the page as changed so backLogic returns a result.
        isDataUpdated = true;
    }

    public void updateDateRelation(boolean isFavourite) {
        // relation becomes 1 or 0 and goes back as the relation extra.
        isDataUpdated = true;
        if (threadDetailBean != null) {
            threadDetailBean.relation = isFavourite ? 1 : 0;
        }
    }

    @Override
    public void onBackPressed() {
        // Back is offered in turn to the video player, the image viewer, the online list and
        // finally backLogic; the first that handles it ends the chain.
        if (PlayerViewManager.getInstance().isBackKeyHandled()) {
            return;
        }
        if (vImageWatcher.handleBackPressed()) {
            vImageWatcher.setVisibility(View.GONE);
            return;
        }
        if (starUserOnlineListView.getVisibility() == View.VISIBLE) {
            onClickCloseOnLineListView();
            return;
        }

        backLogic();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // The share SDK receives the result so its share callbacks complete; the comment toolbar
        // gets it too.
        UMShareAPI.get(this).onActivityResult(requestCode, resultCode, data);
        tctbView.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        tctbView.destoryEtCommentEnter();
        // The event-bus listener registered in initData is removed along with the toolbar and
        // viewer resources.
        removeEventListener();
        tctbView.videoEditorHelperOnDestroy();
        vImageWatcher.release();
        if (shareWindow != null) {
            shareWindow.release();
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Logged-out users get the comment input stopped; logged-in users get it cleared.
        if (!UserManager.ins().isUserLoggedIn()) {
            tctbView.stopEtCommentEnter();
        } else {
            tctbView.clearEtCommentEnter();
        }
    }

    @Override
    protected void onStop() {
        super.onStop();
        // Players, the recorder and any experience dialog are released when the page leaves the
        // screen.
        tctbView.videoEditorHelperOnStop();
        PlayerViewManager.getInstance().releasePlayer(this);
        RecordPlayManager.instance().releaseVideoPlayer();
        RecordPlayCommentManager.instance().releaseVideoPlayer();
        tctbView.resetRecordView();
        tctbView.closeAudioRecorder();
        if (animationDialogManager != null) {
            animationDialogManager.stopDialog();
        }
    }

    @Override
    public void onSoftKeyboardOpened(int keyboardHeightInPx) {
        tctbView.onSoftKeyboardOpened();
        // The online badge is hidden while the keyboard is open.
        starUserOnlineView.setVisibility(View.GONE);
    }

    @Override
    public void onSoftKeyboardClosed() {
        tctbView.onSoftKeyboardClosed();
        // The toolbar collapses only when the voice area is not showing, and the badge comes back
        // only if it ever received data.
        if (tctbView.getRlThreadVoiceSquareState() == View.GONE || tctbView
                .getRlThreadVoiceSquareState() == View.INVISIBLE) {
            tctbView.llToolBarUpState(View.GONE);
            if (starUserOnlineView.hasSetData()) {
                starUserOnlineView.setVisibility(View.VISIBLE);
            }
        }
    }

    //查看大图
    public void showCommentImageWatcher(List<ImageBean> list, int position) {
        // Opens the viewer on a comment's images, with the position passed as the third argument.
        vImageWatcher.setVisibility(View.VISIBLE);
        vImageWatcher.showImage(list, 0, position);
    }

    public void onCommentLikeClicked(int id) {
        // Comment likes send recommend-from 0 and the comment flag true, so the likeExpModel
        // observer routes the answer to the comment helper; logged-out users get a local like with
        // no experience.
        if (UserManager.ins().isUserLoggedIn()) {
            activityViewModel
                    .likeThreadOrComment(starId, id, 0,
                            threadDetailBean == null ? "" : threadDetailBean.recommendToken, true);
            TrackerUtility.leaveTrace(this, "PraiseClick");
            MobclickAgent.onEvent(this, "PraiseClick");
        } else {
            commentHelper.onLikeSuccess(null);
        }
    }

    public boolean isStarEntry() {
        // Only star-all and channel entries count as star entries; this selects the share window
        // setup and the dialog style.
        return origin == PAGE_STAR_ALL || origin == PAGE_CHANNEL;
    }

    public void onPostCommentSuccess() {
        // Reloads comments from the first page, which replaces the list.
        isDataUpdated = true;
        hideLoading(null);
        requestPostCommentData(0);
    }

    public void scrollToCommentItem() {
        List<ArticleDetailItemEntity> data = detailListAdapter.getData();
        // Each type-7 row posts its own scroll; the posts run in order, so the list ends at the
        // last type-7 row. With no such row nothing moves.
        for (int i = 0; i < data.size(); i++) {
            if (data.get(i).type == 7) {
                int postition = i;
                ThreadPoolManager.getMainHandler().post(new Runnable() {
                    @Override
                    public void run() {
                        mllManager.scrollToPositionWithOffset(postition, 0);
                    }
                });

            }
        }
    }

    public void onPostCommentSuccessAddCommentNum() {
        // The count rises on the model when present, and the adapter refreshes its comment number
        // either way.
        if (threadDetailBean != null) {
            threadDetailBean.commentCount++;
        }
        detailListAdapter.updateCommentNum();
    }

    public int getRecommendFrom() {
        // Maps origin to the code sent with detail, like and share requests: square 2, profile 4,
        // collect 5, focus 3, star-all 0, H5/push 1; every other origin, such as channel, search
        // or live room, gives -1, so the starting 5 is always replaced.
        int recommendFrom = 5;
        switch (origin) {
            case PAGE_STAR_SQUARE:
                recommendFrom = 2;
                break;
            case PAGE_PERSONAL_INFO:
                recommendFrom = 4;
                break;
            case PAGE_COLLECT:
                recommendFrom = 5;
                break;
            case PAGE_FOCUS:
                recommendFrom = 3;
                break;
            case PAGE_STAR_ALL:
                recommendFrom = 0;
                break;
            case PAGE_H5_OR_PUSH:
                recommendFrom = 1;
                break;
            default:
                recommendFrom = -1;
                break;
        }
        return recommendFrom;
    }

    public void scrollFullScreenBigPicTrack(int position) {
        // Tracking is skipped while the view model is not set.
        if (activityViewModel != null) {
            activityViewModel.scrollFullScreenBigPicTrack(position);
        }
    }
}
