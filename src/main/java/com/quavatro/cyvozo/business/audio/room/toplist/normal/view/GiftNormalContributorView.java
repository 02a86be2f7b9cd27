/*
 * Shows one gift-contributor ranking of a live room, chosen by the integer type (1 day, 2 week, 3
 * month, 4 all-time, 5 charm, any other value month), as a RecyclerView whose wrapped header holds
 * the first three rows and whose adapter holds the rest. init must run after the type is set: it
 * reads the room and viewer from the view parameters, then builds the title bar only for type 4,
 * the list, and the pinned self row only for type 2. refresh fetches a first page of 20 and
 * replaces everything held, and stopping a scroll at the last row fetches the next page from the
 * count already held and appends it. The flags isRefresh, mIsRequesting and mHasMore, shared by
 * both response callbacks, decide loading and retry views and whether paging continues. All
 * request subscriptions are cancelled when the view detaches.
 */
package com.quavatro.cyvozo.business.audio.room.toplist.normal.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.pelvonia.amino.base.HttpHost;
import com.pelvonia.amino.base.UserManager;
import com.pelvonia.amino.mine.model.UserInfoModel;
import com.pelvonia.amino.webkit.WebActivity;
import com.pelvonia.amino.webkit.WebKitParam;
import com.ixvivo.starstar.R;
import com.quavatro.cyvozo.common.plugin.model.LiveModel;
import torviNor.widget.SafeLinearLayoutManager;
import com.quavatro.cyvozo.base.ui.recycleview.helper.BaseRecycleViewHolder;
import com.quavatro.cyvozo.base.ui.recycleview.helper.OnItemClickListener;
import com.quavatro.cyvozo.base.ui.recycleview.wrapper.HeaderAndFooterWrapper;
import com.quavatro.cyvozo.base.ui.suit.CyvoZoBaseView;
import com.quavatro.cyvozo.base.ui.view.GlobalTitleBar;
import com.quavatro.cyvozo.base.utils.GlobalContext;
import com.quavatro.cyvozo.business.audio.room.toplist.helper.ContributeListCtrl;
import com.quavatro.cyvozo.business.audio.room.toplist.helper.GiftContributorHelper;
import com.quavatro.cyvozo.business.audio.room.toplist.normal.adapter.GiftNormalContributorAdapter;
import com.quavatro.cyvozo.business.audio.room.toplist.widget.GiftContributorSelfView;
import com.quavatro.cyvozo.business.audio.trackers.TrackGiftContributorManager;
import com.quavatro.cyvozo.business.audio.user.model.GiftContributorBoardModel;
import com.quavatro.cyvozo.business.audio.user.model.GiftContributorListModel;
import com.quavatro.cyvozo.business.audio.user.model.GiftContributorModel;
import com.quavatro.cyvozo.common.plugin.model.UserModel;
import com.quavatro.cyvozo.network.http.NetworkCallback;
import com.quavatro.cyvozo.network.http.responser.RspInkeDefault;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import rx.Subscription;
import rx.subscriptions.CompositeSubscription;

