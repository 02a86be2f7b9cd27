/*
 * Shows one star's page: a collapsible header with name, avatar, background, experience bar,
 * sign-in or join button, rankings and online users, above a ViewPager of tab fragments. initViews
 * reads star_id and sourcePage from the Intent and sets up the header, and initData relies on that
 * star_id when it creates the online, leaderboard and home view models, subscribes to them and
 * requests the star detail and leaderboard. setupSubscribers observes the activity view model, and
 * every StarDetailModel it emits goes to setStarDetailUI, which caches it in starDetail and
 * redraws the header; the tabs and fragments are built only once. Join, check-in, leave and
 * send-article results come back through LiveData observers and EventBus subscribers, and most of
 * them request the star detail again.
 */
package com.pelvonia.amino.star.activty;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.graphics.PorterDuff;
import android.graphics.Rect;
import android.graphics.drawable.ClipDrawable;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;
import android.os.MessageQueue;
import android.text.TextUtils;
import android.util.Pair;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewStub;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.core.app.NotificationManagerCompat;
import androidx.core.graphics.drawable.DrawableCompat;
import androidx.fragment.app.Fragment;
import androidx.lifecycle.Observer;
import androidx.lifecycle.ViewModelProviders;
import androidx.viewpager.widget.ViewPager;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.pelvonia.amino.base.ComponentCenter;
import com.quavatro.cyvozo.mechanism.network.H5Url;
import com.pelvonia.amino.base.HttpHost;
import com.pelvonia.amino.base.TokenManager;
import com.pelvonia.amino.base.UserManager;
import com.pelvonia.amino.base.arch.BaseViewModelActivity;
import com.pelvonia.amino.base.arch.BaseViewModelFactory;
import com.pelvonia.amino.base.ui.dialog.AminoDialogTwoButton;
import com.pelvonia.amino.base.ui.pullView.FlexibleLayout;
import com.pelvonia.amino.base.ui.toast.HqToastUtils;
import com.pelvonia.amino.base.utils.BtnClickUtils;
import com.pelvonia.amino.base.utils.DisplayUtil;
import com.pelvonia.amino.base.utils.DoubleClickBackToContentTopListener;
import com.pelvonia.amino.base.utils.compat.ContextCompat;
import com.pelvonia.amino.login.activty.LoginActivity;
import com.pelvonia.amino.mainpage.MainPageAdapter;
import com.pelvonia.amino.star.article.browser.ImageViewPagerManager;
import com.pelvonia.amino.star.dialog.AnimationDialogManager;
import com.pelvonia.amino.star.dialog.BindPhoneDialog;
import com.pelvonia.amino.star.dialog.OpenPushDialog;
import com.pelvonia.amino.star.event.BindPhoneSuccessEvent;
import com.pelvonia.amino.star.event.GuideLoginSuccessEvent;
import com.pelvonia.amino.star.event.LeaveStarEvent;
import com.pelvonia.amino.star.event.LogoutEvent;
import com.pelvonia.amino.star.event.ReflashHomeDataEvent;
import com.pelvonia.amino.star.event.RefreshStarHistory;
import com.pelvonia.amino.star.event.ShareResultEvent;
import com.pelvonia.amino.star.event.ThreadDetailGroupClickEvent;
import com.pelvonia.amino.star.fragment.starInsideFragment.StarAllThreadListFragment;
import com.pelvonia.amino.star.fragment.starInsideFragment.StarInsideAnswerFragment;
import com.pelvonia.amino.star.fragment.starInsideFragment.StarTabTagThreadListFragment;
import com.pelvonia.amino.star.model.AudioRoomModel;
import com.pelvonia.amino.star.model.ExpModel;
import com.pelvonia.amino.star.model.StarDetailModel;
import com.pelvonia.amino.star.model.starOutsideModel.LeaderUserModel;
import com.pelvonia.amino.star.model.starOutsideModel.StarCheckinModel;
import com.mylhyl.circledialog.res.drawable.CircleDrawable;
import com.pelvonia.amino.star.utils.ExperimentManager;
import com.pelvonia.amino.star.utils.GlideSimpleLoader;
import com.pelvonia.amino.star.utils.ImageUtils;
import com.pelvonia.amino.star.utils.StringUtils;
import com.pelvonia.amino.star.view.NoScrollViewPager;
import com.pelvonia.amino.star.view.ShareWindow;
import com.pelvonia.amino.star.view.StarShowSettingBtnView;
import com.pelvonia.amino.star.view.StarTabView;
import com.pelvonia.amino.star.view.StarUserOnlineListView;
import com.pelvonia.amino.star.view.StarUserOnlineView;
import com.pelvonia.amino.star.view.StarUserRankingView;
import com.pelvonia.amino.star.view.UserOnlineManager;
import com.pelvonia.amino.star.viewmodel.HomeViewModel;
import com.pelvonia.amino.star.viewmodel.ShareViewModel;
import com.pelvonia.amino.star.viewmodel.StarActivityViewModel;
import com.pelvonia.amino.star.viewmodel.StarOnlineViewModel;
import com.pelvonia.amino.star.viewmodel.leaderboard.LeaderBoardViewModel;
import com.pelvonia.amino.util.DialogUtil;
import com.pelvonia.amino.util.TrackerUtility;
import com.pelvonia.amino.util.route.RouteUtil;
import com.pelvonia.amino.util.storage.StarPrefUtil;
import com.pelvonia.amino.util.track.IKLib.utils.CollectionUtils;
import com.pelvonia.amino.util.track.Model.TrackStarIn;
import com.pelvonia.amino.util.track.Model.TrackStarOut;
import com.pelvonia.amino.util.track.Trackers;
import com.pelvonia.amino.video.PlayerViewManager;
import com.pelvonia.amino.webkit.WebActivity;
import com.pelvonia.amino.webkit.WebKitParam;
import com.ixvivo.starstar.R;
import com.facebook.drawee.view.SimpleDraweeView;
import com.github.ielse.imagewatcher.ImageWatcherHelper;
import com.google.android.material.appbar.AppBarLayout;
import com.google.android.material.appbar.CollapsingToolbarLayout;
import com.quavatro.cyvozo.base.ui.dialog.InkeAlertDialog;
import com.quavatro.cyvozo.business.audio.audience.ui.AudioRoomActivity;
import com.quavatro.cyvozo.common.plugin.model.FromEntityConfig;
import com.quavatro.cyvozo.mechanism.image.ImageCache;
import com.umeng.analytics.MobclickAgent;
import com.umeng.socialize.UMShareAPI;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * 星球页面
 */
