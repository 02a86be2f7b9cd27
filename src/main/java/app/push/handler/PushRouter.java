/*
 * Routes incoming push models by their type string to system notifications, EventBus events, a
 * MessageDispatcher message or an order counter, and ignores null models and unknown types.
 * Notification branches show something only while InkePushManage holds no push token, with further
 * gates on room or background state. Many branches call scheduleRefresh, which debounces a profile
 * helper call so it runs once, one second after the latest push. lastFeedAbs holds the summary of
 * the last feed notification shown, so an identical one in a row is not shown again.
 */
package app.push.handler;

import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import com.quavatro.cyvozo.business.main.order.OrderRepository;
import com.quavatro.cyvozo.business.push.handler.InkeNotificationManager;
import com.quavatro.cyvozo.business.push.passthrough.PushModel;
import com.quavatro.cyvozo.business.room.model.manager.RoomManager;
import com.quavatro.cyvozo.logger.IKLog;
import com.quavatro.cyvozo.push.InkePushManage;

import app.base.AppContext;
import app.chat.message.ChatMessageTextUtil;
import app.home.misc.HomeBroadcastPlaceholder;
import app.main.core.business.room.sdk.event.SdkPushEvent;
import app.room.model.MessageDispatcher;
import com.quavatro.cyvozo.business.imchat.event.IMChatMessageEvent;
import app.util2.ProfileViewHelper;
import de.greenrobot.event.EventBus;

public class PushRouter {
    public static final PushRouter instance = new PushRouter();
    /**
     * Bound to the main Looper, so refreshTask always runs on the main thread whoever schedules
     * it.
     */
    public static Handler handler = new Handler(Looper.getMainLooper());
    public Runnable refreshTask = new Runnable() {
        @Override
        public void run() {
            ProfileViewHelper.unlockScreenIfNeeded(AppContext.getContext());
        }
    };
    public String lastFeedAbs;

    public static PushRouter getInstance() {
        return instance;
    }

    public void scheduleRefresh() {
        // Removing before posting restarts the delay: calls at 0 ms and 600 ms give a single run
        // near 1600 ms.
        handler.removeCallbacks(refreshTask);
        handler.postDelayed(refreshTask, 1000);
    }

    public void dispatch(PushModel pushModel) {
        if (pushModel == null) {
            return;
        }
        if ("link_new".equals(pushModel.type)) {
            scheduleRefresh();
            // link_new and link share this rule: the refresh is always scheduled, and the
            // notification appears only outside a room and with no push token.
            if (!RoomManager.ins().isInRoom && TextUtils.isEmpty(InkePushManage.getPushToken())) {
                InkeNotificationManager.getInstance().showPushNotification(AppContext.getContext(), pushModel);
            }
        } else if ("user".equals(pushModel.type)) {
            // For user pushes both the refresh and the notification wait on an empty push token.
            if (TextUtils.isEmpty(InkePushManage.getPushToken())) {
                //个人相关的推送
                scheduleRefresh();
                InkeNotificationManager.getInstance().showUserNotification(pushModel);
            }
        } else if ("link".equals(pushModel.type)) {
            scheduleRefresh();
            if (!RoomManager.ins().isInRoom && TextUtils.isEmpty(InkePushManage.getPushToken())) {
                InkeNotificationManager.getInstance().showPushNotification(AppContext.getContext(), pushModel);
            }
        } else if ("msg".equals(pushModel.type)) {
            //Chat message IM
            IKLog.d("收到私信的推送消息==%s", "push", new Object[0]);
            scheduleRefresh();
            // In the background with no push token, a message with a summary becomes a
            // notification; otherwise a PushArgs event with 1 is posted. The model itself is
            // posted in either case.
            if (ChatMessageTextUtil.isAppInBackground() && TextUtils.isEmpty(InkePushManage.getPushToken())) {
                if (!TextUtils.isEmpty(pushModel.abs)) {
                    InkeNotificationManager.getInstance().showSimpleNotification(pushModel);
                }
            } else {
                PushArgs args = new PushArgs(1, pushModel);
                EventBus.getDefault().post(args);
            }
            EventBus.getDefault().post(pushModel);
        } else if ("video".equals(pushModel.type)) {
            IMChatMessageEvent messageEvent = new IMChatMessageEvent(5);
            EventBus.getDefault().post(messageEvent);
        } else if ("sdk".equals(pushModel.type)) {
            SdkPushEvent event = new SdkPushEvent(pushModel.info);
            EventBus.getDefault().post(event);
        } else if ("popup".equals(pushModel.type)) {
            EventBus.getDefault().post(new HomeBroadcastPlaceholder());
        } else if ("feed_notify".equals(pushModel.type)) {
            //动态消息通知
            EventBus.getDefault().post(pushModel);
            scheduleRefresh();
            // The model is posted and the refresh scheduled before this check, so the early return
            // below only suppresses the notification.
            if (ChatMessageTextUtil.isAppInBackground() && !TextUtils.isEmpty(pushModel.abs) && TextUtils.isEmpty(InkePushManage.getPushToken())) {
                //在后台 并且是同样的消息通知 不接受
                if (pushModel.abs.equals(lastFeedAbs)) {
                    return;
                }
                // Updated only when a notification is actually shown, so feed pushes in the
                // foreground never change it.
                lastFeedAbs = pushModel.abs;
                InkeNotificationManager.getInstance().showSimpleNotification(pushModel);
            }
        } else if ("task".equals(pushModel.type)) {
            //任务消息通知
            EventBus.getDefault().post(pushModel);
            pushModel.toString();
        } else if ("auto_link_result".equals(pushModel.type)) {
            EventBus.getDefault().post(pushModel.live_info);
        } else if ("diagnosis".equals(pushModel.type)) {
            MessageDispatcher.getInstance().post(2104, 0, 0, null);
        } else if ("send_order_push".equals(pushModel.type)) {
            OrderRepository.INSTANCE.incrementPendingOrderCount();
        }
    }
}