public class GiftNormalContributorView extends CyvoZoBaseView {
    /**
     * Type values given to the constructor or setType; requestList maps them to the period strings
     * day, week, month, all and charm.
     */
    public static final int ALL_LIST = 4;
    public static final int DAY_LIST = 1;
    public static final int MONTH_LIST = 3;
    /**
     * Page size; requests and the short-page checks use the literal 20 rather than this constant,
     * so the two have to stay equal.
     */
    public static final int PAGE_COUNT = 20;
    public static final int WEEK_LIST = 2;
    public static final int WEEK_RECEIVE_LIST = 5;
    /**
     * Every row received so far in rank order, including the ones shown in the header; its size is
     * the start offset of the next page.
     */
    private ArrayList<GiftContributorModel> allDataList;
    private UserModel createUserModel;
    /**
     * Rows after the header's entries; handed to mAdapter in handlerListView and refilled by
     * addData.
     */
    private ArrayList<GiftContributorModel> dataList;
    protected int direction;
    /**
     * Latest response from either callback; a load-more page overwrites it, so afterwards it
     * describes only that page.
     */
    private GiftContributorListModel giftContributorListModel;
    private GiftContributorSelfView giftContributorSelfView;
    private LinearLayout gift_contributor_new_list_self_llyt;
    private RelativeLayout gift_contributor_none_data_rlyt;
    private SmartRefreshLayout gift_contributor_total_pulltorefresh;
    private RecyclerView gift_contributor_total_recycleview;
    private GiftNormalContributorHeader headerView;
    private GiftNormalContributorAdapter mAdapter;
    private RankStateCallBack mCallBack;
    protected float mCurrentY;
    protected float mFirstY;
    private String mFrom;
    private HeaderAndFooterWrapper mHeaderAndFooterWrapper;
    private SafeLinearLayoutManager mLayoutManager;
    private LiveModel mLiveModel;
    private int mTouchShop;
    private int mUserId;
    private CompositeSubscription msubscription;
    private ShareCallBack shareCallBack;
    /**
     * Passed to the type-4 preview; nothing in this class reassigns it.
     */
    private String contributorType = "all";
    /**
     * True for the first page and for pull-to-refresh, false once onGetMore runs; a request shows
     * the loading view, and on failure the retry view, only while it is true.
     */
    private boolean isRefresh = true;
    private boolean isPreStateIdle = true;
    /**
     * Cleared after a short page or past the 100-row limit; onStart sets it back to true on every
     * request.
     */
    private boolean mHasMore = true;
    /**
     * Set by onStart and cleared by the callbacks; onGetMore returns while it is set, so scroll
     * events cannot start overlapping page requests.
     */
    private boolean mIsRequesting = false;
    /**
     * True when the logged-in viewer is the room's creator; handlerIntent sets it before
     * handlerListView hands it to the adapter.
     */
    private boolean isMyself = false;
    /**
     * First-page response per type; the type-4 preview reads the current type's entry and
     * ShareCallBack receives the whole map.
     */
    private Map<Integer, GiftContributorListModel> giftContributorListModelMap = new HashMap<>();
    private ContributeListListener firstContributeListListener = new ContributeListListener();
    /**
     * Shares the flags above with the first-page listener but appends rows instead of replacing
     * them.
     */
    private MoreContributeListListener moreContributeListListener = new MoreContributeListListener();
    private int type;

    /**
     * The type has to be known here, before init, because init decides from it which parts to
     * build.
     */
    public GiftNormalContributorView(Context context, int type) {
        super(context);
        this.type = type;
    }

    public void setShareCallBack(ShareCallBack shareCallBack) {
        this.shareCallBack = shareCallBack;
    }

    /**
     * Updates the header's type but fetches nothing; the next refresh requests the new period.
     */
    public void setType(int type) {
        this.type = type;
        GiftNormalContributorHeader giftNormalContributorHeader = this.headerView;
        if (giftNormalContributorHeader != null) {
            giftNormalContributorHeader.setType(type);
        }
    }

    public void setFrom(String from) {
        this.mFrom = from;
    }

    /**
     * Leaves type at 0, so unless setType runs first init builds neither title bar nor self row
     * and requests fall back to the month period.
     */
    public GiftNormalContributorView(Context context) {
        super(context);
    }

    @Override
    public void init() {
        // Order matters: handlerIntent sets mLiveModel and isMyself, which handlerListView passes
        // to the adapter and the self-row callbacks read later.
        super.init();
        setContentView(R.layout.gift_contributor_normal_list);
        handlerIntent();
        handlerTitle();
        handlerListView();
        if (this.type == 2) {
            handlerSelf();
        }
    }

