/*
 * Shows the personal page and switches between the logged-in header with its middle section and
 * the logged-out header, based on UserManager. setupSubscribes connects the view model's LiveData:
 * user info is saved and bound into the views, a login URL is routed, and account gold is shown as
 * diamonds. User info is requested when the page becomes visible, after a login event and after an
 * info-update event. Most buttons send logged-out users to the login dialog first.
 */
package com.pelvonia.amino.star.fragment;

import android.view.View;
import android.widget.RelativeLayout;

import butterknife.BindView;
import butterknife.OnClick;

import com.quavatro.cyvozo.mechanism.network.H5Url;
import com.pelvonia.amino.base.UserManager;
import com.pelvonia.amino.base.arch.BaseViewModelFragment;
import com.pelvonia.amino.base.utils.BtnClickUtils;
import com.pelvonia.amino.login.activty.LoginActivity;
import com.pelvonia.amino.mine.activity.SettingActivity;
import com.pelvonia.amino.mine.model.UserInfoModel;
import com.pelvonia.amino.mine.viewmodel.MineViewModel;
import com.pelvonia.amino.star.activty.MyFavoriteActivity;
import com.pelvonia.amino.star.event.GuideLoginSuccessEvent;
import com.pelvonia.amino.star.event.UpdateDiamondEvent;
import com.pelvonia.amino.star.event.UpdateMyInfoEvent;
import com.pelvonia.amino.star.view.MineLoginedHeadView;
import com.pelvonia.amino.star.view.MineMidView;
import com.pelvonia.amino.util.TrackerUtility;
import com.pelvonia.amino.util.route.RouteUtil;
import com.pelvonia.amino.webkit.WebActivity;
import com.pelvonia.amino.webkit.WebKitParam;
import com.ixvivo.starstar.R;
import com.growingio.android.sdk.autoburry.VdsAgent;
import com.quavatro.cyvozo.business.imchat.activity.ChatActivity;
import com.umeng.analytics.MobclickAgent;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class MineFragment extends BaseViewModelFragment<MineViewModel> {
    @BindView(R.id.view_mine_top_logined)
    MineLoginedHeadView viewMineTopLogined;
    @BindView(R.id.layout_top_login)
    View viewMineTopNotLogin;
    @BindView(R.id.view_mine_mid)
    MineMidView mineMidView;
    @BindView(R.id.layout_personal_info_earning)
    RelativeLayout btnEarning;

    /**
     * The latest non-null user info from the view model, read by updateUserInfo.
     */
    private UserInfoModel mUserInfoModel;

    @Override
    protected Class<MineViewModel> getViewModelClass() {
        return MineViewModel.class;
    }

    @Override
    protected void initViews() {
        super.initViews();

        // Registered here and removed in onDestroy. GuideLoginSuccessEvent calls initViews again,
        // so this line runs again then.
        registerEventListener();

        if (UserManager.ins().isUserLoggedIn()) {
            // 登录成功显示头部数据
            viewMineTopLogined.setVisibility(View.VISIBLE);
            mineMidView.setVisibility(View.VISIBLE);
            viewMineTopNotLogin.setVisibility(View.GONE);
            // VdsAgent is told about each visibility change of the logged-out header, but the
            // logged-in views are not reported.
            VdsAgent.onSetViewVisibility(viewMineTopNotLogin, View.GONE);
        } else {
            // 未登录显示头部数据
            viewMineTopNotLogin.setVisibility(View.VISIBLE);
            VdsAgent.onSetViewVisibility(viewMineTopNotLogin, View.VISIBLE);
            viewMineTopLogined.setVisibility(View.GONE);
            mineMidView.setVisibility(View.GONE);
        }
    }

    @Override
    protected void setupSubscribes() {
        super.setupSubscribes();

        // The head and middle views subscribe to the same view model as this fragment.
        viewMineTopLogined.setupSubscribes(mFragmentViewModel);
        mineMidView.setupSubscribes(this, mFragmentViewModel);

        // 用户信息更新
        mFragmentViewModel.userInfoModel.observe(this, userInfoModel -> {
            if (userInfoModel == null) return;
            mUserInfoModel = userInfoModel;
            updateUserInfo();
        });

        mFragmentViewModel.mDuibaLogin.observe(this, duibaLoginModel -> {
            if (duibaLoginModel == null) return;
            // When isFastDoubleClick(100) is true, the emission is dropped, so a burst of login
            // models opens the route only once.
            if (BtnClickUtils.isFastDoubleClick(100)) return;
            RouteUtil.parseIntentUrl(mActivity, duibaLoginModel.loginUrl);
        });

        mFragmentViewModel.mUserAccountModel.observe(this, userAccountModel -> {
            if (userAccountModel == null) return;
            // The gold value is cast to int before it is shown as the diamond count.
            mineMidView.setDiamondValue((int) userAccountModel.getGold());
        });
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void GuideLoginSuccessEvent(GuideLoginSuccessEvent event) {
        // Layout is switched first to match the new login state, then user info is fetched.
        initViews();
        requestData();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onUpdateMyInfoEvent(UpdateMyInfoEvent event) {
        if (event == null) return;
        requestData();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onUpdateDiamondEvent(UpdateDiamondEvent event) {
        if (event == null) return;
        // The diamond count comes straight from the event, with no new request.
        mineMidView.setDiamondValue(event.getDiamond());
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        removeEventListener();
    }

    @Override
    protected void onVisibleChanged(boolean visible) {
        super.onVisibleChanged(visible);
        if (visible) {
            // Every time the page becomes visible, user info is fetched again. The getSpireVideo
            // call, with both flags false, happens only for a logged-in user.
            requestData();
            if (UserManager.ins().isUserLoggedIn()){
                mFragmentViewModel.getSpireVideo(false,false);
            }

        }
        // The head view is told about both showing and hiding.
        viewMineTopLogined.onFragmentVisibleChanged(visible);
    }

    private void requestData() {
        // Nothing is requested when logged out or before the view model exists. The result arrives
        // through the userInfoModel observer.
        if (UserManager.ins().isUserLoggedIn() && mFragmentViewModel != null) {
            mFragmentViewModel.getUserInfo(UserManager.ins().getUid());
        }
    }

    /**
     * 更新用户信息
     */
    private void updateUserInfo() {
        if (mUserInfoModel == null) {
            return;
        }
        // The info is saved to UserManager with the flag false, then bound to the head and middle
        // views.
        UserManager.ins().saveUserInfo(mUserInfoModel, false);
        viewMineTopLogined.bindData(mUserInfoModel);
        mineMidView.bindData(mUserInfoModel);
    }

    @OnClick({R.id.layout_personal_info_collect})
    public void onClickInfoCollect() {
        if (!UserManager.ins().isUserLoggedIn()) {
            LoginActivity.startWithDialog(mActivity);
            return;
        }
        TrackerUtility.leaveTrace(mActivity, "MyCollect");
        MobclickAgent.onEvent(mActivity, "MyCollect");
        MyFavoriteActivity.start(mActivity);
    }

    @OnClick({R.id.layout_personal_info_call_me})
    public void onClickCallMe() {
        if (!UserManager.ins().isUserLoggedIn()) {
            LoginActivity.startWithDialog(mActivity);
            return;
        }
        // Opens a chat with a fixed peer id, 10001, and a fixed display name.
        ChatActivity.Companion.start(mActivity, 10001, "蛋角酱");
    }

    @OnClick(R.id.layout_personal_info_earning)
    public void onClickEarning() {
        // Unlike the other buttons, earnings opens without a login check. It loads the MY_GAIN
        // page with needAtom set to true.
        WebKitParam vo = new WebKitParam();
        vo.setUrl(H5Url.MY_GAIN.getUrl());
        vo.setNeedAtom(true);
        WebActivity.openLink(mActivity, vo, false, false);
    }

    @OnClick({R.id.layout_personal_info_setting})
    public void onClickSetting() {
        if (!UserManager.ins().isUserLoggedIn()) {
            LoginActivity.startWithDialog(mActivity);
            return;
        }
        SettingActivity.start(mActivity);
    }

    @OnClick({R.id.iv_user_empty_avatar})
    public void onClickLogin() {
        // The empty-avatar tap always opens the login dialog.
        LoginActivity.startWithDialog(mActivity);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_mine;
    }
}
