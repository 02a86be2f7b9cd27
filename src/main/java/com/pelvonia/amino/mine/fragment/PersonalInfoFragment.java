/*
 * Shows a user's profile page: a header view and a bottom action bar above the inherited thread
 * list, plus a toolbar that appears once the header scrolls away. initViews reads the target uid
 * and entry source from the arguments. It treats uid 0 or the viewer's own uid as the own profile
 * and builds the header. setupSubscribes routes LiveData from PersonalInfoViewModel,
 * ShareViewModel and ExpandColumnViewModel into the top and bottom views, and loadData requests
 * profile, card and labels for targetUid. The toolbar's more button opens profile editing for the
 * own profile, and for anyone else an action sheet whose block item confirms through
 * BlockUserDialogListener.
 */
package com.pelvonia.amino.mine.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Pair;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.lifecycle.ViewModelProviders;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import butterknife.BindView;
import butterknife.OnClick;

import com.quavatro.cyvozo.mechanism.network.H5Url;
import com.pelvonia.amino.base.HttpHost;
import com.pelvonia.amino.base.TokenManager;
import com.pelvonia.amino.base.UserManager;
import com.pelvonia.amino.base.arch.BaseViewModelFactory;
import com.pelvonia.amino.base.ui.dialog.BottomSheetUtil;
import com.pelvonia.amino.base.ui.toast.HqToastUtils;
import com.pelvonia.amino.base.utils.DisplayUtil;
import com.pelvonia.amino.base.utils.GlobalContext;
import com.pelvonia.amino.base.view.BaseAnimateLoadingView;
import com.pelvonia.amino.login.activty.LoginActivity;
import com.pelvonia.amino.mine.activity.EditMyDataActivity;
import com.pelvonia.amino.mine.activity.PersonalInfoActivity;
import com.pelvonia.amino.mine.event.UpdataUserInfoEvent;
import com.pelvonia.amino.mine.model.CardModel;
import com.pelvonia.amino.mine.model.LabelModel;
import com.pelvonia.amino.mine.model.UserInfoModel;
import com.pelvonia.amino.mine.view.LikeGiftEffect;
import com.pelvonia.amino.mine.view.PersonalInfoNewBottomView;
import com.pelvonia.amino.mine.view.PersonalInfoTopView;
import com.pelvonia.amino.mine.viewmodel.PersonalInfoViewModel;
import com.pelvonia.amino.star.fragment.StarThreadListBaseFragment;
import com.pelvonia.amino.star.model.ExpandFavoriteModel;
import com.pelvonia.amino.star.model.starMainPartModel.StarNewThreadsModel;
import com.pelvonia.amino.star.model.starMainPartModel.StarThreadsDetailModel;
import com.pelvonia.amino.star.view.RecordPlayManager;
import com.pelvonia.amino.star.viewmodel.ExpandColumnViewModel;
import com.pelvonia.amino.star.viewmodel.ShareViewModel;
import com.pelvonia.amino.util.DialogUtil;
import com.pelvonia.amino.util.TrackerUtility;
import com.pelvonia.amino.util.track.Trackers;
import com.pelvonia.amino.webkit.WebActivity;
import com.pelvonia.amino.webkit.WebKitParam;
import com.ixvivo.starstar.R;
import com.galleza.common.ui.dialog.IkAlertDialog;
import com.quavatro.cyvozo.business.audio.trackers.TrackExpCardShow;
import com.quavatro.cyvozo.business.audio.trackers.TrackExpCardView;
import com.umeng.analytics.MobclickAgent;

import imageloader.libin.com.images.loader.ImageLoader;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * 个人信息
 */
public class PersonalInfoFragment extends StarThreadListBaseFragment<PersonalInfoViewModel> {

    @BindView(R.id.refresh_layout_personal)
    SwipeRefreshLayout swipeRefreshLayout;

    @BindView(R.id.view_personal_info_bottom)
    PersonalInfoNewBottomView bottomView;

    @BindView(R.id.lv_loading)
    BaseAnimateLoadingView lvLoading;
    @BindView(R.id.layout_personal_info_tool_bar)
    RelativeLayout llToolbarView;

    @BindView(R.id.tv_toolbar_name)
    TextView tvToolbarName;

    @BindView(R.id.iv_toolbar_more)
    ImageView ivToolbarMore;

    @BindView(R.id.iv_toolbar_bg)
    ImageView ivToolbarBg;
    private PersonalInfoTopView topView;