    private void handlerTitle() {
        // Only the all-time list gets a visible title bar.
        if (this.type != 4) {
            return;
        }
        GlobalTitleBar globalTitleBar = (GlobalTitleBar) findViewById(R.id.titlebar);
        globalTitleBar.setVisibility(View.VISIBLE);
        globalTitleBar.setTitle(GlobalContext.getString(R.string.total_contributor_name));
        globalTitleBar.setStyle(3);
        globalTitleBar.setOnSubClick(new GlobalTitleBar.ITitleBarSubBtn() {
            @Override
            public void click() {
                WebKitParam webKitParam = new WebKitParam();
                // The sub button opens the rule page in a web view and records a tracking event.
                webKitParam.setUrl(HttpHost.H5_GIFT_CONTRIBUTOR_SHARE);
                webKitParam.setNeedAtom(true);
                WebActivity.openLink(GiftNormalContributorView.this.getContext(), webKitParam);
                TrackGiftContributorManager.sendGiftContributionRule();
            }
        });
        globalTitleBar.setOnRbtnClick(new GlobalTitleBar.ITitleBarRbtn() {
            @Override
            public void click() {
                // Before the first page succeeds the map has no entry for this type, so get
                // returns null and the preview receives null.
                GiftContributorHelper.handlerPreview(GiftNormalContributorView.this.getContext(), (GiftContributorListModel) GiftNormalContributorView.this.giftContributorListModelMap.get(Integer.valueOf(GiftNormalContributorView.this.type)), GiftNormalContributorView.this.createUserModel, GiftNormalContributorView.this.contributorType, GiftNormalContributorView.this.isMyself);
            }
        });
    }

    /**
     * Pins the viewer's own ranking row into its container and registers two callbacks with
     * GiftContributorHelper; onDetachedFromWindow later calls unRegisterSelfViews for this type.
     */
    private void handlerSelf() {
        this.gift_contributor_new_list_self_llyt = (LinearLayout) findViewById(R.id.gift_contributor_new_list_self_llyt);
        this.giftContributorSelfView = new GiftContributorSelfView(getContext());
        this.gift_contributor_new_list_self_llyt.addView(this.giftContributorSelfView, new LinearLayout.LayoutParams(-1, -1));
        // On a visibility change for a user, the matching row gets hide 1 when hidden or 0 when
        // shown, the header is rebuilt from allDataList, the stored board info gets the same flag
        // and the self row is redrawn.
        GiftContributorHelper.registerSelfView(new GiftContributorSelfView.IInVisibleCallBack() {
            @Override
            public void callback(boolean visible, int userId) {
                // With no rows loaded only the board info and the self row are updated.
                if (GiftNormalContributorView.this.allDataList.size() != 0) {
                    for (int index = 0; index < GiftNormalContributorView.this.allDataList.size(); index++) {
                        GiftContributorModel giftContributorModel = (GiftContributorModel) GiftNormalContributorView.this.allDataList.get(index);
                        if (giftContributorModel != null) {
                            UserModel userModel = giftContributorModel.user;
                            if (userModel != null && userModel.id == userId) {
                                if (!visible) {
                                    giftContributorModel.hide = 1;
                                } else {
                                    giftContributorModel.hide = 0;
                                }
                                GiftNormalContributorView.this.mAdapter.notifyDataSetChanged();
                                // Stops at the first row with that user id, after notifying the
                                // adapter once.
                                break;
                            }
                        }
                    }
                    GiftNormalContributorView giftNormalContributorView = GiftNormalContributorView.this;
                    // The header is rebuilt whether or not a row matched.
                    giftNormalContributorView.handlerHeaderTopThreeContributor(giftNormalContributorView.allDataList);
                }
                if (GiftNormalContributorView.this.giftContributorListModel != null && GiftNormalContributorView.this.giftContributorListModel.my_board_info != null) {
                    if (!visible) {
                        GiftNormalContributorView.this.giftContributorListModel.my_board_info.setHide(1);
                    } else {
                        GiftNormalContributorView.this.giftContributorListModel.my_board_info.setHide(0);
                    }
                }
                GiftNormalContributorView.this.giftContributorSelfView.handlerSelf(false, GiftNormalContributorView.this.giftContributorListModel, GiftNormalContributorView.this.mLiveModel.creator.id, GiftNormalContributorView.this.isMyself);
            }
        });
        this.giftContributorSelfView.setClickListener(new GiftContributorSelfView.IClickListener() {
            @Override
            public void click(GiftContributorBoardModel giftContributorBoardModel) {
                // Ignores clicks before a response with contributions exists, on an empty page, or
                // when the board reports rank -1.
                if (giftContributorBoardModel != null && giftContributorBoardModel.getUser() != null && GiftNormalContributorView.this.giftContributorListModel != null && GiftNormalContributorView.this.giftContributorListModel.contributions != null) {
                    if (GiftNormalContributorView.this.giftContributorListModel.contributions.size() == 0) {
                        return;
                    }
                    if (giftContributorBoardModel.getRank() == -1) {
                        return;
                    }
                    int userId = giftContributorBoardModel.getUser().id;
                    int index = 0;
                    int position = -1;
                    // Find the list position of the clicked user's own entry
                    while (true) {
                        // Searches every row received so far, including the header rows.
                        if (index < GiftNormalContributorView.this.allDataList.size()) {
                            GiftContributorModel contribution = (GiftContributorModel) GiftNormalContributorView.this.allDataList.get(index);
                            if (contribution != null && contribution.user != null && userId == contribution.user.id) {
                                position = index;
                                break;
                            }
                            index++;
                        } else {
                            break;
                        }
                    }
                    // A user not found among the loaded rows leaves the list where it is.
                    if (position == -1) {
                        return;
                    }
                    // Example: index 10 scrolls to wrapper position 8, which is the header plus
                    // seven dataList rows, and since dataList starts at allDataList index 3 that
                    // row is index 10 again.
                    if (((GiftContributorModel) GiftNormalContributorView.this.allDataList.get(position)) == null) {
                        return;
                    }
                    // The first three rows live in the header slot at 0; later rows follow it.
                    GiftNormalContributorView.this.gift_contributor_total_recycleview.smoothScrollToPosition(position < 3 ? 0 : position - 2);
                }
            }

            @Override
            public void notifyRefreshHead(int state) {
                // Redraws the header with the same creator-on-all-time flag that
                // handlerHeaderTopThreeContributor uses, plus the new state, then notifies the
                // wrapper.
                if (GiftNormalContributorView.this.mHeaderAndFooterWrapper != null && GiftNormalContributorView.this.headerView != null) {
                    GiftNormalContributorView.this.headerView.notifyRefresh(GiftNormalContributorView.this.isMyself && GiftNormalContributorView.this.type == 4, state);
                    GiftNormalContributorView.this.mHeaderAndFooterWrapper.notifyDataSetChanged();
                }
            }
        });
        // The self row receives the source from the view parameters and this view's type.
        this.giftContributorSelfView.showSurferRank(true);
        String sourceFrom = getViewParam().soucreFrom;
        this.giftContributorSelfView.setFrom(sourceFrom);
        this.giftContributorSelfView.setType(this.type);
        // Forwards the rank switch state to the self row and to mCallBack; getID reports this
        // view's type to the helper.
        GiftContributorHelper.registerSelfView(new GiftContributorSelfView.IRankHideCallBack() {
            @Override
            public void callback(int state) {
                GiftNormalContributorView.this.giftContributorSelfView.setHostSwitchState(state);
                if (GiftNormalContributorView.this.mCallBack != null) {
                    GiftNormalContributorView.this.mCallBack.onRankState(state);
                }
            }

            @Override
            public int getID() {
                return GiftNormalContributorView.this.type;
            }
        });
    }