public class StarActivity extends BaseViewModelActivity<StarActivityViewModel>
        implements ImageWatcherHelper.Provider, DoubleClickBackToContentTopListener.IBackToContentTopView
        , AppBarLayout.OnOffsetChangedListener {

    /**
     * Request code passed to SendArticleActivity; onActivityResult checks for it together with
     * RESULT_OK before jumping to the all-threads tab and refreshing it.
     */
    public static final int REQUEST_SEND_ARTICLE = 1;
    public static final int STAR_ACTIVITY = 1010;
    public static final int CATCH_FAN = 1009;

    /**
     * Source-page codes that callers pass as sourcePage to start; initViews reports the value as a
     * string in the WhereJumptoStar tracking event, and 0 is reported when no source was given.
     */
    public static final int FROM_LEADERBOARD_STAR = 1006;
    public static final int FROM_MYSTAR_DISCOVER = 1003;
    public static final int FROM_MYSTAR_MINE = 1007;
    public static final int FROM_MYSTAR_RECOMMEND = 1014;
    public static final int FROM_SEARCH = 1004;
    public static final int FROM_OTHER = 1000;
    public static final int FROM_STAR_DETAIL = 1011;
    public static final int FROM_SQUARE_FEED = 1001;
    public static final int FROM_SEARCH_COMPREHENSIVE = 1018;
    public static final int FROM_THREAD_DETAIL_TOP = 1002;
    public static final int FROM_SQUARE_RECOMMEND_HEAD = 1013;
    public static final int FROM_SQUARE_FEED_DETAIL_PAGE = 1016;
    public static final int PERSONAL_INFO_TOP = 1008;
    public static final int FROM_CHAT_ROOM = 1012;
    public static final int FROM_PERSONAL_INFORMAITON_ADDSTAR = 1005;
    public static final int FROM_ROUTE = 1015;
    public static final int FROM_ALLIANCE = 1017;
    /**
     * 综合首页
     */
    public static final String TAB_RECOMMEND = "recommend";
    /**
     * 聊天
     */
    public static final String TAB_GROUP = "group";
    /**
     * 回答
     */
    public static final String TAB_ANSWER = "question";

    /**
     * 全部帖子
     */
    public static final String TAB_ALL = "index";

    /**
     * 精华
     */
    public static final String TAB_HIGH_LIGHT = "highlight";

    /**
     * Tab type strings are compared with StarDetailModel.Tabs.type; setTabsAndPages switches on
     * them to choose a fragment class, and highlight, channel and recommend all share
     * StarTabTagThreadListFragment.
     */
    public static final String TAB_CHANNEL = "channel";


    private MainPageAdapter adapter;
    /**
     * Pages for vpStar, filled once by setTabsAndPages; once it holds any fragment, later detail
     * updates skip the tab rebuild. The refresh and scroll-to-top helpers index it with
     * currentPosition.
     */
    private ArrayList<Fragment> mFragments = new ArrayList<>();
    /**
     * Selected ViewPager page, updated in onPageSelected; it starts at 0, so tab styling done
     * before any selection highlights the first tab.
     */
    private int currentPosition = 0;

    private boolean showWelcomeView = false;
    private Handler handler = new Handler();
    /**
     * Join state last applied to the header by setupHeadJoinView; it defaults to true until a
     * detail arrives.
     */
    private boolean joinedStar = true;
    /**
     * Set when the user agrees to join from the send-article prompt; the joinStarModel observer
     * clears it and opens SendArticleActivity, so posting continues once the join succeeds.
     */
    private boolean needJumpSendArticleFlag = false;
    private ImageWatcherHelper iwHelper;
    private View starJoinView = null;
    /**
     * A ViewStub can be inflated only once, so the inflate listener sets this flag and
     * setupHeadJoinView reuses starJoinView instead of inflating again.
     */
    private boolean isViewStubStarJoinInflated = false;
    /**
     * Layout params of flProgress, captured in initViews; setStarDetailUI changes their
     * bottomMargin to make room for the unread-message bar and applies them again.
     */
    private FrameLayout.LayoutParams fulMsgLayoutParams;

    /**
     * 星球详情id
     */
    private int star_id;
    /**
     * 从哪个页面跳转过来
     */
    private int sourcePage;

    private HomeViewModel mHomeViewModel;
    private StarOnlineViewModel onlineViewModel;
    private ShareViewModel shareViewModel;
    private ShareWindow shareWindow;
    private LeaderBoardViewModel leaderBoardViewModel;

    /**
     * Latest detail from the view model; it is null until the first response, so most handlers
     * check it before use.
     */
    private StarDetailModel starDetail;
    private List<StarDetailModel.Tabs> tabTags;
    /**
     * Copied from starDetail in setStarDetailUI; clickExpView does nothing while it is null.
     */
    private StarDetailModel.LevelInfoBean level_info;

    private AnimationDialogManager animationDialogManager;
    private Drawable icon;

    @BindView(R.id.rl_starBox)
    RelativeLayout rlStarBox;
    @BindView(R.id.tv_starname)
    TextView tvStarname;
    @BindView(R.id.live_icon)
    SimpleDraweeView iconLive;
    @BindView(R.id.txt_content)
    TextView txtContent;
    @BindView(R.id.txt_attendance)
    TextView txtAttendance;
    @BindView(R.id.btn_audio_room)
    RelativeLayout btnAudioRoom;
    @BindView(R.id.vp_star)
    NoScrollViewPager vpStar;
    @BindView(R.id.fab_sendArticle)
    ImageView fabSendArticle;
    @BindView(R.id.cdl_staractivity)
    CoordinatorLayout cdlStaractivity;
    @BindView(R.id.ll_contains_tab)
    LinearLayout llContainsTab;
    @BindView(R.id.tv_msg_count)
    TextView tvMsgCount;
    @BindView(R.id.ll_msg)
    LinearLayout msgItemLayout;
    @BindView(R.id.tv_toolbar_name)
    TextView tvToolbarName;
    @BindView(R.id.iv_toolbar_more)
    ImageView ivToolbarMore;
    @BindView(R.id.iv_toolbar_join)
    ImageView ivToolbarJoin;
    @BindView(R.id.iv_toolbar_share)
    ImageView ivToolbarShare;
    @BindView(R.id.iv_toolbar_back)
    ImageView ivToolbarBack;
    @BindView(R.id.iv_toolbar_bg)
    ImageView ivToolbarBg;

    @BindView(R.id.iv_star_activity_avater)
    ImageView ivStarActivityAvater;
    @BindView(R.id.iv_star_activity_default_avater)
    ImageView ivStarActivityDefaultAvater;
    @BindView(R.id.iv_avatar)
    ImageView ivNewMsgAvatar;
    @BindView(R.id.iv_star_starBg)
    ImageView ivStarBg;
    @BindView(R.id.ll_exp)
    LinearLayout llExp;
    @BindView(R.id.tv_exp_level)
    TextView tvExpLevel;
    @BindView(R.id.vv_exp)
    LinearLayout vvExp;
    @BindView(R.id.iv_backbtn)
    ImageView ivBackbtn;
    @BindView(R.id.iv_more)
    ImageView ivMore;
    @BindView(R.id.rl_signin)
    RelativeLayout rlSignin;
    @BindView(R.id.btn_signin)
    TextView btnSignin;
    @BindView(R.id.star_ranking)
    StarUserRankingView mRanking;
    @BindView(R.id.rl_head_mid)
    RelativeLayout rlHeadMid;
    @BindView(R.id.ll_room_card)
    LinearLayout llRoomCard;
    @BindView(R.id.view_stub_star_join)
    ViewStub viewStubStarJoin;
    @BindView(R.id.star_online_list)
    StarUserOnlineListView starUserOnlineListView;
    @BindView(R.id.star_online)
    StarUserOnlineView starUserOnlineView;
    @BindView(R.id.pull_zoom_view)
    FlexibleLayout pullZoomView;
    @BindView(R.id.rl_refresh_bg_layout)
    RelativeLayout rlRefreshBgLayout;
    @BindView(R.id.ll_mid)
    RelativeLayout llMid;
    @BindView(R.id.appbar)
    AppBarLayout appbar;
    @BindView(R.id.toolbar)
    Toolbar toolbar;
    @BindView(R.id.iv_sign_in_logo)
    ImageView iv_sign_in_logo;
    @BindView(R.id.seekbar_exp)
    SeekBar seekbarExp;
    @BindView(R.id.seekbar_exp_bottom)
    SeekBar seekbar_exp_bottom;
    @BindView(R.id.iv_set_my_star)
    ImageView ivSetMyStar;
    @BindView(R.id.iv_share_default)
    ImageView ivShareDefault;
    @BindView(R.id.fl_progress)
    FrameLayout flProgress;
    @BindView(R.id.iv_set_my_star_default)
    ImageView ivSetMyStarDefault;
    @BindView(R.id.lottieview_show_setting_btn)
    StarShowSettingBtnView lottieViewShowSettingBtn;
    @BindView(R.id.collapsing_toolbar_layout)
    CollapsingToolbarLayout collapsingToolbarLayout;
    @BindView(R.id.ll_toolbar_view)
    RelativeLayout llToolbarView;
    @BindView(R.id.ll_top)
    RelativeLayout llTop;
    /**
     * Holder for the inflated join panel; setupHeadJoinView creates a new one each time the star
     * is shown as not joined.
     */
    private StarJoinTopView viewStarJoin;
    /**
     * Fragment tag for the bind-phone dialog; onBindPhoneSuccessEvent compares event.tag with it,
     * so only a binding started from this page goes on to certification.
     */
    private static String BIND_PHONE_DIALOG_TAG = "StarActivityBind";
    /**
     * Entry time, set once by trackStarIn and built into the event key, so the in and out tracking
     * events of one visit carry the same key.
     */
    private long currentTime;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_star;
    }

    @Override
    protected Class<StarActivityViewModel> getViewModelClass() {
        return StarActivityViewModel.class;
    }

    /**
     * Launches the page with only star_id; initViews then reads sourcePage as 0.
     */
    public static void start(Context context, int starId) {
        Intent intent = new Intent(context, StarActivity.class);
        intent.putExtra("star_id", starId);
        ContextCompat.startActivity(context, intent);
    }

    /**
     * @param starId
     * @param sourcePage 从哪个页面跳转过来
     */
    public static void start(Context context, int starId, int sourcePage) {
        Intent intent = new Intent(context, StarActivity.class);
        intent.putExtra("star_id", starId);
        intent.putExtra("sourcePage", sourcePage);
        ContextCompat.startActivity(context, intent);
    }

    /**
     * Reads the intent extras and prepares the header before any data arrives. The sign-in button
     * starts disabled and is enabled only when setupHeadButton has a star detail to show. Tracking
     * runs here, so each creation reports the source page and an entry event.
     */
    @Override
    protected void initViews() {
        super.initViews();
        btnSignin.setEnabled(false);
        iwHelper = ImageWatcherHelper.with(this, new GlideSimpleLoader());
        star_id = getIntent().getIntExtra("star_id", 0);
        sourcePage = getIntent().getIntExtra("sourcePage", 0);
        initTop();
        animationDialogManager = new AnimationDialogManager();
        // Captured before any detail arrives so that setStarDetailUI can change and reapply the
        // same params object.
        fulMsgLayoutParams = (FrameLayout.LayoutParams) flProgress.getLayoutParams();
        uploadTrackerUtility(sourcePage);
        trackStarIn();
        // Records the inflation so setupHeadJoinView knows the stub has already been replaced by
        // its layout.
        viewStubStarJoin.setOnInflateListener(new ViewStub.OnInflateListener() {
            @Override
            public void onInflate(ViewStub stub, View inflated) {
                isViewStubStarJoinInflated = true;
            }
        });
    }

    /**
     * Reports the same source-page code to two analytics backends under the event name
     * WhereJumptoStar, with different key spellings: jumpto_star_page_type and jumpToStarPageType.
     */
    private void uploadTrackerUtility(int sourcePage) {
        // 神策跟踪
        HashMap<String, Object> starTrackMap = new HashMap<>();
        starTrackMap.put("jumpto_star_page_type", String.valueOf(sourcePage));
        TrackerUtility.leaveTrace(this,
                "WhereJumptoStar", "WhereJumptoStar", starTrackMap);
        //umeng跟踪
        Map<String, String> starTrackMapUmeng = new HashMap<>();
        starTrackMapUmeng.put("jumpToStarPageType", String.valueOf(sourcePage));
        MobclickAgent.onEvent(this, "WhereJumptoStar", starTrackMapUmeng);
    }

    @Override
    protected void initData() {
        super.initData();
        // Listeners and the setSubscribes observers are set up before getStarDetail and
        // GetLeaderboard are called; the detail result itself is observed in setupSubscribers.
        registerEventListener();
        onlineViewModel = ViewModelProviders.of(this, BaseViewModelFactory.getInstance(this)).get(StarOnlineViewModel.class);
        leaderBoardViewModel = ViewModelProviders.of(this, BaseViewModelFactory.getInstance(this)).get(LeaderBoardViewModel.class);
        mHomeViewModel = ViewModelProviders.of(this, BaseViewModelFactory.getInstance(this)).get(HomeViewModel.class);
        setSubscribes();
        activityViewModel.getStarDetail(star_id);
        leaderBoardViewModel.GetLeaderboard(star_id);
        // Marks the user as online in this star; onResume repeats this each time the page comes
        // back to the foreground.
        UserOnlineManager.instance().setUserOnline(star_id);
    }

    @SuppressLint("ClickableViewAccessibility")
    private void initTop() {
        // Returning true consumes every touch, so the user cannot drag the progress. Each event,
        // moves included, calls clickExpView, whose 100 ms fast-click guard keeps one gesture from
        // opening the page many times.
        seekbarExp.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                clickExpView();
                return true;
            }
        });
        // The bottom bar swallows all touches, so it only displays progress.
        seekbar_exp_bottom.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                return true;
            }
        });

        setViewsIfIsVisitor();
        // The ready listener reports true only while appbar exists and its scrollY is 0. The
        // default refresh view callback refreshes the current tab fragment and requests the star
        // detail again.
        pullZoomView
                .setHeader(rlRefreshBgLayout)
                .setReadyListener(() -> appbar != null && appbar.getScrollY() == 0)
                .setMaxPullHeight(DisplayUtil.getScreenHeight(this))//下拉上限高度设置，及控件最大拉伸高度
                .setMaxRefreshPullHeight(DisplayUtil.dip2px(this,80))//下拉最大高度
                .setRefreshSize(DisplayUtil.dip2px(this,50))//下拉回弹刷新头部高度
                .setRefreshable(true)
                .setDefaultRefreshView(() -> {
                    backToTopRefresh();
                    activityViewModel.getStarDetail(star_id);
                });

        // onOffsetChanged toggles the toolbar and pull-to-refresh as the header collapses.
        appbar.addOnOffsetChangedListener(this);

        // Entering the chat from the expanded online list collapses it back to the compact card
        // and turns pull-to-refresh back on, which onClickOnLineView had turned off, then switches
        // to the group tab.
        starUserOnlineListView.setEnterGroupClickListener(() -> {
            TrackerUtility.leaveTrace(StarActivity.this, "InStarOnlineChatRoomClick");
            MobclickAgent.onEvent(StarActivity.this, "InStarOnlineChatRoomClick");
            starUserOnlineView.setVisibility(View.VISIBLE);
            starUserOnlineListView.setVisibility(View.GONE);
            pullZoomView.setRefreshable(true);
            switchGroupTab();
        });

        starUserOnlineListView.setOnlineListViewGone(() -> {
            starUserOnlineListView.setVisibility(View.GONE);
            starUserOnlineView.setVisibility(View.VISIBLE);
        });


        // DoubleClickBackToContentTopListener calls back into this activity, which implements
        // IBackToContentTopView, so the current list scrolls to its top.
        toolbar.setOnClickListener(new DoubleClickBackToContentTopListener(this));

        vpStar.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int i, float v, int i1) {

            }

            @Override
            public void onPageSelected(int i) {
                // currentPosition must be set before tabSelected runs, because setTabTextSize
                // compares each tab index with it.
                currentPosition = i;
                tabSelected(i);
            }

            @Override
            public void onPageScrollStateChanged(int i) {

            }
        });

    }

    /**
     * Moves the pager to the index of the first tab whose type is group, or to 0 when there is
     * none or the tabs have not loaded yet.
     */
    private void switchGroupTab() {
        int viewPagerPosition = getGroupPosition();
        vpStar.setCurrentItem(viewPagerPosition);
    }

    @Override
    public void onOffsetChanged(AppBarLayout appBarLayout, int verticalOffset) {
        if (tvStarname == null) {
            return;
        }
        // getLocalVisibleRect returns true while any part of the star name is on screen, so the
        // compact toolbar appears only once the name has scrolled fully out of view.
        Rect rect = new Rect();
        if (tvStarname.getLocalVisibleRect(rect)) {
            toolbar.setVisibility(View.GONE);
        } else {
            toolbar.setVisibility(View.VISIBLE);
        }

        // AppBarLayout reports 0 when fully expanded and negative offsets while collapsing, so
        // pulling and refreshing are allowed only at the top.
        if (verticalOffset >= 0) {
            pullZoomView.setEnable(true);
            pullZoomView.setRefreshable(true);
        } else {
            pullZoomView.setEnable(false);
            pullZoomView.setRefreshable(false);
        }
    }

    /**
     * Uses the star's color string when StringUtils.parseColor gives a nonzero value; a result of
     * 0, from a null detail or from parsing, falls back to red_FF6159.
     */
    public int getMainColor() {
        int primaryColor = starDetail != null ? StringUtils.parseColor(starDetail.color) : 0;
        if (primaryColor == 0) {
            primaryColor = androidx.core.content.ContextCompat.getColor(this, R.color.red_FF6159);
        }
        return primaryColor;
    }

    public int starCurPosition() {
        return currentPosition;
    }

    /**
     * 设置左上角按钮
     */
    public void setupHeadButton() {
        // Chooses one of three button states: not joined shows an enabled join button filled with
        // the main color; joined and already checked in shows a disabled grey button in the main
        // color text with the count, e.g. checkin_num 5 gives a signed-in-5-days label; joined but
        // not checked in shows the enabled sign-in button and its logo.
        if (starDetail == null) {
            return;
        }
        int primaryColor = getMainColor();
        if (!starDetail.joined) {
            iv_sign_in_logo.setVisibility(View.GONE);
            btnSignin.setEnabled(true);
            btnSignin.setBackground(new CircleDrawable(primaryColor, DisplayUtil.dip2px(this, 2)));
            btnSignin.setTextColor(getResources().getColor(R.color.white));
            btnSignin.setText("加入");
        } else {
            if (starDetail.checkin) {
                iv_sign_in_logo.setVisibility(View.GONE);
                btnSignin.setEnabled(false);
                btnSignin.setBackground(new CircleDrawable(getResources().getColor(R.color.text_unclick), DisplayUtil.dip2px(this, 2)));
                btnSignin.setTextColor(primaryColor);
                btnSignin.setText(String.format("已签到%s天", starDetail.checkin_num));
            } else {
                iv_sign_in_logo.setVisibility(View.VISIBLE);
                btnSignin.setEnabled(true);
                btnSignin.setBackground(new CircleDrawable(primaryColor, DisplayUtil.dip2px(this, 2)));
                btnSignin.setTextColor(getResources().getColor(R.color.white));
                btnSignin.setText("签到");
            }
        }
    }

    public void setupHeadJoinView(boolean joined, StarDetailModel starDetail) {
        // The starDetail argument is used only in the not-joined branch, which is why the join
        // observer can pass null with joined true. The not-joined branch hides share, more,
        // sign-in, ranking, experience, default avatar and name and shows only the toolbar join
        // icon; the joined branch reverses this.
        joinedStar = joined;
        if (!joinedStar) {
            if (!isViewStubStarJoinInflated) {
                starJoinView = viewStubStarJoin.inflate();
            }

            viewStarJoin = new StarJoinTopView(starJoinView);
            viewStarJoin.setStarJoinTopViewData(starDetail);

            ivToolbarShare.setVisibility(View.GONE);
            ivToolbarMore.setVisibility(View.GONE);
            rlSignin.setVisibility(View.GONE);
            mRanking.setVisibility(View.GONE);
            llExp.setVisibility(View.GONE);
            ivStarActivityDefaultAvater.setVisibility(View.GONE);
            tvStarname.setVisibility(View.GONE);
            ivToolbarJoin.setVisibility(View.VISIBLE);
        } else {
            ivToolbarShare.setVisibility(View.VISIBLE);
            ivToolbarMore.setVisibility(View.VISIBLE);

            // Hiding a ViewStub that was never inflated does not inflate it, so the join layout is
            // created only when it is needed.
            if (isViewStubStarJoinInflated && starJoinView != null) {
                starJoinView.setVisibility(View.GONE);
            } else {
                viewStubStarJoin.setVisibility(View.GONE);
            }

            rlSignin.setVisibility(View.VISIBLE);
            mRanking.setVisibility(View.VISIBLE);
            llExp.setVisibility(View.VISIBLE);
            ivStarActivityDefaultAvater.setVisibility(View.VISIBLE);
            tvStarname.setVisibility(View.VISIBLE);
            ivToolbarJoin.setVisibility(View.GONE);
        }
    }

    private void clickExpView() {
        // Opens the star rank page only once level_info has arrived; e.g. star_id 12 and uid 34
        // append star=12&uid=34 straight onto H5_STAR_RANK, with no separator added.
        if (level_info != null) {
            if (BtnClickUtils.isFastDoubleClick(100)) {
                return;
            }
            TrackerUtility.leaveTrace(StarActivity.this,
                    "StarGradeClick");
            MobclickAgent.onEvent(StarActivity.this, "StarGradeClick");
            RouteUtil.parseIntentUrl(StarActivity.this, HttpHost.H5_STAR_RANK +
                    "star=" + String.valueOf(star_id) +
                    "&uid=" + String.valueOf(UserManager.ins().getUid()));
        }
    }

    /**
     * 设置主色调
     */
    private void initMainColor() {
        // Repaints everything tinted by the star color: tab labels, head button, send button, the
        // top bar's progress and thumb, and the bottom bar's filter. Both bars are reset to 0
        // before their drawables change; setStarDetailUI sets the real max and progress
        // afterwards.
        if (starDetail == null) {
            return;
        }
        int primaryColor = getMainColor();
        setTabTextSize();
        setupHeadButton();
        fabSendArticle.setBackground(new CircleDrawable(primaryColor, DisplayUtil.dip2px(StarActivity.this, 100)));
        seekbarExp.setProgress(0);
        seekbar_exp_bottom.setProgress(0);
        // SeekBar sets the drawable level from its progress, and a horizontal ClipDrawable shows
        // that share of the shape from the left, so the filled part grows with experience.
        ClipDrawable clipDrawable = new ClipDrawable(new CircleDrawable(primaryColor, DisplayUtil.dip2px(this, 0)), Gravity.LEFT, ClipDrawable.HORIZONTAL);
        seekbarExp.setProgressDrawable(clipDrawable);
        // The getDrawable overload that takes a theme exists only from API 21.
        if (Build.VERSION.SDK_INT < 21) {
            icon = getResources().getDrawable(R.drawable.ic_star_progress_top);
        } else {
            icon = getResources().getDrawable(R.drawable.ic_star_progress_top, this.getTheme());//兼容android 5
        }
        // DrawableCompat.wrap lets setTint work on drawables from API levels without native
        // tinting.
        Drawable tintIcon = DrawableCompat.wrap(icon);
        DrawableCompat.setTint(tintIcon, primaryColor);
        seekbarExp.setThumb(tintIcon);

        seekbar_exp_bottom.getProgressDrawable().setColorFilter(
                primaryColor, PorterDuff.Mode.SRC_IN);
    }

    private void setTabTextSize() {
        // The tab at currentPosition gets size 19 in the main color with the true flag, and the
        // others get size 14 in black_33. The cast relies on every child of llContainsTab being a
        // StarTabView, as setTabsAndPages adds them.
        int primaryColor = getMainColor();
        for (int i = 0; i < llContainsTab.getChildCount(); i++) {
            StarTabView tabView = (StarTabView) llContainsTab.getChildAt(i);
            if (i == currentPosition) {
                tabView.setTextSize(19, primaryColor, true);
            } else {
                tabView.setTextSize(14, getResources().getColor(R.color.black_33), false);
            }
        }
    }

    private void setViewsIfIsVisitor() {
        // Visitors get no experience row; GuideLoginSuccessEvent runs this again after login, and
        // setStarDetailUI later sets the row again from the join state.
        if (!UserManager.ins().isUserLoggedIn()) {
            llExp.setVisibility(View.GONE);
        } else {
            llExp.setVisibility(View.VISIBLE);
        }
    }

    private int getGroupPosition() {
        if (!CollectionUtils.isEmpty(tabTags)) {
            for (int i = 0; i < tabTags.size(); i++) {
                if (TextUtils.equals(tabTags.get(i).type, TAB_GROUP)) {
                    return i;
                }
            }
        }
        // 0 is both the first tab and the not-found result.
        return 0;
    }

    private void setTabsAndPages(final List<StarDetailModel.Tabs> starTabs) {
        /*init star tabs and pages*/
        if (CollectionUtils.isEmpty(starTabs) || !CollectionUtils.isEmpty(mFragments)) {
            return;
        }
        this.tabTags = starTabs;

        llContainsTab.removeAllViews();
        for (int i = 0; i < starTabs.size(); i++) {
            StarTabView tabView = new StarTabView(this);
            tabView.setTag(i);
            tabView.setData(starTabs.get(i).name, isSelectTabAll(starTabs.get(i).type), isShowRedPoint(starTabs.get(i).type));
            llContainsTab.addView(tabView);
            // A tab of type group gets a tab view and a tracking event but no fragment, and a type
            // not listed here adds only a tab view.
            switch (starTabs.get(i).type) {
                case TAB_ANSWER:
                    mFragments.add(StarInsideAnswerFragment.newInstance(star_id));
                    break;
                case TAB_ALL:
                    mFragments.add(StarAllThreadListFragment.newInstance(star_id, 3, getMainColor(),
                            starTabs.get(i).type, starTabs.get(i).id));
                    break;
                case TAB_HIGH_LIGHT:
                case TAB_CHANNEL:
                case TAB_RECOMMEND:
                    mFragments.add(StarTabTagThreadListFragment.newInstance(star_id, 4, starTabs.get(i).type, starTabs.get(i).id));
                    break;
                case TAB_GROUP:
                    //umeng跟踪
                    TrackerUtility.leaveTrace(StarActivity.this,
                            "InStarTabChatRoomClick");
                    MobclickAgent.onEvent(StarActivity.this, "InStarTabChatRoomClick");
                    break;
            }
        }

        // The adapter is created once, and the starting page is the first tab with selected == 1,
        // or 0 if none has it.
        if (adapter == null) {
            adapter = new MainPageAdapter(getSupportFragmentManager());
            vpStar.setAdapter(adapter);
            adapter.setFragmentList(mFragments);
            int defSelect = setSelectDefaultFragment(starTabs);
            vpStar.setCurrentItem(defSelect);
        }
    }

    private int setSelectDefaultFragment(List<StarDetailModel.Tabs> starTabs, final String type) {
        // Index of the first tab of the given type, or 0 if there is none; onActivityResult uses
        // it to find the all-threads tab.
        int defSelect = 0;
        for (int i = 0; i < starTabs.size(); i++) {
            if (TextUtils.equals(starTabs.get(i).type, type)) {
                defSelect = i;
                break;
            }
        }
        return defSelect;
    }

    private int setSelectDefaultFragment(List<StarDetailModel.Tabs> starTabs) {
        int defSelect = 0;
        for (int i = 0; i < starTabs.size(); i++) {
            if (starTabs.get(i).selected == 1) {
                defSelect = i;
                break;
            }
        }
        return defSelect;
    }


    private boolean isShowRedPoint(final String type) {
        // Only the answer and group tabs can show a dot, read from stored preferences; an empty or
        // other type gives false. tabSelected clears the answer flag once that tab is opened.
        if (TextUtils.isEmpty(type)) {
            return false;
        }
        boolean isShowRedPoint = false;
        switch (type) {
            case TAB_ANSWER:
                isShowRedPoint = StarPrefUtil.getAnswerRedPoint();
                break;
            case TAB_GROUP:
                isShowRedPoint = StarPrefUtil.getGroupRedPoint();
                break;
        }

        return isShowRedPoint;
    }

    private boolean isSelectTabAll(final String type) {
        return !TextUtils.isEmpty(type) && TextUtils.equals(type, TAB_ALL);
    }


    @OnClick({R.id.fab_sendArticle, R.id.iv_more, R.id.ll_exp, R.id.btn_signin, R.id.tv_starname, R.id.iv_backbtn, R.id.iv_share_default, R.id.iv_star_activity_avater,
            R.id.ll_msg, R.id.tv_toolbar_name, R.id.iv_star_activity_default_avater, R.id.iv_toolbar_more, R.id.iv_toolbar_join, R.id.iv_toolbar_share,
            R.id.iv_toolbar_back, R.id.btn_audio_room, R.id.iv_set_my_star, R.id.iv_set_my_star_default})
    public void onClick(View view) {
        // One handler serves all header and toolbar buttons; several ids share a case because the
        // expanded header and the collapsed toolbar offer the same action.
        switch (view.getId()) {
            case R.id.btn_audio_room:
                // With a live room (non-empty live_id) any user enters it; without one, only the
                // star's creator calls createOrOpenSelfRoom. The binePhoneData and
                // certificationData observers of HomeViewModel show the bind-phone and
                // certification prompts.
                if (starDetail.roomModel != null && !TextUtils.isEmpty(starDetail.roomModel.live_id)) {
                    AudioRoomActivity.start(this,starDetail.roomModel.live_id,
                            FromEntityConfig.INSTANCE.getStar_detail_btn(), UserManager.ins().getUid());
                } else {
                    if (starDetail.creator_id == UserManager.ins().getUid()) {
                        mHomeViewModel.createOrOpenSelfRoom();
                    }
                }
                break;
            case R.id.iv_set_my_star:
            case R.id.iv_set_my_star_default:
                onClickEditStar();
                break;
            case R.id.fab_sendArticle:
                //umeng跟踪
                TrackerUtility.leaveTrace(StarActivity.this,
                        "SendArticle", "SendArticle");
                MobclickAgent.onEvent(StarActivity.this, "SendArticle");
                // Logged-out users go to login, members open SendArticleActivity, and non-members
                // are first asked to join; accepting sets needJumpSendArticleFlag so the join
                // observer opens the editor once joining succeeds.
                if (UserManager.ins().isUserLoggedIn()) {
                    if (isJoined()) {
                        SendArticleActivity.start(StarActivity.this, REQUEST_SEND_ARTICLE, star_id, getMainColor(), null);
                    } else {
                        DialogUtil.showIOSTwoAlertDialog(this, "加入这个星球后才能发星帖哦~", "",
                                true, "放弃", "加入", new AminoDialogTwoButton.OnDialogBtnClickListener() {
                                    @Override
                                    public void onLeftBtnClicked(AminoDialogTwoButton dialog) {
                                        dialog.dismiss();
                                    }

                                    @Override
                                    public void onRightBtnClicked(AminoDialogTwoButton dialog) {
                                        dialog.dismiss();
                                        if (starDetail != null) {
                                            needJumpSendArticleFlag = true;
                                            activityViewModel.joinStar(UserManager.ins().getUid(), starDetail.id);
                                        }
                                    }
                                });
                    }
                } else {
                    LoginActivity.startWithDialog(StarActivity.this);
                }
                break;
            case R.id.iv_backbtn:
            case R.id.iv_toolbar_back:
                onBackPressed();
                break;
            case R.id.iv_more:
            case R.id.iv_toolbar_more:
                if (UserManager.ins().isUserLoggedIn()) {
                    StarMoreActivity.startMe(this, star_id);
                } else {
                    LoginActivity.startWithDialog(StarActivity.this);
                }
                break;
            case R.id.btn_signin:
                if (UserManager.ins().isUserLoggedIn()) {
                    if (starDetail == null) {
                        return;
                    }
                    // For a member this sends a check-in; for a non-member the same button joins,
                    // tracked with position spread, while the toolbar join uses shrink.
                    // setupHeadButton runs before the request with unchanged state, and the label
                    // updates once the check-in observer reloads the detail.
                    if (starDetail.joined) {
                        setupHeadButton();
                        activityViewModel.starCheckin(starDetail.id);
                        //umeng跟踪
                        TrackerUtility.leaveTrace(StarActivity.this,
                                "StarSignClick");
                        MobclickAgent.onEvent(StarActivity.this, "StarSignClick");
                    } else {
                        HashMap<String, Object> starupdateMap = new HashMap<>();
                        starupdateMap.put("StarJoinPosition", "spread");
                        //umeng跟踪
                        Map<String, String> starupdateMapUmeng = new HashMap<>();
                        starupdateMapUmeng.put("StarJoinPosition", "spread");
                        MobclickAgent.onEvent(StarActivity.this, "StarJoinClick", starupdateMapUmeng);
                        //神策跟踪
                        TrackerUtility.leaveTrace(this, "StarJoinClick", "StarJoinClick", starupdateMap);
                        activityViewModel.joinStar(UserManager.ins().getUid(), starDetail.id);
                    }
                } else {
                    LoginActivity.startWithDialog(StarActivity.this);
                }
                break;
            case R.id.iv_star_activity_avater:
            case R.id.tv_toolbar_name:
            case R.id.iv_star_activity_default_avater:
            case R.id.tv_starname:
                if (starDetail != null) {
                    HashMap<String, Object> starMap = new HashMap<>();
                    starMap.put("star_id", starDetail.id);
                    TrackerUtility.leaveTrace(this,
                            "StarTopNameClick", "StarTopNameClick", starMap);
                    //umeng
                    Map<String, String> starMapUmeng = new HashMap<>();
                    starMapUmeng.put("star_id", String.valueOf(starDetail.id));
                    MobclickAgent.onEvent(this, "StarTopNameClick", starMapUmeng);
                    StarDetailActivity.start(this, null
                            , starDetail.id, starDetail.joined, 2, starDetail.cover,
                            starDetail.coverBgColor);
                }
                break;
            case R.id.iv_share_default:
            case R.id.iv_toolbar_share:
                // shareWindow is created in setupSubscribers; the share request carries the star's
                // creator_id.
                if (this.starDetail != null) {
                    shareWindow.startShareStar(star_id, this.starDetail.creator_id, false);
                }
                break;
            case R.id.ll_exp:
                clickExpView();
                break;
            case R.id.ll_msg:
                // Opens the star message list with request code 2; any return reaches
                // onActivityResult, which reloads the detail and with it the unread bar.
                if (UserManager.ins().isUserLoggedIn()) {
                    if (this.starDetail != null) {
                        Intent intent = new Intent(StarActivity.this, StarMessageActivity.class);
                        intent.putExtra("star_id", this.starDetail.id);
                        startActivityForResult(intent, 2);

                    }
                } else {
                    LoginActivity.startWithDialog(StarActivity.this);
                }
                break;

        }
    }

    /**
     * Chooses the management page by role: 2 selects H5_STAR_SINGLE_MANAGE, 1 selects
     * H5_STAR_MANAGER, and any other role returns without opening anything. The query with star
     * id, uid and the first element of the token pair, e.g. star=12&uid=34&access_token=..., is
     * appended directly to the base URL.
     */
    private void onClickEditStar() {
        if (starDetail == null) {
            return;
        }
        WebKitParam param = new WebKitParam();
        Pair token = TokenManager.getInstance().getToken();
        param.setTitle(getResources().getString(R.string.edit_star));
        String url = "";
        if (starDetail.role == 2) {
            url = HttpHost.H5_STAR_SINGLE_MANAGE;
        }
        if (starDetail.role == 1) {
            url = HttpHost.H5_STAR_MANAGER;
        }
        if (TextUtils.isEmpty(url)) {
            return;
        }
        param.setUrl(url + String.format("star=%d&uid=%d&access_token=%s", star_id, UserManager.ins().getUid(), token.first));
        WebActivity.openLink(this, param, false, false, false, 0);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Every result, from any request, is passed to the share SDK and reloads the star detail;
        // only a successful post also switches tabs and refreshes the list.
        super.onActivityResult(requestCode, resultCode, data);
        UMShareAPI.get(this).onActivityResult(requestCode, resultCode, data);
        // 更新数据
        activityViewModel.getStarDetail(star_id);
        if (requestCode == REQUEST_SEND_ARTICLE && resultCode == RESULT_OK) {
            if (starDetail == null || CollectionUtils.isEmpty(mFragments)) return;
            /*更新数据，*/
            if (mFragments.get(currentPosition) != null && vpStar != null) {
                if (!CollectionUtils.isEmpty(tabTags)) {
                    int defSelect = setSelectDefaultFragment(tabTags, TAB_ALL);
                    vpStar.setCurrentItem(defSelect);
                    // ViewPager calls onPageSelected from setCurrentItem when the page changes, so
                    // currentPosition already holds the new index here.
                    Fragment tempFragment = mFragments.get(currentPosition);
                    if (tempFragment instanceof StarAllThreadListFragment) {
                        ((StarAllThreadListFragment) tempFragment).refresh(true, 3);
                    }
                }
            }
        }
    }

    /**
     * 刷新控制
     */
    public void isSwipeRefresh(boolean isSwipeRefresh) {
        // Public toggle for pull-to-refresh; onOffsetChanged and the online list handlers set the
        // same flag, so the latest caller decides.
        pullZoomView.setRefreshable(isSwipeRefresh);
    }

    public void stopRefresh() {
        // Ends the pull-to-refresh animation.
        pullZoomView.onRefreshComplete();
    }

    /**
     * viewPager切换
     *
     * @param position
     */
    public void setViewPager(int position) {
        // Selecting another page just switches to it; selecting the page already shown, or a call
        // while vpStar is null, scrolls the current fragment to its top and refreshes it.
        if (vpStar != null && vpStar.getCurrentItem() != position) {
            vpStar.setCurrentItem(position);
        } else {
            backToContentTop();
            backToTopRefresh();
        }

    }

    private void backToTopRefresh() {
        // Refreshes only the fragment at currentPosition: the answer fragment first receives the
        // current join state, and the thread lists are called with 3 for all threads and 4 for tag
        // tabs, the same codes passed to their newInstance.
        if (CollectionUtils.isEmpty(mFragments)) {
            return;
        }
        if (mFragments.get(currentPosition) == null) {
            return;
        }
        Fragment tempFragment = mFragments.get(currentPosition);
        if (tempFragment instanceof StarInsideAnswerFragment) {
            ((StarInsideAnswerFragment) tempFragment).setIsJoined(isJoined());
            ((StarInsideAnswerFragment) tempFragment).refreshDate(true);
        }
        if (tempFragment instanceof StarAllThreadListFragment) {
            ((StarAllThreadListFragment) tempFragment).refresh(true, 3);
        }
        if (tempFragment instanceof StarTabTagThreadListFragment) {
            ((StarTabTagThreadListFragment) tempFragment).refresh(true, 4);
        }
    }


    private void tabSelected(int position) {
        // Restyles the tabs; for the answer page it also sends an analytics event, clears the
        // stored answer dot the first time, and refreshes the page with the join state.
        if (llContainsTab.getChildCount() == 0) {
            return;
        }
        setTabTextSize();
        StarTabView starTabView = (StarTabView) llContainsTab.getChildAt(position);
        if (mFragments.get(position) != null &&
                mFragments.get(position) instanceof StarInsideAnswerFragment) {
            HashMap<String, Object> starAnswerMap = new HashMap<>();
            starAnswerMap.put("star_id", String.valueOf(star_id));
            TrackerUtility.leaveTrace(this,
                    "StarAnswer", "StarAnswer", starAnswerMap);
            //umeng
            Map<String, String> starAnswerMapUmeng = new HashMap<>();
            starAnswerMapUmeng.put("starId", String.valueOf(star_id));
            MobclickAgent.onEvent(this, "StarAnswer", starAnswerMapUmeng);
            if (StarPrefUtil.getAnswerRedPoint()) {
                StarPrefUtil.setAnswerRedPoint(false);
                starTabView.setDotStatus(false);
            }
            ((StarInsideAnswerFragment) mFragments.get(position)).setIsJoined(isJoined());
            ((StarInsideAnswerFragment) mFragments.get(position)).refreshDate(true);
        }
    }

    @Override
    public void backToContentTop() {
        // Scrolls the current fragment's list to its top; each of the three fragment types has its
        // own setToTop.
        if (CollectionUtils.isEmpty(mFragments)) return;
        if (mFragments.get(currentPosition) == null) {
            return;
        }
        Fragment tempFragment = mFragments.get(currentPosition);
        if (tempFragment instanceof StarInsideAnswerFragment) {
            ((StarInsideAnswerFragment) tempFragment).setToTop();
        }
        if (tempFragment instanceof StarAllThreadListFragment) {
            ((StarAllThreadListFragment) tempFragment).setToTop();
        }
        if (tempFragment instanceof StarTabTagThreadListFragment) {
            ((StarTabTagThreadListFragment) tempFragment).setToTop();
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        UserOnlineManager.instance().setUserOnline(star_id);
        // An OpenPushDialog that is still open is dismissed when the user comes back with
        // notifications enabled.
        if (null != mDialog && mDialog.isShowing() && mDialog instanceof OpenPushDialog) {
            if (NotificationManagerCompat.from(this).areNotificationsEnabled()) {
                mDialog.dismiss();
            }
        }

    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void logoutEventBus(LogoutEvent event) {
        // On a logout posted anywhere, clears login state through ComponentCenter and opens the
        // login page; this activity is not finished here.
        ComponentCenter.onLoginOut();
        LoginActivity.start(this);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void ThreadDetailGroupClickEvent(ThreadDetailGroupClickEvent event) {
        // Switches to the group tab whenever a ThreadDetailGroupClickEvent is posted.
        switchGroupTab();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void GuideLoginSuccessEvent(GuideLoginSuccessEvent event) {
        // After a guided login, the experience row becomes visible again.
        setViewsIfIsVisitor();
    }

    public void showLike(ExpModel.ActionExpBean action_exp, ExpModel.GoldBean gold) {
        // Reloads the star detail only when the action earned nonzero experience, so the bar
        // updates; the like dialog is shown either way, even with a null action_exp.
        if (action_exp != null) {
            if (action_exp.getExp() != 0) {
                activityViewModel.getStarDetail(star_id);
            }
        }
        animationDialogManager.showLikeDialog(StarActivity.this, action_exp, gold);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void leaveStarEventBus(LeaveStarEvent event) {
        // Any LeaveStarEvent closes this page, including the one this activity posts from its own
        // starLeaved observer.
        finish();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void shareResultEvent(ShareResultEvent event) {
        // The dialog text gets an experience suffix only when exp is nonzero; the dialog is
        // stopped 2000 ms later through handler, whose callbacks onDestroy removes.
        String shareSuccessText = event.expModel.getAction_exp().getExp() == 0 ? "分享成功！" : "分享成功！经验值";
        animationDialogManager.showExperienceDialog(StarActivity.this, shareSuccessText, event.expModel.getAction_exp(), null, true);
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                animationDialogManager.stopDialog();
            }
        }, 2000);
    }

    @Override
    protected void onDestroy() {
        // Releases pending handler callbacks, fragments, the ready listener, event listeners, the
        // share SDK, the offset listener and the share window, then sends the star-out event with
        // the same key as trackStarIn.
        super.onDestroy();
        handler.removeCallbacksAndMessages(null);
        closeActivity();
        if (mFragments != null) {
            mFragments.clear();
        }
        if (pullZoomView != null) {
            pullZoomView.setReadyListener(null);
        }
        removeEventListener();
        UMShareAPI.get(StarActivity.this).release();
        if (appbar != null) {
            appbar.removeOnOffsetChangedListener(this);
        }
        if (shareWindow != null) {
            shareWindow.onDestroy();
            shareWindow = null;
        }

        trackStarOut();
    }

    private void closeActivity() {
        // finishAfterTransition exists only from API 21; on older versions this does nothing.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            finishAfterTransition();
        }
    }

    @Override
    public void onBackPressed() {
        // Back first closes the expanded online list, then lets a playing video and the image
        // pager consume it; only when none of them does it post refresh events for the home and
        // history lists and leave.
        if (starUserOnlineListView.getVisibility() == View.VISIBLE) {
            onClickCloseOnLineListView();
            return;
        }

        if (PlayerViewManager.getInstance().isBackKeyHandled()) {
            return;
        }

        if (ImageViewPagerManager.getInstance().isBackKeyHandled()) {
            return;
        }
        EventBus.getDefault().post(new ReflashHomeDataEvent());
        EventBus.getDefault().post(new RefreshStarHistory());
        super.onBackPressed();
    }

    @Override
    public ImageWatcherHelper iwHelper() {
        return iwHelper;
    }

    public boolean isJoined() {
        // False until the first detail loads.
        return starDetail != null && starDetail.joined;
    }

    public void setJoined(boolean isJoined) {
        // Changes only the cached model; the header is not redrawn here.
        if (starDetail != null) {
            starDetail.joined = isJoined;
        }
    }

    @OnClick(R.id.star_online)
    public void onClickOnLineView() {
        // Expands the online card into the list, building it with onlineViewModel and the main
        // color on first use. Pull-to-refresh stays off while the list is open and comes back on
        // when it closes.
        starUserOnlineView.setVisibility(View.GONE);
        if (starUserOnlineListView.hasInit()) {
            starUserOnlineListView.show();
        } else {
            starUserOnlineListView.setOnlines(onlineViewModel, getMainColor());
        }
        pullZoomView.setRefreshable(false);
        //trace
        TrackerUtility.leaveTrace(this, "StarOnlineCardClick");
        MobclickAgent.onEvent(this, "StarOnlineCardClick");
    }

    @OnClick({R.id.star_online_list_close_btn, R.id.star_online_list_close_holder})
    public void onClickCloseOnLineListView() {
        starUserOnlineView.setVisibility(View.VISIBLE);
        starUserOnlineListView.setVisibility(View.GONE);
        pullZoomView.setRefreshable(true);
    }

    @OnClick(R.id.iv_toolbar_join)
    public void onClickToolbarJoin() {
        // The toolbar join icon is visible only for a star that is not joined; this join is
        // tracked with position shrink.
        if(starDetail == null){
            return;
        }
        HashMap<String, Object> starupdateMap = new HashMap<>();
        starupdateMap.put("StarJoinPosition", "shrink");
        //umeng跟踪
        Map<String, String> starupdateMapUmeng = new HashMap<>();
        starupdateMapUmeng.put("StarJoinPosition", "shrink");
        MobclickAgent.onEvent(this, "StarJoinClick", starupdateMapUmeng);
        //神策跟踪
        TrackerUtility.leaveTrace(this, "StarJoinClick", "StarJoinClick", starupdateMap);
        activityViewModel.joinStar(UserManager.ins().getUid(), starDetail.id);
    }

    private void setSubscribes() {
        // onlineViewModel feeds both views: a refresh result replaces the compact card's users,
        // and any other result is appended to the list as a further page.
        onlineViewModel.mStarOnlineModel.observe(this, list -> {
            if (onlineViewModel.isRefresh()) {
                starUserOnlineView.setOnlines(list);
            } else {
                starUserOnlineListView.onLoadMoreSuccess(list);
            }
        });

        leaderBoardViewModel.leaderboard.observe(this, leaderboardModel -> {
            // A null leaderboard passes a null list on to mRanking.
            List<LeaderUserModel.ListBean> leaderUserModel = leaderboardModel != null ? leaderboardModel.getList() : null;
            mRanking.setOnlines(leaderUserModel, star_id);
        });

        // Both HomeViewModel streams carry Void, so each emission only opens its prompt.
        mHomeViewModel.binePhoneData.observe(this, this::showBindPhoneDialog);
        mHomeViewModel.certificationData.observe(this, this::showCertificationDialog);
    }

    @Override
    protected void setupSubscribers() {
        super.setupSubscribers();
        shareViewModel = ViewModelProviders.of(this, BaseViewModelFactory.getInstance(this)).get(ShareViewModel.class);
        // The share window subscribes to shareViewModel; onClick calls shareWindow to start a
        // share.
        shareWindow = new ShareWindow(this);
        shareWindow.setupSubscribes(this, shareViewModel);
        //share
        shareViewModel.starLeaved.observe(this, aBoolean -> {
            //发送事件，刷新首页数据以及我的星球数据
            HqToastUtils.showToast("退出成功，以后常回来看看吖！");
            // finish is also reached through leaveStarEventBus, which receives this same event.
            EventBus.getDefault().post(new LeaveStarEvent());
            finish();
        });

        activityViewModel.joinStarModel.observe(this, joinStarModel -> {
            // A null result, or a detail that has not loaded yet, is ignored. Otherwise the cached
            // model is marked joined at once, so the header, answer fragment and join panel switch
            // before the reloaded detail arrives.
            if (joinStarModel == null) {
                return;
            }
            /* 成功加入星球，更改UI */
            if (starDetail == null) {
                return;
            }
            showWelcomeView = true;
            starDetail.joined = true;
            if (!CollectionUtils.isEmpty(mFragments) && mFragments.get(currentPosition) != null) {
                if (mFragments.get(currentPosition) instanceof StarInsideAnswerFragment) {
                    ((StarInsideAnswerFragment) mFragments.get(currentPosition)).setIsJoined(isJoined());
                }
            }
            setupHeadButton();
            activityViewModel.getStarDetail(star_id);
            setupHeadJoinView(true, null);

            // Completes the post-after-join path; the literal 1 equals REQUEST_SEND_ARTICLE, so
            // onActivityResult handles the returned post.
            if (needJumpSendArticleFlag) {
                needJumpSendArticleFlag = false;
                /*发帖*/
                SendArticleActivity.start(StarActivity.this, 1, star_id, getMainColor(), null);
            }

        });

        activityViewModel.mStarCheckinModel.observe(this, new Observer<StarCheckinModel>() {
            @Override
            public void onChanged(StarCheckinModel model) {
                // A null model with responseCode 4011 shows the already-signed-in-today toast and
                // reloads the detail so the button shows its signed-in state. Otherwise the dialog
                // text names the streak when it is above 1, e.g. streak 3 gives a three-day
                // message, and the detail is reloaded.
                if (model == null) {
                    if (activityViewModel != null && activityViewModel.responseCode == 4011) {
                        HqToastUtils.showToast("今天已经签到了！");
                        activityViewModel.getStarDetail(star_id);
                    }
                    return;
                }
                /*签到，刷新星球详情*/
                String showInfo = "哔~签到成功！经验值";
                if (model.getStreak() > 1) {
                    showInfo = "连续签到" + model.getStreak() + "天!经验值";
                }
                animationDialogManager.showExperienceDialog(StarActivity.this, showInfo, model.getAction_exp(), model.getGold(), true);
                activityViewModel.getStarDetail(star_id);
            }
        });


        // Every detail emission redraws the page through setStarDetailUI.
        activityViewModel.mStarDetailModel.observe(this, this::setStarDetailUI);
    }

    private void setAudioRoomUI(AudioRoomModel roomModel){
        // Starts with the room button, count and live icon hidden. A room shows the button, plus
        // the count and animated icon when live_attendance > 0; with no room, only the creator
        // sees the create label. It reads the starDetail field, so setStarDetailUI assigns that
        // first.
        btnAudioRoom.setVisibility(View.GONE);
        txtAttendance.setVisibility(View.GONE);
        iconLive.setVisibility(View.GONE);
        if(roomModel != null && !TextUtils.isEmpty(roomModel.live_id)){
            btnAudioRoom.setVisibility(View.VISIBLE);
            txtContent.setText(R.string.btn_star_room);
            if(roomModel.live_attendance>0){
                txtAttendance.setVisibility(View.VISIBLE);
                iconLive.setVisibility(View.VISIBLE);
                ImageCache.updateImageFromResource(iconLive, R.drawable.home_pw_icon_anim, true);
                // The count is turned into a string first, because an int passed to setText is
                // taken as a string resource id.
                txtAttendance.setText(""+roomModel.live_attendance);
            }
        }else{
            if(starDetail.creator_id == UserManager.ins().getUid()){
                btnAudioRoom.setVisibility(View.VISIBLE);
                txtContent.setText(R.string.btn_star_room_create);
            }
        }
    }

    private void setStarDetailUI(StarDetailModel starDetail) {
        // Applies a response in order: cache, room button, experience row, manage buttons, tabs on
        // the first load only, colors, join panel, settings animation, push prompt, experience
        // bars, name, images, unread bar, head button, online users and finally the system notice.
        if (starDetail == null) {
            return;
        }
        this.starDetail = starDetail;
        /*Audio Room*/
        setAudioRoomUI(starDetail.roomModel);
        /*Audio Room*/

        /*经验值*/
        if (isJoined()) {
            llExp.setVisibility(View.VISIBLE);
        } else {
            // INVISIBLE keeps the row's space, unlike GONE, so the header keeps its layout while
            // the star is not joined.
            llExp.setVisibility(View.INVISIBLE);
        }
        this.level_info = starDetail.level_info;
        //管理员才能管理
        if (this.starDetail.role == 1 || (this.starDetail.role == 2 && UserManager.ins().getUid() != 0)) {
            ivSetMyStar.setVisibility(View.VISIBLE);
            ivSetMyStarDefault.setVisibility(View.VISIBLE);
        }

        /*init tabs and pages*/
        setTabsAndPages(this.starDetail.tabs);

        joinedStar = this.starDetail.joined;

        initMainColor();
        setupHeadJoinView(joinedStar, this.starDetail);

        // For role 2 the settings animation plays once and the stored flag is cleared, so later
        // loads only hide it.
        if (this.starDetail.role == 2 && StarPrefUtil.getNeedShowSettingAnimationFlag()) {
            lottieViewShowSettingBtn.playLottie();
            StarPrefUtil.setNeedShowSettingAnimationFlag(false);
        } else {
            lottieViewShowSettingBtn.hide();
        }

        showNotification();

        //exp,签到
        seekbarExp.setMax(level_info.max);
        seekbar_exp_bottom.setMax(level_info.max);
        // Progress is set after the max so it is not clamped to an old max, e.g. exp 150 under a
        // previous max of 100 would stop at 100.
        seekbarExp.setProgress(level_info.exp);
        seekbar_exp_bottom.setProgress(level_info.exp);
        // Label reads, e.g., Lv.3 followed by the level title.
        tvExpLevel.setText("Lv." + level_info.level + " " + level_info.title);
        //顶部星球名
        if (this.starDetail.name != null && this.tvStarname != null) {
            tvStarname.setText(this.starDetail.name);
            tvToolbarName.setText(this.starDetail.name);
        }

        //星球背景,头像
        if (!TextUtils.isEmpty(this.starDetail.background)) {
            String background = this.starDetail.background;
            String backgroundColor = this.starDetail.backgroundColor;
            int width = DisplayUtil.getScreenWidth(this);
            int maxheight = DisplayUtil.dip2px(this, 281);
            ImageUtils.loadStarBackground(ivStarBg, background, width, maxheight, backgroundColor);
            // The header image is capped at 281dp high; the toolbar copy uses ivToolbarBg's height
            // at this moment.
            ImageUtils.loadStarBackground(ivToolbarBg, background, width, ivToolbarBg.getHeight(), backgroundColor);
        }
        if (!TextUtils.isEmpty(this.starDetail.logo)) {
            int size = DisplayUtil.dip2px(this, 30);
            ImageUtils.loadStarAvatar(ivStarActivityAvater, this.starDetail.logo, size, false);
            ImageUtils.loadStarAvatar(ivStarActivityDefaultAvater, this.starDetail.logo, size, false);
        }

        /* 最新消息 */
        if (fulMsgLayoutParams != null) {
            // With no unread messages, the progress area keeps a zero bottom margin and the
            // message bar is hidden; otherwise the margin becomes 83.5dp to clear the bar, which
            // shows the sender avatar and the count, e.g. 3 formatted into star_new_msg.
            if (this.starDetail.unread_num == 0) {
                fulMsgLayoutParams.bottomMargin = DisplayUtil.dip2px(StarActivity.this, 0);
                msgItemLayout.setVisibility(View.GONE);
            } else {
                int size = DisplayUtil.dip2px(this, 26.15f);
                ImageUtils.loadStarAvatar(ivNewMsgAvatar, this.starDetail.notifLogo, size, true);
                fulMsgLayoutParams.bottomMargin = DisplayUtil.dip2px(StarActivity.this, 83.5f);
                msgItemLayout.setVisibility(View.VISIBLE);
                tvMsgCount.setText(String.format(getResources().getString(R.string.star_new_msg), this.starDetail.unread_num));
            }
            flProgress.setLayoutParams(fulMsgLayoutParams);
        }

        /* 签到 */
        setupHeadButton();

        onlineViewModel.getStarOnlineUsers(star_id);

        // The notice goes only to an all-threads fragment on the current page, and only when the
        // message is non-empty; a missing link becomes an empty string. The early return ends the
        // whole method, so this block must stay last.
        if (!CollectionUtils.isEmpty(mFragments) && mFragments.get(currentPosition) != null) {
            if (mFragments.get(currentPosition) instanceof StarAllThreadListFragment) {
                if (TextUtils.isEmpty(this.starDetail.system_notify_msg)) {
                    return;
                }
                String url = "";
                if (!TextUtils.isEmpty(this.starDetail.system_notify_link)) {
                    url = this.starDetail.system_notify_link;
                }
                ((StarAllThreadListFragment) mFragments.get(currentPosition)).setSystemShowText(this.starDetail.system_notify_msg, url);
            }
        }
    }

    public void activityToTop() {

    }

    private void showNotification() {
        // Runs only when the experiment enables it, and waits until the main message queue is
        // idle, so the check does not hold up drawing the detail.
        if (!ExperimentManager.getInstance().isShowPushWindowInStar()) {
            return;
        }
        Looper.myQueue().addIdleHandler(new MessageQueue.IdleHandler() {
            @Override
            public boolean queueIdle() {
                boolean areNotificationsEnabled = NotificationManagerCompat.from(StarActivity.this).areNotificationsEnabled();
                // With notifications off, OpenPushDialog is shown at most once per 24 hours
                // (86,400,000 ms since the stored time); with them on, the stored time is reset to
                // 0 so the prompt can appear at once if they are turned off later.
                if (!areNotificationsEnabled) {
                    long lastTime = StarPrefUtil.getLastOpenPushToastTime();
                    // 最多每天提示一次
                    if (System.currentTimeMillis() - lastTime > (24 * 60 * 60 * 1000)) {
                        StarPrefUtil.setLastOpenPushToastTime(System.currentTimeMillis());
                        mDialog = new OpenPushDialog(StarActivity.this);
                        mDialog.show();
                    }
                } else {
                    StarPrefUtil.setLastOpenPushToastTime(0);
                }
                // Returning false removes the idle handler after a single run.
                return false;
            }
        });
    }

    @Override
    protected void onStop() {
        // Stops any experience dialog and releases the video player each time the page leaves the
        // foreground.
        super.onStop();
        animationDialogManager.stopDialog();
        PlayerViewManager.getInstance().releasePlayer(this);
    }


    private void trackStarIn() {
        // currentTime is set only once, so a later call would keep the original entry time in the
        // key.
        if (currentTime == 0)
            currentTime = System.currentTimeMillis();
        TrackStarIn track = new TrackStarIn();
        track.event_key = getEventKey();
        Trackers.sendTrackData(track);

    }

    private void trackStarOut() {
        TrackStarOut track = new TrackStarOut();
        track.event_key = getEventKey();
        Trackers.sendTrackData(track);
    }

    private String getEventKey() {
        // Formats thread_detail_track with the uid for logged-in users or the vid for visitors, a
        // login flag of 1 or 2, star_id and the entry time.
        String key = getString(R.string.thread_detail_track,
                UserManager.ins().isUserLoggedIn() ? UserManager.ins().getUid() : UserManager.ins().getVid()
                , UserManager.ins().isUserLoggedIn() ? 1 : 2, star_id, currentTime);
        return key;
    }


    private void showBindPhoneDialog(Void v) {
        // Confirming opens BindPhoneDialog under BIND_PHONE_DIALOG_TAG; its success event
        // continues to certification in onBindPhoneSuccessEvent.
        com.quavatro.cyvozo.base.ui.dialog.DialogUtil.showAlertDialogNoCloseButtonWithColor(this, "提示",
                "绑定手机后才能开房间哦", "取消", "绑定", -1,
                getResources().getColor(R.color.inke_color_1), new InkeAlertDialog.OnDialogBtnClickListener() {
                    @Override
                    public void onLeftBtnClicked(InkeAlertDialog dialog) {
                        dialog.dismiss();
                    }

                    @Override
                    public void onRightBtnClicked(InkeAlertDialog dialog) {
                        BindPhoneDialog bindPhoneDialog = BindPhoneDialog.newInstance("", true);
                        bindPhoneDialog.show(getSupportFragmentManager(), BIND_PHONE_DIALOG_TAG);
                        dialog.dismiss();
                    }
                });
    }

    private void showCertificationDialog(Void v) {
        com.quavatro.cyvozo.base.ui.dialog.DialogUtil.showAlertDialogNoCloseButtonWithColor(this, "提示",
                "实名认证后才能开房间哦", "取消", "立即认证", -1,
                getResources().getColor(R.color.inke_color_1), new InkeAlertDialog.OnDialogBtnClickListener() {
                    @Override
                    public void onLeftBtnClicked(InkeAlertDialog dialog) {
                        dialog.dismiss();
                    }

                    @Override
                    public void onRightBtnClicked(InkeAlertDialog dialog) {
                        gotoCertificationWebView();
                        dialog.dismiss();
                    }
                });
    }

    private void gotoCertificationWebView() {
        WebKitParam webKitParam = new WebKitParam();
        webKitParam.setNeedAtom(true);
        // Appends closePage=1& to the real-name certificate URL and opens it in WebActivity.
        webKitParam.setUrl(H5Url.REAL_NAME_CERTIFICATE.getUrl() + "?closePage=1&");
        WebActivity.openLink(this, webKitParam, false, false);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onBindPhoneSuccessEvent(BindPhoneSuccessEvent event) {
        // Only a binding started from this page's dialog goes on to certification; event.tag must
        // be non-null for this comparison.
        if (event.tag.equals(BIND_PHONE_DIALOG_TAG)) {
            gotoCertificationWebView();
        }
    }

    @Override
    public void normalClick(View v) {
    }

    /**
     * Inner class, so its handlers can use the activity's starDetail and view model;
     * StarActivity$StarJoinTopView_ViewBinding binds its fields and button click.
     */
    class StarJoinTopView {
        @BindView(R.id.iv_star_join_logo)
        ImageView ivStarJoinLogo;
        @BindView(R.id.tv_star_join_button)
        TextView tvStarJoinBottom;
        @BindView(R.id.tv_star_join_number)
        TextView tvStarJoinNumber;
        @BindView(R.id.tv_star_thread_count)
        TextView tvStarThreadCount;
        @BindView(R.id.tv_star_join_name)
        TextView tvStarJoinName;
        @BindView(R.id.tv_star_join_content)
        TextView tvStarJoinContent;


        public StarJoinTopView(View starJoinView) {
            ButterKnife.bind(this, starJoinView);

        }

        private void setStarJoinTopViewData(StarDetailModel starDetailModel) {
            // Fills name, member and thread counts and intro; the logo loads at 60dp only when
            // present, so a missing logo leaves the previous image.
            if (starDetailModel == null) {
                return;
            }
            tvStarJoinName.setText(starDetailModel.name);
            tvStarJoinNumber.setText(String.valueOf(starDetailModel.memberCount));
            tvStarThreadCount.setText(String.valueOf(starDetailModel.threadCount));
            tvStarJoinContent.setText(starDetailModel.intro);

            if (!TextUtils.isEmpty(starDetailModel.logo)) {
                int size = DisplayUtil.dip2px(StarActivity.this, 60);
                ImageUtils.loadStarAvatar(ivStarJoinLogo, starDetailModel.logo, size, true);
            }
        }

        @OnClick(R.id.tv_star_join_button)
        public void onClickJoinStarButton() {
            // Joins with the activity's starDetail, not the model given to setStarJoinTopViewData;
            // the result arrives at the joinStarModel observer, which hides this panel.
            if (UserManager.ins().isUserLoggedIn()) {
                if (starDetail != null) {
                    activityViewModel.joinStar(UserManager.ins().getUid(), starDetail.id);
                }
            } else {
                LoginActivity.startWithDialog(StarActivity.this);
            }

        }
    }

}
