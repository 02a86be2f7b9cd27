/*
 * Shows the user's profile tab: name, avatar, background image and a gender/age tag, under a
 * pull-to-zoom header whose refresh gesture reloads the profile. Reloads come from becoming
 * visible, from the pull refresh and from an UpdataUserInfoEvent. Each one calls
 * UserInfoPresenter.loadUserInfo, and the result returns through onUserInfoLoaded. Presenters are
 * created in initData only for a logged-in user; otherwise the user-info presenter is created on
 * first visibility. Two rows open the personal-info and settings screens.
 */
package com.pelvonia.amino.mine.fragment;

import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.pelvonia.amino.base.BaseFragment;
import com.pelvonia.amino.base.UserManager;
import com.pelvonia.amino.base.ui.pullView.FlexibleLayout;
import com.pelvonia.amino.base.ui.pullView.callback.OnReadyPullListener;
import com.pelvonia.amino.base.ui.pullView.callback.OnRefreshListener;
import com.pelvonia.amino.base.utils.DisplayUtil;
import com.pelvonia.amino.login.model.RefreshTokenModel;
import com.pelvonia.amino.mine.activity.PersonalInfoActivity;
import com.pelvonia.amino.mine.activity.SettingActivity;
import com.pelvonia.amino.mine.event.UpdataUserInfoEvent;
import com.pelvonia.amino.mine.model.UserInfoModel;
import com.pelvonia.amino.mine.model.UserInfoOutModel;
import com.pelvonia.amino.mine.mvp.MinePresenter;
import com.pelvonia.amino.mine.mvp.MineView;
import com.pelvonia.amino.mine.mvp.UserInfoPresenter;
import com.pelvonia.amino.mine.mvp.UserInfoView;
import com.pelvonia.amino.network.BaseModel;
import com.pelvonia.amino.star.RoundImageView;
import com.pelvonia.amino.star.SexTagView;
import com.pelvonia.amino.star.model.starMainPartModel.StarThreadsModel;
import com.bumptech.glide.Glide;
import com.bumptech.glide.request.target.SimpleTarget;
import com.bumptech.glide.request.transition.Transition;
import com.ixvivo.starstar.R;
import com.growingio.android.sdk.collection.GrowingIO;

import imageloader.libin.com.images.loader.ImageLoader;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.json.JSONObject;

/**
 * Of the view callbacks implemented here, only onUserInfoLoaded has a body.
 */
public class MineFragment extends BaseFragment implements MineView, UserInfoView {

    /**
     * Null until initData creates them; userInfoPresenter may instead be created by
     * setUserVisibleHint.
     */
    private MinePresenter minePresenter;
    private UserInfoPresenter userInfoPresenter;

    @BindView(R.id.tv_name)
    TextView tvName;
    @BindView(R.id.ll_my_data)
    LinearLayout llMyData;
    @BindView(R.id.rl_setting)
    RelativeLayout rlSetting;
    @BindView(R.id.iv_top)
    ImageView ivTop;
    @BindView(R.id.rl_top)
    RelativeLayout rlTop;
    @BindView(R.id.pull_zoom_view)
    FlexibleLayout pullZoomView;
    @BindView(R.id.scroll_view)
    ScrollView scrollView;
    @BindView(R.id.iv_avater)
    RoundImageView ivAvater;
    @BindView(R.id.sex_view)
    SexTagView sexView;

    /**
     * Android re-creates fragments through this public no-argument constructor, so data must
     * travel through arguments instead.
     */
    public MineFragment() {
    }

    public static Fragment newInstance() {
        MineFragment personalFragment = new MineFragment();
        personalFragment.setArguments(new Bundle());
        return personalFragment;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_mine;
    }

    /**
     * Configures the pull-to-zoom header after the base setup. A pull may start only when the
     * scroll view is at the top. It can stretch to the screen height minus 100 (1920 gives 1820)
     * and triggers a refresh past 50 dp converted to pixels.
     */
    @Override
    protected void initPullZoom() {
        super.initPullZoom();

        // Names this page for analytics and records a view event with an empty property object.
        GrowingIO.getInstance().setPageName(this, "TabMine");
        GrowingIO.getInstance().track("TabMine", new JSONObject());

        pullZoomView
                .setHeader(rlTop)
                .setReadyListener(new OnReadyPullListener() {
                    @Override
                    public boolean isReady() {
                        // Returning false while scrolled down leaves the gesture to the scroll
                        // view instead of stretching the header.
                        if (scrollView.getScrollY() == 0) {
                            return true;
                        }
                        return false;
                    }
                })

                .setMaxPullHeight(DisplayUtil.getScreenHeight(context) - 100)
                .setRefreshDistance(DisplayUtil.dip2px(context, 50))
                .setRefreshable(true)

                .setRefreshListener(new OnRefreshListener() {
                    @Override
                    public void onRefresh() {
                        // The refresh ends in onUserInfoLoaded, which calls onRefreshComplete
                        // whether or not data arrived.
                        userInfoPresenter.loadUserInfo();
                    }
                });
    }