    private void handlerSite() {
    }

    /**
     * Reads the room and the creator's user model from the view parameters and decides whether the
     * viewer is the creator.
     */
    private void handlerIntent() {
        this.isRefresh = true;
        // A fresh CompositeSubscription collects every request until detach.
        this.msubscription = new CompositeSubscription();
        // The container becomes the area where refresher shows loading and retry states.
        setLoading((ViewGroup) findViewById(com.galleza.common.ui.R.id.container));
        this.mLiveModel = (LiveModel) getViewParam().data;
        if (getViewParam().extras != null) {
            // The creator model is read from extras under the UserModel class name.
            this.createUserModel = (UserModel) getViewParam().extras.getParcelable(UserModel.class.getName());
        }
        // A logged-out viewer leaves mUserId at 0, and that 0 is sent with every request.
        if (UserManager.ins().isUserLoggedIn()) {
            UserInfoModel userInfo = UserManager.ins().getUserInfo();
            // Returns early with isMyself still false when user info or the room creator is
            // missing.
            if (userInfo == null || this.mLiveModel.creator == null) {
                return;
            }
            this.mUserId = userInfo.getUid();
            if (this.mUserId == this.mLiveModel.creator.id) {
                this.isMyself = true;
            }
        }
    }

    private void handlerListView() {
        this.gift_contributor_total_pulltorefresh = (SmartRefreshLayout) findViewById(R.id.gift_contributor_normal_pulltorefresh);
        this.gift_contributor_total_recycleview = (RecyclerView) findViewById(R.id.gift_contributor_normal_recycleview);
        // Fixed size, a cache of 10 off-screen rows and a pool of its own for this list.
        this.gift_contributor_total_recycleview.setHasFixedSize(true);
        this.gift_contributor_total_recycleview.setItemViewCacheSize(10);
        this.gift_contributor_total_recycleview.setRecycledViewPool(new RecyclerView.RecycledViewPool());
        this.mLayoutManager = new SafeLinearLayoutManager(getContext());
        this.mLayoutManager.setOrientation(1);
        this.mLayoutManager.setSmoothScrollbarEnabled(true);
        this.gift_contributor_total_recycleview.setLayoutManager(this.mLayoutManager);
        // isMyself has to be final by now, since the adapter receives it only here.
        this.mAdapter = new GiftNormalContributorAdapter(getContext(), this.isMyself);
        this.mHeaderAndFooterWrapper = new HeaderAndFooterWrapper(this.mAdapter);
        this.gift_contributor_total_recycleview.setAdapter(this.mAdapter);
        this.dataList = new ArrayList<>();
        this.allDataList = new ArrayList<>();
        this.mAdapter.setDataList(this.dataList);
        this.headerView = new GiftNormalContributorHeader(getContext(), this.type);
        this.headerView.setLayoutParams(new ViewGroup.LayoutParams(-1, -2));
        this.mHeaderAndFooterWrapper.addHeaderView(this.headerView);
        // This replaces the plain adapter set above, so the RecyclerView shows the header at
        // position 0 followed by mAdapter's rows.
        this.gift_contributor_total_recycleview.setAdapter(this.mHeaderAndFooterWrapper);
        this.mHasMore = true;
        this.gift_contributor_total_pulltorefresh.setHeaderTriggerRate(0.6f);
        // Load-more in the refresh layout is off; paging comes only from the scroll listener
        // below.
        this.gift_contributor_total_pulltorefresh.setEnableLoadMore(false);
        this.gift_contributor_total_pulltorefresh.setOnRefreshListener((RefreshLayout refreshLayout) -> {
            // Pull-to-refresh sets isRefresh back to true so the first page drives the loading and
            // retry views again.
            this.isRefresh = true;
            refresh();
        });
        this.mAdapter.setOnItemClick(new OnItemClickListener() {
            @Override
            public void onItemClick(View view, BaseRecycleViewHolder baseRecycleViewHolder, final int position) {
                final GiftContributorModel giftContributorModel;
                if (GiftNormalContributorView.this.mAdapter != null && GiftNormalContributorView.this.mAdapter.getDataList() != null && GiftNormalContributorView.this.mAdapter.getDataList().size() != 0) {
                    // Shift by one for the header row
                    int dataIndex = position - 1;
                    // dataIndex indexes dataList, the rows below the header; e.g. position 1 gives
                    // dataIndex 0, the first row under the header, and out-of-range or null rows
                    // are ignored.
                    if (dataIndex >= 0 && dataIndex < GiftNormalContributorView.this.mAdapter.getDataList().size() && (giftContributorModel = (GiftContributorModel) GiftNormalContributorView.this.mAdapter.getDataList().get(dataIndex)) != null) {
                        GiftContributorHelper.handlerClickCellJump(GiftNormalContributorView.this.getContext(), giftContributorModel);
                    }
                }
            }
        });
        this.gift_contributor_total_recycleview.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
                LinearLayoutManager linearLayoutManager = (LinearLayoutManager) recyclerView.getLayoutManager();
                // Load the next page once scrolling stops at the last item
                if (newState == 0) {
                    // newState 0 is the idle state; example: header plus 23 rows gives itemCount
                    // 24, and with last visible position 23 the difference is 1 and the next page
                    // is requested.
                    int lastVisiblePosition = linearLayoutManager.findLastVisibleItemPosition();
                    int itemCount = linearLayoutManager.getItemCount();
                    if (GiftNormalContributorView.this.mHasMore && itemCount - lastVisiblePosition == 1) {
                        GiftNormalContributorView.this.onGetMore();
                    }
                }
                GiftNormalContributorView.this.isPreStateIdle = newState == 0;
            }
        });
    }

    @Override
    public void refresh() {
        super.refresh();
        // Always asks for rows 0 to 19 through the first-page listener, which replaces everything
        // held.
        requestList(this.firstContributeListListener, 0, 20);
    }

    /**
     * Hands the non-null entries among the first three to the header together with the stored
     * response and the creator-on-all-time flag, then notifies the wrapper; a null or empty list
     * returns an empty list and leaves the header alone.
     */
    private ArrayList<GiftContributorModel> handlerHeaderTopThreeContributor(ArrayList<GiftContributorModel> arrayList) {
        ArrayList<GiftContributorModel> arrayList2 = new ArrayList<>();
        if (arrayList != null && arrayList.size() != 0) {
            for (int index = 0; index < arrayList.size(); index++) {
                // Indexes from 3 on yield null, so at most three entries are collected; e.g. 25
                // rows give 3 and addData then shows rows 3 to 24 below the header.
                GiftContributorModel giftContributorModel = index == 0 ? arrayList.get(0) : index == 1 ? arrayList.get(1) : index == 2 ? arrayList.get(2) : null;
                if (giftContributorModel != null) {
                    arrayList2.add(giftContributorModel);
                }
            }
            GiftNormalContributorHeader giftNormalContributorHeader = this.headerView;
            if (giftNormalContributorHeader != null) {
                giftNormalContributorHeader.setData((this.isMyself && this.type == 4) ? true : false, this.giftContributorListModel, arrayList2);
            }
            HeaderAndFooterWrapper headerAndFooterWrapper = this.mHeaderAndFooterWrapper;
            if (headerAndFooterWrapper != null) {
                headerAndFooterWrapper.notifyDataSetChanged();
            }
            return arrayList2;
        }
        return arrayList2;
    }

    /**
     * Ends only the pull-to-refresh animation; the base view's loading state is stopped separately
     * through refresher.
     */
    private void stopLoading() {
        SmartRefreshLayout smartRefreshLayout = this.gift_contributor_total_pulltorefresh;
        if (smartRefreshLayout != null) {
            smartRefreshLayout.finishRefresh();
        }
    }

    /**
     * Handles pages after the first: appends to allDataList and the adapter and leaves the header,
     * the map, the self row and mCallBack untouched.
     */
    private class MoreContributeListListener extends ContributeListListener {
        private MoreContributeListListener() {
            super();
        }

        @Override
        public void onSuccess(RspInkeDefault<GiftContributorListModel> rspInkeDefault) {
            if (rspInkeDefault != null && rspInkeDefault.getResultEntity() != null) {
                GiftNormalContributorView.this.giftContributorListModel = rspInkeDefault.getResultEntity();
                // onGetMore clears isRefresh, so this branch runs only if a pull-to-refresh set it
                // again while the page was loading.
                if (GiftNormalContributorView.this.isRefresh) {
                    GiftNormalContributorView.this.refresher.stopLoading();
                    GiftNormalContributorView.this.stopLoading();
                }
                if (GiftNormalContributorView.this.giftContributorListModel != null && GiftNormalContributorView.this.giftContributorListModel.contributions != null) {
                    if (GiftNormalContributorView.this.giftContributorListModel.contributions.size() == 0) {
                        return;
                    }
                    GiftNormalContributorView.this.allDataList.addAll(GiftNormalContributorView.this.giftContributorListModel.contributions);
                    GiftNormalContributorView.this.mAdapter.addData(GiftNormalContributorView.this.giftContributorListModel.contributions);
                    GiftNormalContributorView.this.gift_contributor_total_recycleview.requestLayout();
                    // Paging stops on a short page or when the adapter's count after this append
                    // plus the page size exceeds 100; e.g. 77 plus 20 is 97 and paging continues,
                    // 97 plus 20 is 117 and it stops.
                    if (GiftNormalContributorView.this.giftContributorListModel.contributions.size() < 20 || GiftNormalContributorView.this.mAdapter.getItemCount() + GiftNormalContributorView.this.giftContributorListModel.contributions.size() > 100) {
                        GiftNormalContributorView.this.mHasMore = false;
                    }
                    GiftNormalContributorView.this.mIsRequesting = false;
                }
            }
        }

        /**
         * Clears the request flag and both loading indicators but never shows a retry view.
         */
        @Override
        public void onFail(int code, String message) {
            GiftNormalContributorView.this.mIsRequesting = false;
            GiftNormalContributorView.this.stopLoading();
            GiftNormalContributorView.this.refresher.stopLoading();
        }
    }

    /**
     * Requests 20 rows starting at the number already held, e.g. 20 held asks for rows 20 to 39;
     * does nothing while a request runs or before any rows exist.
     */
    private void onGetMore() {
        if (this.mIsRequesting) {
            return;
        }
        ArrayList<GiftContributorModel> arrayList = this.allDataList;
        if (arrayList != null && arrayList.size() != 0) {
            // Clearing isRefresh keeps this page from showing the full loading or retry views.
            this.isRefresh = false;
            requestList(this.moreContributeListListener, this.allDataList.size(), 20);
        }
    }

    private void requestList(ContributeListListener contributeListListener, int start, int count) {
        Subscription subscribe;
        // onStart runs before subscribing, so the flags are set before any callback can run.
        contributeListListener.onStart();
        switch (this.type) {
            case 1:
                // Every request carries room id, creator id, offset, count, the viewer's uid and
                // the period string chosen by type.
                subscribe = ContributeListCtrl.getContribution(contributeListListener, this.mLiveModel.id, this.mLiveModel.creator.id, start, count, this.mUserId, "day").subscribe();
                break;
            case 2:
                subscribe = ContributeListCtrl.getContribution(contributeListListener, this.mLiveModel.id, this.mLiveModel.creator.id, start, count, this.mUserId, "week").subscribe();
                break;
            case 3:
                subscribe = ContributeListCtrl.getContribution(contributeListListener, this.mLiveModel.id, this.mLiveModel.creator.id, start, count, this.mUserId, "month").subscribe();
                break;
            case 4:
                subscribe = ContributeListCtrl.getContribution(contributeListListener, this.mLiveModel.id, this.mLiveModel.creator.id, start, count, this.mUserId, "all").subscribe();
                break;
            case 5:
                subscribe = ContributeListCtrl.getContribution(contributeListListener, this.mLiveModel.id, this.mLiveModel.creator.id, start, count, this.mUserId, "charm").subscribe();
                break;
            default:
                // Any type outside 1 to 5 falls back to the month period.
                subscribe = ContributeListCtrl.getContribution(contributeListListener, this.mLiveModel.id, this.mLiveModel.creator.id, start, count, this.mUserId, "month").subscribe();
                break;
        }
        // Joining msubscription lets onDetachedFromWindow cancel the request.
        this.msubscription.add(subscribe);
    }

    @Override
    protected void onDetachedFromWindow() {
        // Cancels every pending request, then releases helper registrations: all self views for
        // types other than 4, only the type-4 callback for the all-time list.
        super.onDetachedFromWindow();
        CompositeSubscription compositeSubscription = this.msubscription;
        if (compositeSubscription != null) {
            compositeSubscription.unsubscribe();
        }
        if (this.type != 4) {
            GiftContributorHelper.unRegisterSelfViews();
        } else {
            GiftContributorHelper.removeCallBack(4);
        }
    }

    /**
     * Receives open_all after each successful first page and the switch states passed on by the
     * helper.
     */
    public void setCallBack(RankStateCallBack rankStateCallBack) {
        this.mCallBack = rankStateCallBack;
    }

    public GiftNormalContributorView(Context context, AttributeSet attributeSet) {
        super(context, attributeSet);
    }

    /**
     * First-page callback and base of the load-more one; onStart, onFail and addData are shared,
     * while this onSuccess replaces everything held.
     */
    private class ContributeListListener implements NetworkCallback<RspInkeDefault<GiftContributorListModel>> {
        /**
         * Runs for load-more requests too, so mHasMore is reset to true each time and the success
         * handlers decide it again.
         */
        protected void onStart() {
            GiftNormalContributorView.this.mIsRequesting = true;
            GiftNormalContributorView.this.mHasMore = true;
            if (GiftNormalContributorView.this.isRefresh) {
                GiftNormalContributorView.this.refresher.showLoading();
            }
        }

        @Override
        public void onSuccess(RspInkeDefault<GiftContributorListModel> rspInkeDefault) {
            // A null response or a null entity only ends the request and stops loading.
            if (rspInkeDefault != null && rspInkeDefault.getResultEntity() != null) {
                GiftNormalContributorView.this.giftContributorListModel = rspInkeDefault.getResultEntity();
                if (GiftNormalContributorView.this.isRefresh) {
                    GiftNormalContributorView.this.refresher.stopLoading();
                    GiftNormalContributorView.this.stopLoading();
                }
                // A null model only clears the request flag, after calling handlerSite on a
                // refresh.
                if (GiftNormalContributorView.this.giftContributorListModel == null) {
                    if (GiftNormalContributorView.this.isRefresh) {
                        GiftNormalContributorView.this.handlerSite();
                    }
                    GiftNormalContributorView.this.mIsRequesting = false;
                    return;
                }
                // Stored under the current type before anyone is notified, so ShareCallBack
                // already sees this response.
                GiftNormalContributorView.this.giftContributorListModelMap.put(Integer.valueOf(GiftNormalContributorView.this.type), GiftNormalContributorView.this.giftContributorListModel);
                if (GiftNormalContributorView.this.shareCallBack != null) {
                    GiftNormalContributorView.this.shareCallBack.onShareContributor(GiftNormalContributorView.this.giftContributorListModelMap);
                }
                // The self row exists only for type 2, so other types skip this.
                if (GiftNormalContributorView.this.giftContributorSelfView != null) {
                    GiftNormalContributorView.this.giftContributorSelfView.handlerSelf(true, GiftNormalContributorView.this.giftContributorListModel, GiftNormalContributorView.this.mLiveModel.creator.id, GiftNormalContributorView.this.isMyself);
                }
                if (GiftNormalContributorView.this.mCallBack != null) {
                    GiftNormalContributorView.this.mCallBack.onRankState(GiftNormalContributorView.this.giftContributorListModel.open_all);
                }
                // An empty page keeps the rows already shown; a page shorter than 20 ends paging.
                if (GiftNormalContributorView.this.giftContributorListModel.contributions != null && GiftNormalContributorView.this.giftContributorListModel.contributions.size() != 0) {
                    if (GiftNormalContributorView.this.giftContributorListModel.contributions.size() < 20) {
                        GiftNormalContributorView.this.mHasMore = false;
                    }
                    addData(GiftNormalContributorView.this.giftContributorListModel);
                    GiftNormalContributorView.this.mIsRequesting = false;
                } else {
                    GiftNormalContributorView.this.mIsRequesting = false;
                }
            } else {
                GiftNormalContributorView.this.mIsRequesting = false;
                GiftNormalContributorView.this.stopLoading();
                GiftNormalContributorView.this.refresher.stopLoading();
            }
        }

        @Override
        public void onFail(int code, String message) {
            GiftNormalContributorView.this.mIsRequesting = false;
            GiftNormalContributorView.this.stopLoading();
            GiftNormalContributorView.this.refresher.stopLoading();
            // The retry view appears only for a first-page or pull-to-refresh request.
            if (GiftNormalContributorView.this.isRefresh) {
                GiftNormalContributorView.this.refresher.showRetryAfterNetRequestFail();
            }
        }

        /**
         * Fills the header first, then replaces dataList with the rows after the header's entries
         * and allDataList with the whole page; with fewer than three rows dataList ends up empty.
         */
        protected void addData(GiftContributorListModel giftContributorListModel) {
            ArrayList<GiftContributorModel> arrayList = giftContributorListModel.contributions;
            ArrayList handlerHeaderTopThreeContributor = GiftNormalContributorView.this.handlerHeaderTopThreeContributor(arrayList);
            GiftNormalContributorView.this.dataList.clear();
            GiftNormalContributorView.this.dataList.addAll(arrayList.subList(handlerHeaderTopThreeContributor.size(), arrayList.size()));
            GiftNormalContributorView.this.allDataList.clear();
            GiftNormalContributorView.this.allDataList.addAll(arrayList);
            // The adapter is notified only after both lists hold the new page.
            GiftNormalContributorView.this.mAdapter.notifyDataSetChanged();
        }
    }

    public interface RankStateCallBack {
        void onRankState(int state);
    }

    /**
     * Receives the per-type response map after every successful first page.
     */
    public interface ShareCallBack {
        void onShareContributor(Map<Integer, GiftContributorListModel> map);
    }
}