    /**
     * Uid of the profile being shown. It is package-private so BlockUserDialogListener can read
     * it, and initViews replaces 0 with the viewer's uid.
     */
    int targetUid;
    /**
     * Uid taken from the last user info bound in onGetUserInfo. It stays 0 until then, and the
     * mute action sends it.
     */
    private int puid;
    private int myUid;
    /**
     * Entry source from the arguments. reportExpCardView compares it with
     * PersonalInfoActivity.PAGER_FORM_EXP_CLICK.
     */
    private int from;
    private ExpandColumnViewModel expandColumnViewModel;
    /**
     * Created in setupSubscribes and read by BlockUserDialogListener, so block and unblock
     * requests go through this fragment's ShareViewModel instance.
     */
    ShareViewModel shareViewModel;

    /**
     * Packs the uid and entry source under the keys initViews reads back; passing uid 0 yields the
     * viewer's own profile.
     */
    public static PersonalInfoFragment newInstance(int uid, int from) {
        Bundle bundle = new Bundle();
        bundle.putInt("targetUid", uid);
        bundle.putInt("page", 1);
        bundle.putInt("from", from);
        PersonalInfoFragment fragment = new PersonalInfoFragment();
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    protected void initViews() {
        super.initViews();
        if (getArguments() == null) {
            return;
        }
        targetUid = getArguments().getInt("targetUid", 0);
        from = getArguments().getInt("from", 0);
        myUid = UserManager.ins().getUid();
        if (targetUid == 0) {
            TrackerUtility.leaveTrace(mActivity, "targetUid", "targetUid", null);
            MobclickAgent.onEvent(mActivity, "targetUid");
        }
        TrackerUtility.leaveTrace(mActivity, "PersonalPage", "PersonalPage");
        MobclickAgent.onEvent(mActivity, "PersonalPage");

        //更多
        if (targetUid == myUid || targetUid == 0) {
            ivToolbarMore.setImageResource(R.drawable.mine_edit);
            bottomView.setVisibility(View.GONE);
            // From here on a missing uid behaves exactly like the own uid, so loadData, the header
            // and the more button all work with a real id.
            targetUid = myUid;
        } else {
            ivToolbarMore.setImageResource(R.drawable.btn_more_y);
            //初始化底部关注布局
            bottomView.setVisibility(View.VISIBLE);
        }
        swipeRefreshLayout.setOnRefreshListener(this::pullToRefresh);

        // Runs after targetUid has been normalized, because the header receives targetUid and
        // myUid here.
        initHead();

        //监听生命周期
        getLifecycle().addObserver(topView);
    }

    /**
     * Reuses an existing header view when the fragment's views are rebuilt. It is detached from
     * its old parent first, since Android refuses to add a view that still has a parent.
     */
    private void initHead() {
        if (topView == null) {
            topView = new PersonalInfoTopView(mActivity);
        } else {
            ViewParent viewParentTmp = topView.getParent();
            if (viewParentTmp != null) {
                ((ViewGroup) viewParentTmp).removeView(topView);
            }
        }
        mAdapter.addHeaderView(topView);

        topView.setPersonalInfoActivity(mActivity, this);
        topView.setTargetUid(targetUid, myUid);

        //显示加载中
        lvLoading.show();
    }

    /**
     * 上报 经验卡片 展示事件
     */
    private void reportExpCardShowEvent(CardModel model) {
        if (model == null) {
            return;
        }
        int uid = UserManager.ins().getUid();
        // Reported only when viewing someone else's profile; viewing one's own card sends nothing.
        if (targetUid != uid) {
            TrackExpCardShow show = new TrackExpCardShow();
            show.add(model.getId(), "3");
            Trackers.sendTrackData(show);
        }
    }

    /**
     * 上报 经验卡片 查看事件
     */
    private void reportExpCardView(CardModel model) {
        if (model == null) {
            return;
        }
        if (from != PersonalInfoActivity.PAGER_FORM_EXP_CLICK) {// 仅从经验卡片点击进入时上报
            return;
        }
        int uid = UserManager.ins().getUid();
        // Like the show event, this is skipped for the viewer's own profile. It also fires only
        // when both the entry-source check above and the uid check pass.
        if (targetUid != uid) {
            TrackExpCardView show = new TrackExpCardView();
            show.card_id = String.valueOf(model.getId());
            show.uid = String.valueOf(UserManager.ins().getUid());
            Trackers.sendTrackData(show);
        }
    }

    @Override
    protected Class getViewModelClass() {
        return PersonalInfoViewModel.class;
    }

    @Override
    protected void setupSubscribes() {
        super.setupSubscribes();
        PersonalInfoViewModel viewModel = (PersonalInfoViewModel) mFragmentViewModel;
        expandColumnViewModel = ViewModelProviders.of(this, BaseViewModelFactory.getInstance(this)).get(ExpandColumnViewModel.class);
        bottomView.init(this, viewModel, expandColumnViewModel);
        viewModel.userInfoModel.observe(this, model -> onGetUserInfo(model));
        // A null state compares unequal to Boolean.TRUE, so both views treat it as not followed.
        viewModel.isFollowed.observe(this, state -> {
            bottomView.onFollowStatusChanged(state == Boolean.TRUE);
            topView.onFollowStatusChanged(state == Boolean.TRUE);
        });
        viewModel.mCardModel.observe(this, model -> onGetCardModel(model));
        viewModel.mLabelModel.observe(this, model -> onGetLabelModel(model));

        shareViewModel = ViewModelProviders.of(this, BaseViewModelFactory.getInstance(this)).get(ShareViewModel.class);
        // Null is ignored. true shows the block-success toast and false the unblock-success toast,
        // and either way the profile is fetched again so the page reflects the new state.
        shareViewModel.blockedOrNot.observe(this, aBoolean -> {
            if (aBoolean == null) {
                return;
            }
            HqToastUtils.showToast(aBoolean ? R.string.black_success : R.string.black_release_success);
            viewModel.getUserInfo(targetUid);
        });

        // 喜欢飘礼物
        expandColumnViewModel.getMFavoriteModel().observe(this, model -> onGetExpandFavoriteData(model));

        //onGetShowCoinDialogData
        expandColumnViewModel.getMShowCoinDialog().observe(this, model -> onGetShowCoinDialogData(model));
    }

    private void onGetShowCoinDialogData(Integer type) {
        // Type 11002 selects the exchange_coin texts, and every other type selects the
        // earning_coin texts. The same type then decides what each button opens.
        String expandCoinContent = (type == 11002) ? GlobalContext.getString(R.string.exchange_coin_dialog_content)
                : GlobalContext.getString(R.string.earning_coin_dialog_content);
        String dialogLeftContent = (type == 11002) ? GlobalContext.getString(R.string.exchange_coin_dialog_left)
                : GlobalContext.getString(R.string.earning_coin_dialog_left);
        String dialogRightContent = (type == 11002) ? GlobalContext.getString(R.string.exchange_coin_dialog_right)
                : GlobalContext.getString(R.string.earning_coin_dialog_right);
        IkAlertDialog.Builder builder = new IkAlertDialog.Builder(mActivity, com.galleza.common.ui.R.style.IkAlertDialogTheme);
        builder.setCancelable(true)
                .setMessage(expandCoinContent, Gravity.CENTER)
                .setNegativeButton(dialogLeftContent, (dialog, which) -> {
                    // The left button opens a page only for type 11002; for other types it just
                    // closes the dialog.
                    if (type == 11002) {
                        WebKitParam param = new WebKitParam();
                        param.setUrl(H5Url.EARNING_STAR_COIN.getUrl());
                        param.setNeedAtom(true);
                        WebActivity.openLink(mActivity, param, false, false);
                    }
                }).setPositiveButton(dialogRightContent, (dialog, which) -> {
            WebKitParam param = new WebKitParam();
            // Type 11001 opens the earning page and 11002 the coin mall with enterType=1. The page
            // is opened with the same flags either way.
            if (type == 11001) {
                param.setUrl(H5Url.EARNING_STAR_COIN.getUrl());
            } else if (type == 11002) {
                param.setUrl(HttpHost.H5_COIN_MALL + "?enterType=1&");
            }
            param.setNeedAtom(true);
            WebActivity.openLink(mActivity, param, false, false);
        }).show();
    }

    /**
     * Null models are ignored. A model binds both views, hides the loading view and sets the
     * toolbar title, and it stores its uid in puid for the mute action.
     */
    private void onGetUserInfo(UserInfoModel model) {
        if (model == null) {
            return;
        }
        topView.onBindData(model);
        bottomView.onBindData(model);
        lvLoading.hide();

        //toolbar标题
        tvToolbarName.setText(model.getNickname());

        //toolbar背景图
        if (!TextUtils.isEmpty(model.getBg_image())) {
            // An empty background URL leaves whatever image the toolbar already shows.
            ImageLoader.with(mActivity).url(model.getBg_image()).into(ivToolbarBg);
        }

        //保存当前用户id
        puid = model.getUid();
    }

    /**
     * Both views receive the model even when it is null; only the two reports skip null.
     */
    private void onGetCardModel(CardModel model) {
        topView.onBindCardData(model);
        bottomView.onBindCardData(model);

        reportExpCardShowEvent(model);
        reportExpCardView(model);
    }

    private void onGetLabelModel(LabelModel model) {
        topView.onBindLabelData(model);
    }

    /**
     * The gift animation plays only when a non-empty gift URL is present. The bottom view is
     * updated in every case, null included.
     */
    private void onGetExpandFavoriteData(ExpandFavoriteModel model) {
        if (model != null && !TextUtils.isEmpty(model.getGift_url())) {
            LikeGiftEffect.playEffect(mActivity, model.getGift_url());
        }
        bottomView.onBindExpandFavoriteData(model);
    }

    /**
     * Issues three independent requests for the same targetUid; their results arrive through the
     * observers set up in setupSubscribes.
     */
    @Override
    protected void loadData() {
        super.loadData();
        PersonalInfoViewModel viewModel = (PersonalInfoViewModel) mFragmentViewModel;
        viewModel.getUserInfo(targetUid);
        viewModel.getCard(targetUid);
        viewModel.getLabels(targetUid);
    }

    /**
     * A null thread model means no threads. The list is then replaced with a single placeholder
     * item and paging is turned off; a later non-null result turns paging back on.
     */
    @Override
    protected void onLoadThreadsComplete(StarNewThreadsModel model) {
        super.onLoadThreadsComplete(model);
        //没有thread，显示无内容布局
        if (model == null) {
            // The placeholder's feedType of 99 is the only data it carries; the adapter draws the
            // empty-content layout from it.
            List<StarThreadsDetailModel> list = new ArrayList<>();
            StarThreadsDetailModel starThreadsDetailModel = new StarThreadsDetailModel();
            starThreadsDetailModel.feedType = 99;
            list.add(starThreadsDetailModel);
            mAdapter.setNewData(list);
            mAdapter.setEnableLoadMore(false);
        } else if (!mAdapter.isLoadMoreEnable()) {
            mAdapter.setEnableLoadMore(true);
        }
        if (model != null) {
            topView.setThreadListTitleShow(false);
        }
        // Stops the pull-to-refresh spinner whether or not threads arrived.
        swipeRefreshLayout.setRefreshing(false);

    }

    /**
     * Hides the header's thread-list title whenever the base class shows its empty view.
     */
    @Override
    protected void showEmptyView() {
        super.showEmptyView();
        topView.setThreadListTitleShow(false);
    }

    /**
     * Builds the sheet items in a fixed order: block or unblock first, then unfollow, mute and
     * report as they apply. Example: relation 1 for a viewer with super role 1 gives [block,
     * unfollow, mute one day, report].
     */
    public void blockLogic(int relation) {
        List<String> list = new ArrayList<>();
        String message;
        if (relation == 4) { //拉黑的人 状态是4
            list.add("解除拉黑");
            message = "再给ta一次机会Ծ‸Ծ";
        } else {
            list.add("拉黑");
            message = "是否拉黑该用户";
        }

        // Only relations 1 and 3 offer unfollow.
        if (relation == 1 || relation == 3) {
            list.add("取消关注");
        }
        if (UserManager.ins().getSuperRole() == 1) {
            list.add("禁言一天");
        }
        list.add("举报");

        // Handlers pick items by position and text rather than by fixed index, because unfollow
        // and mute may be absent.
        new BottomSheetUtil(mActivity).addSheetItem(list, position -> {
            // A logged-out viewer is sent to login whichever item was tapped.
            if (!UserManager.ins().isUserLoggedIn()) {
                LoginActivity.startWithDialog(mActivity);
            } else if (position == 0) {
                // Position 0 is always the block or unblock item. The choice is confirmed in a
                // two-button dialog before anything is sent.
                DialogUtil.showIOSTwoAlertDialog(mActivity, message, "", true, "放弃", "确定",
                        new BlockUserDialogListener(this, relation));

            } else if (position == list.size() - 1) {
                startReportStarWeb();
            } else if (TextUtils.equals(list.get(position), "举报")) {
                startReportStarWeb();
            } else if (TextUtils.equals(list.get(position), "禁言一天")) {
                ((PersonalInfoViewModel) mFragmentViewModel).bannedUserOneDay(puid);
            } else {
                // Reached only for the unfollow item, since every other item is handled above. In
                // the example [block, unfollow, mute one day, report], position 1 lands here.
                bottomView.changeFollowStatus();
            }
        }).show();
    }

    /**
     * Opens the report page with the target uid, the viewer's uid and the access token as query
     * parameters. Example: targetUid 42 and viewer 7 give
     * ...source=user_profile&target_uid=42&uid=7&access_token= followed by the token.
     */
    private void startReportStarWeb() {
        Pair<String, String> token = TokenManager.getInstance().getToken();
        WebKitParam data = new WebKitParam();
        data.setTitle("举报");
        String url = String.format(HttpHost.H5_STAR_REPORT + "source=user_profile&target_uid=%d&uid=%d&access_token=",
                targetUid,
                UserManager.ins().getUid());
        // The token is appended after String.format, so a percent sign inside the token is not
        // read as a format specifier.
        url += token.first;
        data.setUrl(url);
        WebActivity.openLink(mActivity, data, false, false, false, 0);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void updataUserInfoEventBus(UpdataUserInfoEvent event) {
        // Rebinds from UserManager's stored info, which is the logged-in user's data, so only the
        // viewer's own profile is rebound.
        if (targetUid == UserManager.ins().getUid()) {
            onGetUserInfo(UserManager.ins().getUserInfo());
        }
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_personal_info;
    }

    /**
     * Lets the header consume the back press. Before the header exists, false leaves back handling
     * to the default.
     */
    @Override
    public boolean shouldInterceptBackPressed() {
        if (topView != null) {
            return topView.onBackPressed();
        }
        return false;
    }

    @Override
    protected void onScrolled(RecyclerView recyclerView, int dx, int dy) {
        super.onScrolled(recyclerView, dx, dy);

        // Any position past 0 means the header item has scrolled fully out of view, so the toolbar
        // is shown right away.
        int firstPosition = mLayoutManager.findFirstVisibleItemPosition();
        if (firstPosition > 0) {
            if (llToolbarView.getVisibility() != View.VISIBLE) {
                llToolbarView.setVisibility(View.VISIBLE);
            }
            return;
        }

        //判断首个列表item的距离顶部距离
        View firstVisibleChild = recyclerView.getChildAt(0);
        if (firstVisibleChild == null) {
            return;
        }
        // The toolbar stays hidden while the header's top lies between 0 and minus 190dp. Example:
        // at 3px per dp the limit is -570; a top of -300 hides the toolbar and -600 shows it.
        int scrollLimit = DisplayUtil.dip2px(mActivity, 95 * 2) * -1;
        // A positive top falls into neither case, so the toolbar's visibility is left as it is.
        int itemTop = firstVisibleChild.getTop();
        //在顶部
        if (itemTop >= scrollLimit && itemTop <= 0) {
            if (llToolbarView.getVisibility() == View.VISIBLE) {
                //从固定位置开始滚动，隐藏蒙层
                llToolbarView.setVisibility(View.GONE);
            }
        } else {
            //滑动超过滚动范围
            if (itemTop < scrollLimit && llToolbarView.getVisibility() != View.VISIBLE) {
                //从滚动位置到固定位置，显示蒙层
                llToolbarView.setVisibility(View.VISIBLE);
            }
        }
    }

    @OnClick(R.id.layout_personal_info_tool_bar)
    public void onClickTopBar() {
        // Scrolls back to the top only while the list is not already at the top.
        if (recyclerView.canScrollVertically(-1)) {
            recyclerView.smoothScrollToPosition(0);
        }
    }

    @OnClick(R.id.iv_toolbar_back)
    public void onClickBarBack() {
        // Releases the shared video player before closing, so playback does not outlive the page.
        RecordPlayManager.instance().releaseVideoPlayer();
        mActivity.finish();
    }

    @OnClick(R.id.iv_toolbar_more)
    public void onClickBarEdit() {
        RecordPlayManager.instance().releaseVideoPlayer();
        // Applies the same own-profile test as initViews. The own profile opens editing, and any
        // other profile gets the action sheet built from the bottom view's current relation.
        if (targetUid == 0 || targetUid == myUid) { //个人页
            EditMyDataActivity.start(getContext());
        } else {
            blockLogic(bottomView.getRelation());
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Forwards results to the header as well as to the base class.
        topView.onActivityResult(requestCode, resultCode, data);
    }
}