    /**
     * Registers for events first; presenters are created only for a logged-in user, so when logged
     * out both stay null until the tab becomes visible.
     */
    @Override
    protected void initData() {
        super.initData();
        registerEventBus();
        if (UserManager.getInstance().isLoggedIn()) {
            minePresenter = new MinePresenter();
            minePresenter.setView(this);
            userInfoPresenter = new UserInfoPresenter();
            userInfoPresenter.setView(this);
        }
    }

    /**
     * Reloads the profile every time the tab becomes visible, creating and attaching the user-info
     * presenter first if initData did not.
     */
    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        if (isVisibleToUser) {
            if (userInfoPresenter != null) {
                userInfoPresenter.loadUserInfo();
            } else {
                userInfoPresenter = new UserInfoPresenter();
                userInfoPresenter.setView(this);
                userInfoPresenter.loadUserInfo();
            }
        }
    }


    /**
     * Mirrors initData: events are unregistered and each presenter that was created is detached.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        unregisterEventBus();
        if (minePresenter != null)
            minePresenter.detachView();
        if (userInfoPresenter != null)
            userInfoPresenter.detachView();
    }


    @Override
    public void onLogoutResult(BaseModel res) {

    }

    @Override
    public void onUserInfo(UserInfoOutModel res) {
    }

    /**
     * Stops the refresh indicator first so it ends even on failure; with a null response or null
     * data, the profile on screen is left unchanged.
     */
    @Override
    public void onUserInfoLoaded(UserInfoOutModel rspUserInfoModel) {

        if (pullZoomView != null) {
            pullZoomView.onRefreshComplete();
        }
        if (rspUserInfoModel != null && rspUserInfoModel.getData() != null) {
            UserInfoModel userInfoModel = rspUserInfoModel.getData();
            tvName.setText(userInfoModel.getNickname());
            if (!TextUtils.isEmpty(userInfoModel.getAvatar())) {
                // Decodes the avatar as a bitmap sized 80 dp square and sets it on the round image
                // view directly; an empty avatar URL skips this and keeps the previous image.
                Glide.with(this)
                        .asBitmap()
                        .load(userInfoModel.getAvatar())
                        .into(new SimpleTarget<Bitmap>(DisplayUtil.dip2px(context, 80), DisplayUtil.dip2px(context, 80)) {

                            @Override
                            public void onResourceReady(@NonNull Bitmap resource, @Nullable Transition<? super Bitmap> transition) {

                                ivAvater.setImageBitmap(resource);

                            }
                        });


            }

            // The background loads only when a URL is present; otherwise ivTop keeps what it
            // showed.
            if (!TextUtils.isEmpty(userInfoModel.getBg_image())) {
                ImageLoader.b(context).a(userInfoModel.getBg_image()).a(ivTop);
            }
            sexView.setSexTag(userInfoModel.getGender(), userInfoModel.getAge());
        }
    }

    @Override
    public void onProfileSaved(UserInfoOutModel res) {
    }


    @Override
    public void onTokenRefreshed(RefreshTokenModel res) {
    }

    @Override
    public void onThreadsLoaded(StarThreadsModel res, boolean isLoadMore) {
    }

    @Override
    public void onBlockResult(BaseModel res) {
    }

    @Override
    public void onUnblockResult(BaseModel res) {
    }

    @Override
    public void onEmpty() {
    }


    /**
     * Dispatches by view id; any other id leaves the intent unused and starts nothing.
     */
    @OnClick({R.id.ll_my_data, R.id.rl_setting})
    public void onViewClicked(View view) {
        Intent intent = new Intent();
        switch (view.getId()) {
            case R.id.ll_my_data://修改个人信息
                intent.setClass(context, PersonalInfoActivity.class);
                startActivity(intent);
                break;
            case R.id.rl_setting://设置
                intent.setClass(context, SettingActivity.class);
                startActivity(intent);
                break;
        }
    }


    /**
     * Runs on the main thread; when no presenter exists yet the event is ignored, and the next
     * visibility change loads the profile.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void updataUserInfoEventBus(UpdataUserInfoEvent messageEvent) {
        if (userInfoPresenter != null)
            userInfoPresenter.loadUserInfo();
    }
}
