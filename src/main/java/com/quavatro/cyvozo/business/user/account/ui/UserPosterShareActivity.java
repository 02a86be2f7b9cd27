/*
 * A swipe-back screen that shows a user poster share view and turns the outcomes of QQ, QQ Zone
 * and WeChat shares into toasts and tracking reports. Share results travel as MessageDispatcher
 * messages: 50000 carries WeChat outcomes, 50002 carries QQ and 50003 carries QQ Zone. The
 * handlers are registered in onCreate and unregistered in onDestroy. For QQ, onActivityResult
 * passes the returned data to the Tencent SDK with qqShareListener, which posts to 50002 or 50003
 * depending on QqShareManager's shareType. The handler registered for that ID then shows a toast
 * and reports. In every handler arg1 is the outcome code: 1 is success, 2 is cancel, 4 is failure,
 * and 3 is an authorization failure, which only the WeChat handler handles.
 */
package com.quavatro.cyvozo.business.user.account.ui;

import android.content.Intent;
import android.os.Bundle;

import com.ixvivo.starstar.R;
import com.quavatro.cyvozo.business.user.account.ui.view.UserPosterShareView;
import com.quavatro.cyvozo.common.plugin.model.UserModel;
import com.quavatro.cyvozo.common.widget.ViewParam;
import com.quavatro.cyvozo.common.widget.base.CyvoZoBaseView;
import com.quavatro.cyvozo.common.widget.base.OnePageSwipebackActivity;
import com.tencent.tauth.IUiListener;
import com.tencent.tauth.Tencent;
import com.tencent.tauth.UiError;

import com.galleza.common.ui.app.annotation.Immerse;
import app.login.UserSessionManager;
import app.room.model.MessageListener;
import app.room.model.MessageDispatcher;
import app.tracking.ShareTracker;
import com.pelvonia.amino.base.ui.toast.ToastUtils;
import app.user.UserIdCache;
import app.util2.ViewFactory;
import app.ui.common.qq.QqShareManager;
import app.ui.common.share.dispatch.ShareDispatcher;

@Immerse(fitSystemWindows = true, darkStatusBar = true, translucentStatus = true)
public class UserPosterShareActivity extends OnePageSwipebackActivity {

    /**
     * Registered under 50003, so it receives QQ Zone outcomes posted by qqShareListener when
     * shareType is 1. Unknown codes are ignored.
     */
    public MessageListener qZoneShareHandler = new MessageListener() {
        @Override
        public void handleMessage(int what, int arg1, int arg2, Object obj) {
            switch (arg1) {
                case 1:
                    ToastUtils.show(getString(R.string.a5r));
                    reportShareResult("qq_zone", "0", "");
                    break;
                case 4:
                    ToastUtils.show(getString(R.string.a4q));
                    reportShareResult("qq_zone", "-1", "分享失败-原因未知");
                    break;
                case 2:
                    ToastUtils.show(getString(R.string.a4h));
                    reportShareResult("qq_zone", "-1", "分享取消");
                    break;
                default:
                    break;
            }
        }
    };

    /**
     * Registered under 50002, so it receives QQ outcomes posted by qqShareListener when shareType
     * is 0.
     */
    public MessageListener qqShareHandler = new MessageListener() {
        @Override
        public void handleMessage(int what, int arg1, int arg2, Object obj) {
            switch (arg1) {
                case 1:
                    ToastUtils.show(getString(R.string.a5r));
                    reportShareResult("qq", "0", "");
                    break;
                case 4:
                    ToastUtils.show(getString(R.string.a4q));
                    reportShareResult("qq", "-1", "分享失败-原因未知");
                    break;
                case 2:
                    ToastUtils.show(getString(R.string.a4h));
                    reportShareResult("qq", "-1", "分享取消");
                    break;
                default:
                    break;
            }
        }
    };

    /**
     * 微信分享接口
     */
    public MessageListener weixinShareHandler = (what, arg1, arg2, obj) -> onAppExit(what, arg1, arg2, obj);

    /**
     *  QQ 分享结果回调
     */
    public IUiListener qqShareListener = new IUiListener() {

        // The last accepted completion time, used to drop repeated completions less than 300 ms
        // apart.
        public long lastCompleteTime = -1L;

        @Override
        public void onComplete(Object o) {
            long currentTime = System.currentTimeMillis();
            // Example: a completion at t=1000 is accepted, and a second one at t=1200 is dropped
            // because 200 < 300. A third at t=1400 is accepted, since the stored time is still
            // 1000.
            if (-1 != lastCompleteTime && currentTime - lastCompleteTime < 300) {
                return;
            }
            lastCompleteTime = System.currentTimeMillis();
            // shareType 0 routes to the QQ handler and 1 to the QQ Zone handler. Any other value
            // posts nothing, so no toast or report appears.
            switch (QqShareManager.getInstance().shareType) {
                case 0:
                    MessageDispatcher.getInstance().post(50002,
                            1, 0, "分享成功");
                    break;
                case 1:
                    MessageDispatcher.getInstance().post(50003,
                            1, 0, "分享成功");
                    break;
            }
        }

        @Override
        public void onCancel() {
            switch (QqShareManager.getInstance().shareType) {
                case 0:
                    MessageDispatcher.getInstance().post(50002,
                            2, 0, "用户取消分享");
                    break;
                case 1:
                    MessageDispatcher.getInstance().post(50003,
                            2, 0, "用户取消分享");
                    break;
            }
        }

        @Override
        public void onError(UiError uiError) {
            switch (QqShareManager.getInstance().shareType) {
                case 0:
                    MessageDispatcher.getInstance().post(50002,
                            4, 0, uiError.errorMessage);
                    break;
                case 1:
                    MessageDispatcher.getInstance().post(50003,
                            4, 0, uiError.errorMessage);
                    break;
            }
        }
    };

