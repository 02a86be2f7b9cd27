/*
 * Header block of the "mine" page: it shows the current user's name, portrait and follow/fan
 * counts through the base view, and sends taps on the portrait, header area, edit, followings and
 * fans buttons to their screens, each behind a login check. onResumeData subscribes to the
 * EventBus for avatar-path events and to dispatcher message 50103, whose handler rebinds the
 * session's current user. onLoadData removes both subscriptions, so the two calls must be paired.
 * Counts passed to onRelationNumsChanged are written into the shared self-center cache, and
 * setCacheData reads them back into the header.
 */
package com.quavatro.cyvozo.business.user.account.ui.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.RelativeLayout;

import com.quavatro.cyvozo.business.user.SelfCenterCacheModel;
import com.quavatro.cyvozo.common.plugin.model.UserModel;
import com.quavatro.cyvozo.mechanism.route.DMGT;
import com.quavatro.cyvozo.user.privilege.widget.UserHeadView;
import com.rey.material.R;

import app.user.SelfCenterCache;
import app.user.home.view.AvatarPathEvent;
import app.base.AppContext;
import com.quavatro.cyvozo.base.utils.android.ClickUtils;
import app.login.UserSessionManager;
import app.room.model.MessageDispatcher;
import app.room.model.MessageListener;
import de.greenrobot.event.EventBus;

public class MineHomeHeadView extends MineHomeHeadBaseView {
    public UserHeadView userHeadView;

    public MineHomeHeadView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public void afterInflate() {
        super.afterInflate();
        RelativeLayout headLayout = findViewById(R.id.top);
        userHeadView = findViewById(com.ixvivo.starstar.R.id.user_portrait);
        // The portrait and the header layout share this view as their listener, and onClick sends
        // both to openProfile.
        userHeadView.setOnClickListener(this);
        headLayout.setOnClickListener(this);
    }

    @Override
    public int getLayoutId() {
        return com.ixvivo.starstar.R.layout.qr;
    }

    @Override
    public void onClick(View v) {
        if (v == null) {
            return;
        }
        // Repeated taps on the same view are dropped by ClickUtils before any navigation runs.
        if (ClickUtils.isDoubleClick(v)) {
            return;
        }
        switch (v.getId()) {
            case com.ixvivo.starstar.R.id.user_portrait:
            case R.id.top:
                openProfile();
                break;
            // Edit, followings and fans each return early when checkLogin fails, so nothing opens
            // for a logged-out user.
            case com.ixvivo.starstar.R.id.ibtn_edit:
                if (!UserSessionManager.getInstance().checkLogin(getContext())) {
                    return;
                }
                DMGT.openUserInfoEdit(getContext(), "", "1");
                break;
            case com.ixvivo.starstar.R.id.btn_followings:
                if (!UserSessionManager.getInstance().checkLogin(getContext())) {
                    return;
                }
                DMGT.openUserRelationship(v.getContext(), "uc", "follow_type");
                break;
            case com.ixvivo.starstar.R.id.btn_fans:
                if (!UserSessionManager.getInstance().checkLogin(getContext())) {
                    return;
                }
                DMGT.openUserRelationship(v.getContext(), "uc", "fans_type");
                break;
        }
    }

    /**
     * Ignores the message arguments and rebinds from the session's current user model, with cached
     * set to false.
     */
    private void onUserInfoChanged(int what, int which, int why, Object extra) {
        bindUser(UserSessionManager.getInstance().getCurrentUserModel(), false);
    }

    //同步关注/粉丝数到缓存
    @Override
    public void onRelationNumsChanged(int followNum, int fansNum) {
        // When the cache has no model yet, the counts are not stored anywhere.
        SelfCenterCacheModel selfCenterCacheModel = SelfCenterCache.getInstance().getModel();
        if (selfCenterCacheModel != null) {
            selfCenterCacheModel.follow_num = followNum;
            selfCenterCacheModel.fans_num = fansNum;
        }
    }

    @Override
    public void bindUser(UserModel userModel, boolean cached) {
        super.bindUser(userModel, cached);
    }

    //监听头像更改
    public void onEventMainThread(AvatarPathEvent event) {
        String path = event.getPath();
        // The new path becomes both the displayed portrait URL and the view's tag.
        portraitView.setPortraitUrl(path);
        portraitView.setTag(path);
    }

    private void openProfile() {
        if (UserSessionManager.getInstance().checkLogin(getContext()) == false) {
            return;
        }

        // userModel comes from the base view; while it is null the tap does nothing, even for a
        // logged-in user.
        if (userModel == null) {
            return;
        }
        DMGT.openUserHomeFrom(getContext(), userModel.id, "1");
    }

    //注册监听
    @Override
    public void onResumeData() {
        super.onResumeData();
        // The isRegistered guard lets onResumeData run repeatedly without registering on the
        // EventBus twice.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
        MessageDispatcher.getInstance().register(50103, userInfoHandler);
    }

    /**
     * Held in a field so the same listener instance is passed to both register and unregister for
     * message 50103.
     */
    public MessageListener userInfoHandler = (what, which, why, extra) -> onUserInfoChanged(what, which, why, extra);

    //取消监听
    @Override
    public void onLoadData() {
        super.onLoadData();
        EventBus.getDefault().unregister(this);
        MessageDispatcher.getInstance().unregister(50103, userInfoHandler);
    }

    public void setIsLogin(boolean isLogin) {
        // Only the logged-out case changes anything: the header resets to the placeholder name
        // string, an empty portrait and zero fans and followings. A logged-in state leaves the
        // current binding untouched.
        if (isLogin) {
            return;
        }
        nameText.setText(AppContext.getString(com.ixvivo.starstar.R.string.acq));
        loadPortrait("", "", "", "", true);
        setFansNum(0);
        setFollowingNum(0);
    }


    public void setCacheData(SelfCenterCacheModel cacheModel) {

        // A null cache model leaves the counts already on screen as they are.
        if (null == cacheModel) {
            return;
        }

        setFollowingNum(cacheModel.follow_num);
        setFansNum(cacheModel.fans_num);
    }

}
