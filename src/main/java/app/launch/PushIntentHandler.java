/*
 * Turns the extras of a launch or login Intent into in-app navigation. handleLaunchIntent checks
 * the extras in a fixed priority. A clickurl for a logged-in user is routed and ends processing,
 * and a push_to_hall value goes to handleHallPush and also ends it. Otherwise a pushed user id and
 * a data Uri are each scheduled on the given Handler, after 500 ms and 1 s. handleLoginIntent
 * posts tab and login events before running the same launch handling. Navigation goes out through
 * RouteInitializer, MessageDispatcher and EventBus.
 */
package app.launch;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Handler;
import android.text.TextUtils;

import com.quavatro.cyvozo.business.main.ui.MainActivity;
import com.quavatro.cyvozo.mechanism.newshare.template.TemplateManager;
import com.tencent.bugly.crashreport.CrashReport;

import app.login.UserSessionManager;
import app.room.model.LoginEvent;
import app.room.model.MessageDispatcher;
import app.room.model.TabSwitchEvent;
import app.route.RouteInitializer;
import app.tracking.StartupTracker;

import de.greenrobot.event.EventBus;

public class PushIntentHandler {

    public static int launchCount;

    /**
     * 处理启动意图
     *
     * <p>依次处理 clickurl 跳转、push_to_hall 推送、user_from_push 以及 data 链接路由。
     *
     * @param intent 包含推送参数的意图
     * @param handler 用于延迟执行的 Handler
     * @param context 用于路由的 Context
     */
    public void handleLaunchIntent(final Intent intent, Handler handler, final Context context) {
        // Nothing is handled while teenager mode is on, or without an Intent or a Handler. The
        // context is checked only before the data-Uri branch.
        if (intent == null || handler == null || MainActivity.teenagerModeOn) {
            return;
        }

        // URL 点击跳转（最高优先级，直接返回）
        String url = intent.getStringExtra("clickurl");
        // A clickurl is honored only for a logged-in user; otherwise the later extras are still
        // examined.
        if (!TextUtils.isEmpty(url) && UserSessionManager.getInstance().isLoggedIn()) {
            RouteInitializer.routeUri(context, url, "launcher");
            return;
        }

        // 推送到 Tab（push_to_hall = -1 时跳过）
        if (intent.getIntExtra("push_to_hall", -1) != -1) {
            handleHallPush(intent, handler);
            return;
        }

        // 处理推送携带的用户
        final String userId = intent.getStringExtra("user_from_push");
        if (!TextUtils.isEmpty(userId)) {
            // The pushed user id does not end processing: it is posted after 500 ms, and the data
            // Uri below may still be routed at 1 s.
            handler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    MessageDispatcher.getInstance().post(2082, 0, 0, userId);
                    StartupTracker.trackStartup(2);
                }
            }, 500);
        }

        // Scheme 链接路由（延迟 1 秒）
        final Uri data = intent.getData();
        if (data != null && context != null) {
            handler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    // The from extra is read when the Runnable runs, and defaults to web when it
                    // is empty.
                    String from = intent.getStringExtra("from");
                    if (TextUtils.isEmpty(from)) {
                        from = "web";
                    }
                    // Teenager mode is checked again because it may have turned on during the
                    // 1-second delay.
                    if (!MainActivity.teenagerModeOn) {
                        RouteInitializer.routeUri(context, data.toString(), from);
                    }
                }
            }, 1000);
        }
    }

    /**
     * 处理大厅/Tab 推送
     *
     * @param intent 包含 push_to_hall 参数的意图
     * @param handler 用于延迟执行的 Handler
     */
    public final void handleHallPush(final Intent intent, final Handler handler) {
        // The default here is 0, not -1, so a direct caller without the extra falls through the
        // switch, since 0 matches no case.
        int hallNumber = intent.getIntExtra("push_to_hall", 0);
        final String tabCategory = intent.getStringExtra("tab_category");

        // Only 13 and 19 post anything; all other values do nothing.
        switch (hallNumber) {
            case 13:
                EventBus.getDefault().post(new TabSwitchEvent(3));
                break;
            case 19:
                if (!TextUtils.isEmpty(tabCategory)) {
                    handler.post(new Runnable() {
                        @Override
                        public void run() {
                            // Category "1" gives TabSwitchEvent(2, 6, "1"), and any other
                            // category, such as "5", gives TabSwitchEvent(0, 6, "5"). The event is
                            // queued on the Handler rather than posted at once.
                            EventBus.getDefault().post(new TabSwitchEvent("1".equals(tabCategory) ? 2 : 0, 6, tabCategory));
                        }
                    });
                }
                break;
        }
    }

    /**
     * 更新崩溃上报的用户 ID，并加载分享模板
     */
    public void updateCrashUser() {
        CrashReport.setUserId(String.valueOf(UserSessionManager.getInstance().getUid()));
        TemplateManager.getInstance().fetchTips();
    }

    public void handleLoginIntent(Intent intent, Handler handler, Context context) {
        // A null Intent returns before both the login events and the launch handling.
        if (intent == null) {
            return;
        }
        // With from_login set, tab 0 and a login event are posted first, so they precede any
        // routing done by the launch handling.
        if (intent.getBooleanExtra("from_login", false)) {
            EventBus.getDefault().post(new TabSwitchEvent(0));
            EventBus.getDefault().post(new LoginEvent(1));
        }
        handleLaunchIntent(intent, handler, context);
    }
}