    /**
     * Every report uses the logged-in user's uid and leaves the first and last tracking fields
     * empty. resultType is "0" for success and "-1" otherwise.
     */
    public static void reportShareResult(String platform, String resultType, String msg) {
        ShareTracker.trackShareResult("", UserSessionManager.getInstance().getUid(), platform, resultType, msg, "");
    }

    /**
     * 接收分享后的结果
     */
    private void onAppExit(int what, int arg1, int arg2, Object obj) {
        boolean bTimeline;

        int shareType = ShareDispatcher.getDispatcher(getApplicationContext()).shareScene;
        // The ternary yields "wechat_timeline" only when shareScene is 1, so bTimeline is true
        // only then. Trace: scene 1 gives timeline and true, scene 0 gives friends and false,
        // scene 2 gives friends and false.
        bTimeline = !(shareType != 0 && shareType == 1 ? "wechat_timeline" : "wechat_friends").equals("wechat_friends");

        // Unlike the QQ handlers, this one also handles code 3, an authorization failure, with its
        // own toast.
        switch (arg1) {
            case 1:
                ToastUtils.show(getString(R.string.a5r));
                reportShareResult(bTimeline ? "weixin_zone" : "weixin", "0", "");
                break;
            case 4:
                ToastUtils.show(getString(R.string.a4q));
                reportShareResult(bTimeline ? "weixin_zone" : "weixin", "-1", "分享失败-原因未知");
                break;
            case 3:
                ToastUtils.show(getString(R.string.a4f));
                reportShareResult(bTimeline ? "weixin_zone" : "weixin", "-1", "分享授权失败");
                break;
            case 2:
                ToastUtils.show(getString(R.string.a4h));
                reportShareResult(bTimeline ? "weixin_zone" : "weixin", "-1", "分享取消");
                break;
        }
    }

    @Override
    public void configSwipeBack() {
        // A user_id of 0 counts as absent, so the id from the parcelled model, or from a fresh
        // empty one, is kept.
        int userId = getIntent().getIntExtra("user_id", 0);

        UserModel userModel = getIntent().getParcelableExtra("user_info");

        if (userModel == null) {
            userModel = new UserModel();
        }

        if (userId != 0) {
            userModel.id = userId;
        }

        ViewParam param = new ViewParam();
        param.extras = new Bundle();
        param.data = userModel;
        openView(UserPosterShareView.class, param);
    }

    /**
     * currentView is assigned before the null check, so a failed view creation leaves currentView
     * null and no content set. On success, the view is marked refreshed before onViewLoaded runs.
     */
    @Override
    public void openView(Class<?> cls, ViewParam param) {
        if (cls == null) return;
        CyvoZoBaseView view = ViewFactory.createView(this, cls, param);
        currentView = view;
        if (view == null) return;
        setContentView(view);
        view.markRefreshed();
        view.onViewLoaded();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only results with resultCode -1 (RESULT_OK) from these two request codes are handed to
        // the Tencent SDK, which then drives qqShareListener.
        if (requestCode == 10103 && resultCode == -1) {
            Tencent.handleResultData(data, qqShareListener);
        }
        if (requestCode == 10104 && resultCode == -1) {
            Tencent.handleResultData(data, qqShareListener);
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Registering here and unregistering in onDestroy keeps the three handlers attached for
        // exactly the activity's lifetime.
        registerEventListener();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        removeEventListener();
        // The shared user id cache is cleared when this screen goes away.
        UserIdCache.getInstance().reset();
    }

    @Override
    public void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
    }

    public final void registerEventListener() {
        // These IDs must match the ones qqShareListener and the WeChat share side post to, or
        // results go unheard.
        MessageDispatcher.getInstance().register(50000, weixinShareHandler);
        MessageDispatcher.getInstance().register(50002, qqShareHandler);
        MessageDispatcher.getInstance().register(50003, qZoneShareHandler);
    }

    public final void removeEventListener() {
        MessageDispatcher.getInstance().unregister(50000, weixinShareHandler);
        MessageDispatcher.getInstance().unregister(50002, qqShareHandler);
        MessageDispatcher.getInstance().unregister(50003, qZoneShareHandler);
    }

}
