/*
 * Turns push payloads (PushModel) into Android notifications. The route is chosen from query
 * parameters of the payload's deep link. showPushNotification and showUserNotification read
 * "pname": private messages go through handlePrivateMessage, which checks the blacklist and then,
 * in showChatNotification, fetches the sender's profile before posting. Other pages get an intent
 * from DeepLinkHandler and post through NotificationHelper. showSimpleNotification routes by "tab"
 * instead, through buildPushIntent. Notification ids come from the clock. Channels are created
 * once, when INSTANCE is built during class loading.
 */
package com.quavatro.cyvozo.business.push.handler;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.text.TextUtils;

import androidx.annotation.RequiresApi;
import androidx.core.app.NotificationCompat;

import com.ixvivo.starstar.R;
import com.ralmevia.chatdata.entity.IChatContact;
import com.quavatro.cyvozo.business.imchat.activity.IMChatContactsActivity;
import com.quavatro.cyvozo.business.imchat.activity.IMChatRoomActivity;
import com.quavatro.cyvozo.business.imchat.activity.IMGreetActivity;
import com.quavatro.cyvozo.business.imchat.entity.IMChatContactEntity;
import com.quavatro.cyvozo.business.imchat.manager.IMChatStatisticsManager;
import com.quavatro.cyvozo.business.main.notification.NotificationActivity;
import com.quavatro.cyvozo.business.push.passthrough.PushModel;
import com.quavatro.cyvozo.business.push.passthrough.PushTransActivity;
import com.quavatro.cyvozo.business.user.blacklist.model.BlackManager;
import com.quavatro.cyvozo.business.user.entity.UserResultModel;
import com.quavatro.cyvozo.common.plugin.model.FromEntityConfig;
import com.quavatro.cyvozo.common.plugin.model.UserModel;
import com.quavatro.cyvozo.logger.IKLog;
import com.quavatro.cyvozo.mechanism.http.build.InkeDefaultURLBuilder;
import com.quavatro.cyvozo.mechanism.route.DMGT;
import com.quavatro.cyvozo.network.http.param.ParamEntity;

import app.base.AppContext;
import app.util2.StringUtils;
import app.deeplink.DeepLinkHandler;
import app.push.handler.NotificationHelper;
import app.room.util.CallbackUtils;
import app.user.model.StatHolder;
import com.quavatro.cyvozo.network.builder.URLBuilder;
import app.http.result.ApiResult;
import app.network2.RequestHelper;
import app.storage.AppPreferences;
import com.pelvonia.amino.util.SmallIconCompat;

import rx.Observable;
import rx.Subscriber;
import rx.functions.Action1;

public class InkeNotificationManager {
    /**
     * This is read from resources at class load, so AppContext must already hold the application
     * context when this class is first touched.
     */
    public static final String defaultChannelName = AppContext.getAppContext().getResources().getString(R.string.of);
    public static final String defaultChannelId = defaultChannelName + "DEFAULT_CHANNEL";
    /**
     * INSTANCE is declared after the channel name and id, so both are set by the time its
     * constructor runs createChannels.
     */
    public static final InkeNotificationManager INSTANCE = new InkeNotificationManager();

    public InkeNotificationManager() {
        // The constructor is public, so every new instance calls createChannels again.
        createChannels();
    }

    public static void dispatchIMNotification(Context context, PushModel pushModel, int notificationId, long
            sender_uid, boolean isShield, int peerType) {
        showChatNotification(context, pushModel, notificationId, sender_uid, isShield, peerType);
    }

    public static void createChannels() {
        // Channels exist only on API 26 and up. Older versions post without them, and the channel
        // id passed to the builder has no effect there.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            // create android channel
            NotificationManager notificationManager = AppContext.getNotificationManager();
            NotificationChannel normalChannel = new NotificationChannel(defaultChannelId, defaultChannelName, NotificationManager.IMPORTANCE_DEFAULT);
            notificationManager.createNotificationChannel(normalChannel);

            // This second channel has high importance and public lockscreen visibility. The
            // default channel uses default importance.
            NotificationChannel lovedatingChannel = new NotificationChannel("LOVEDATING_PUSH_CHANNEL", "示例应用推送服务", NotificationManager.IMPORTANCE_HIGH);
            lovedatingChannel.setDescription("示例应用推送服务, 请勿关闭, 以防通知栏服务不正常");
            lovedatingChannel.setLockscreenVisibility(Notification.VISIBILITY_PUBLIC);

            notificationManager.createNotificationChannel(lovedatingChannel);
        }
    }

    public static InkeNotificationManager getInstance() {
        return INSTANCE;
    }

    public static Intent buildPushIntent(Context context, PushModel pushModel) {
        // The tab value picks the target page. For example, a link with tab=10 opens
        // NotificationActivity, with no push model attached.
        String tab = DeepLinkHandler.getQueryParam(pushModel.link, "tab");

        // 打招呼提醒开关关闭时不生成跳转
        if ("2".equals(tab) && !AppPreferences.getInstance().getBoolean("IMCHAT_GREET_REMIND_SWITCH", true)) {
            return null;
        }

        Intent intent;
        if ("2".equals(tab)) {
            // Every branch targets PushTransActivity and passes the real destination as a class
            // name in PUSH_TO_WHERE.
            intent = new Intent(context, PushTransActivity.class);
            intent.putExtra("PUSH_TO_WHERE", IMGreetActivity.class.getCanonicalName());
            intent.putExtra("pv_enter", "push");
            intent.putExtra("PUSH_MODEL", pushModel);
        } else if ("10".equals(tab)) {
            intent = new Intent(context, PushTransActivity.class);
            intent.putExtra("PUSH_TO_WHERE", NotificationActivity.class.getCanonicalName());
        } else {
            intent = new Intent(context, PushTransActivity.class);
            intent.putExtra("PUSH_TO_WHERE", IMChatContactsActivity.class.getCanonicalName());
            intent.putExtra("pv_enter", "push");
            intent.putExtra("pv_sub", "0");
            intent.putExtra("PUSH_MODEL", pushModel);
        }
        return intent;
    }

    public static NotificationCompat.Builder createDefaultBuilder() {
        return createBuilder(defaultChannelId);
    }

    public static NotificationCompat.Builder createBuilder(String channelId) {
        Context context = AppContext.getContext();
        return new NotificationCompat.Builder(context, channelId);
    }

    /**
     * 给推送栏添加私聊消息通知
     *
     * @param sender_id
     */

    public static void showChatNotification(Context context, PushModel pushModel, int notificationId, long
            sender_id, boolean isShield, int peerType) {

        UserInfoRequestParams params = new UserInfoRequestParams();
        params.id = sender_id;
        // The profile is fetched first because the notification's intent has to carry the sender's
        // UserModel.
        Observable<ApiResult<UserResultModel>> observable = RequestHelper.sendList(params, new ApiResult<UserResultModel>(UserResultModel.class), null, (byte) 0);
        Action1<ApiResult<UserResultModel>> action1 = new Action1<ApiResult<UserResultModel>>() {
            @Override
            public void call(ApiResult<UserResultModel> result) {
                // A failed request or a missing user yields no notification at all.
                if (!result.isSuccess)
                    return;
                UserResultModel userResultModel = result.getResultEntity();
                if (userResultModel.user == null)
                    return;

                UserModel userModel = null;
                // This applies only when peerType is 0 and the special contact has contact_type
                // 100. That contact's own user bean is preferred, with the fetched user as a
                // fallback when it has none. All other cases use the fetched user.
                if (peerType == 0 && IMChatStatisticsManager.getInstance()
                        .getSpecialContact
                                () != null) {
                    IChatContact c = IMChatStatisticsManager.getInstance().getSpecialContact();
                    if (c != null && c.getContact_type() == 100) {
                        if (c.getContact_user() == null) {
                            userModel = userResultModel.user;
                        } else {
                            userModel = IMChatContactEntity.getContact_user_bean(c);
                        }
                    }
                }

                Intent intent = new Intent(context, PushTransActivity.class);
                intent.putExtra("PUSH_TO_WHERE", IMChatRoomActivity.class.getCanonicalName());
                intent.putExtra("peer_type", peerType);
                intent.putExtra("user_info", userModel == null ? userResultModel.user : userModel);
                intent.putExtra("is_shield", isShield);
                intent.putExtra("follow_from", "mess_list");
                intent.putExtra("PUSH_MODEL", pushModel);

                try {
                    // notificationId doubles as the request code. With FLAG_UPDATE_CURRENT, a
                    // PendingIntent with a matching request code and intent has its extras
                    // replaced, while distinct ids keep separate ones.
                    PendingIntent pendingIntent = PendingIntent.getActivity(context, notificationId, intent,
                            PendingIntent.FLAG_UPDATE_CURRENT);
                    NotificationHelper.showAdaptive(context, pushModel, notificationId, pendingIntent);

                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        };
        observable.subscribe((Action1) action1);
    }

    /**
     * 处理私信消息通知
     *
     * @param deepLinkUrl
     */
    public static void handlePrivateMessage(Context context, PushModel pushModel, NotificationCompat.Builder
            builder, int notificationId, String deepLinkUrl) {
        String msgType = DeepLinkHandler.getQueryParam(deepLinkUrl, "msgtype");
        // The peer type comes from "msgtype" and the sender from "user", both read from the given
        // link rather than always from pushModel.link.
        int peerType = DeepLinkHandler.parseMsgType(msgType);

        String sUid = DeepLinkHandler.getQueryParam(deepLinkUrl, "user");
        long userId = DeepLinkHandler.parseUserId(sUid);
        // A missing or unparseable user id is expected to parse to 0 or less here, and then no
        // notification is posted.
        if (userId <= 0) return;
        BlackManager.getInstance().getBlackState(String.valueOf(userId)).subscribe(new Subscriber<StatHolder>() {
            @Override
            public void onCompleted() {

            }

            @Override
            public void onError(Throwable e) {
                // If the blacklist lookup fails, the error is only logged and the notification is
                // dropped.
                IKLog.d("black state", e.toString());
            }

            @Override
            public void onNext(StatHolder holder) {
                // The second element of the parsed pair is taken as the shield flag and passed on,
                // so the chat room opens knowing whether the sender is blocked.
                boolean isShield = (Boolean) BlackManager.getInstance().parseBlackState(holder).second;
                dispatchIMNotification(context, pushModel, notificationId, userId, isShield, peerType);
            }
        });
    }

    /**
     * 私信通知详情请求参数
     */
    @URLBuilder.Path(builder = InkeDefaultURLBuilder.class, urlKey = "App/api/user/info")
    public static class UserInfoRequestParams extends ParamEntity {
        /**
         * The sender's uid is set in showChatNotification. The private constructor limits creation
         * to the enclosing class.
         */
        public long id;
        public boolean with_album = true;

        private UserInfoRequestParams() {}
    }

    public void showSimpleNotification(PushModel pushModel) {
        Context context = AppContext.getContext();
        Intent intent = buildPushIntent(context, pushModel);
        // A null intent here comes from buildPushIntent's greet reminder switch.
        if (intent == null) return;

        int notificationId = nextNotificationId();

        try {
            PendingIntent pendingIntent = PendingIntent.getActivity(context, notificationId, intent,
                    PendingIntent.FLAG_UPDATE_CURRENT);

            Notification notification = createDefaultBuilder()
                    .setSmallIcon(SmallIconCompat.getSmallIcon())
                    .setTicker(pushModel.abs)
                    .setAutoCancel(true)
                    .setWhen(System.currentTimeMillis())
                    .setContentTitle(TextUtils.isEmpty(pushModel.title) ? defaultChannelName : pushModel.title)
                    .setContentText(pushModel.abs)
                    .setContentIntent(pendingIntent).build();
            NotificationHelper.show(notificationId, notification, pushModel);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /***
     * 开启 音频直播间
     * @param context
     * @param push
     */
    public final void openAudioLive(Context context, PushModel push) {
        String roomId = DeepLinkHandler.getQueryParam(push.link, "audioliveid");
        String sUserId = DeepLinkHandler.getQueryParam(push.link, "audiouser");
        // An absent or non-int audiouser ends the flow. This happens before
        // the empty-roomId check.
        int userId;
        try {
            userId = Integer.parseInt(sUserId);
        } catch (NumberFormatException e) {
            return;
        }
        if (TextUtils.isEmpty(roomId))
            return;
        // This opens the room directly instead of posting a notification.
        CallbackUtils.notifyIfNotEmpty(roomId1 -> {
            DMGT.gotoRoomById(context, roomId1, FromEntityConfig.INSTANCE.fromValue("push"));
        }, roomId, userId);
    }

    /**
     * Callers must be on API 26 or later, as the annotation requires.
     */
    @RequiresApi(api = Build.VERSION_CODES.O)
    public void notifyWithIntent(Context context, Intent intent, String channelId) {
        try {
            PendingIntent pendingIntent = PendingIntent.getActivity(context, nextNotificationId(), intent,
                    PendingIntent.FLAG_UPDATE_CURRENT);
            NotificationHelper.notifyWithChannel(context, nextNotificationId(), pendingIntent, channelId);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public final int nextNotificationId() {
        long time = System.currentTimeMillis();
        // The cast keeps only the low 32 bits, so ids can be negative. For example, 6442450944 ms
        // becomes -2147483648. Two calls in the same millisecond return the same id, and the later
        // notification replaces the earlier one.
        return (int) time;
    }

    public void showPushNotification(Context context, PushModel pushModel) {

        // A missing model or an empty link posts nothing.
        if (pushModel == null || StringUtils.isEmpty(pushModel.link)) return;

        NotificationCompat.Builder builder =
                createDefaultBuilder()
                        .setSmallIcon(SmallIconCompat.getSmallIcon())
                        .setTicker(pushModel.abs)
                        .setWhen(System.currentTimeMillis());

        PendingIntent pendingIntent;

        int notificationId = nextNotificationId();

        String pname = DeepLinkHandler.getQueryParam(pushModel.link, "pname");
        if (!StringUtils.isEmpty(pname)) {

            // Branch order matters: "audioroom" and "privatemsg" are matched before the
            // endsWith("channel") test. A pname ending in "channel" gets no "from" extra, unlike
            // the other branches.
            if (pname.equals("audioroom")) {
                Intent intent = DeepLinkHandler.buildPushIntent(context, pushModel);
                if (intent == null) return;
                intent.putExtra("from", "push");

                try {
                    pendingIntent = PendingIntent.getActivity(context, notificationId, intent,
                            PendingIntent.FLAG_UPDATE_CURRENT);
                    NotificationHelper.showAdaptive(context, pushModel, notificationId, pendingIntent);
                } catch (Exception e) {
                    e.printStackTrace();
                }

            } else if (pname.equals("privatemsg")) {
                // Private messages post later, asynchronously, after the blacklist and profile
                // lookups.
                handlePrivateMessage(context, pushModel, builder, notificationId, pushModel.link);
            } else if (pname.endsWith("channel")) {
                Intent intent = DeepLinkHandler.buildPushIntent(context, pushModel);
                if (intent == null) return;

                try {
                    pendingIntent = PendingIntent.getActivity(context, notificationId, intent,
                            PendingIntent.FLAG_UPDATE_CURRENT);
                    NotificationHelper.showAdaptive(context, pushModel, notificationId, pendingIntent);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            } else {
                Intent intent = DeepLinkHandler.buildPushIntent(context, pushModel);
                if (intent == null) return;
                intent.putExtra("from", "push");
                try {
                    pendingIntent = PendingIntent.getActivity(context, notificationId, intent,
                            PendingIntent.FLAG_UPDATE_CURRENT);
                    NotificationHelper.showAdaptive(context, pushModel, notificationId, pendingIntent);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        } else {
            // With no pname at all, the flow is the same as the final else branch above.
            Intent intent = DeepLinkHandler.buildPushIntent(context, pushModel);
            if (intent == null) return;
            intent.putExtra("from", "push");
            try {
                pendingIntent = PendingIntent.getActivity(context, notificationId, intent,
                        PendingIntent.FLAG_UPDATE_CURRENT);
                NotificationHelper.showAdaptive(context, pushModel, notificationId, pendingIntent);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    public void showUserNotification(PushModel pushModel) {
        Context context = AppContext.getContext();
        // This method routes on pushModel.user rather than link: pname and live are read from it,
        // and it is passed to handlePrivateMessage as the deep link.
        if (pushModel == null || StringUtils.isEmpty(pushModel.user)) return;

        NotificationCompat.Builder builder =
                createDefaultBuilder()
                        .setSmallIcon(SmallIconCompat.getSmallIcon())
                        .setTicker(pushModel.abs)
                        .setWhen(System.currentTimeMillis());

        PendingIntent pendingIntent;

        int notificationId = nextNotificationId();

        String pname = DeepLinkHandler.getQueryParam(pushModel.user, "pname");
        String liveid = DeepLinkHandler.getQueryParam(pushModel.user, "live");
        String userid = DeepLinkHandler.getQueryParam(pushModel.link, "user");
        if (!StringUtils.isEmpty(pname)) {

            if (pname.equals("room")) {
                // no_alert_time defaults to true. When it is false, room, audioroom and live
                // pushes return here without doing anything.
                boolean hasNoAlert = AppPreferences.getInstance().getBoolean("no_alert_time", true);
                if (!hasNoAlert) return;
            } else if (pname.equals("audioroom")) {
                boolean hasNoAlert = AppPreferences.getInstance().getBoolean("no_alert_time", true);
                if (!hasNoAlert) return;
                // For audioroom, the room is opened directly rather than shown as a notification.
                openAudioLive(context, pushModel);
            } else if (pname.equals("privatemsg")) {
                handlePrivateMessage(context, pushModel, builder, notificationId, pushModel.user);
            } else {
                Intent intent = DeepLinkHandler.buildPushIntent(context, pushModel);
                if (intent == null) return;
                intent.putExtra("from", "push");
                // Unlike the other paths, creating this PendingIntent is outside the try block, so
                // a failure there is not caught.
                pendingIntent = PendingIntent.getActivity(context, notificationId, intent, PendingIntent
                        .FLAG_UPDATE_CURRENT);
                try {
                    Notification notification = builder.setContentIntent(pendingIntent)
                            .setContentTitle(TextUtils.isEmpty(pushModel.title) ? defaultChannelName : pushModel.title)
                            .setContentText(pushModel.abs).getNotification();

                    NotificationHelper.show(notificationId, notification, pushModel);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }


        } else if (!StringUtils.isEmpty(liveid)) {

            boolean hasNoAlert = AppPreferences.getInstance().getBoolean("no_alert_time", true);
            if (!hasNoAlert) return;
        } else {

            // This is reached only when the user link has neither pname nor live.
            Intent intent = DeepLinkHandler.buildPushIntent(context, pushModel);

            if (intent == null) return;

            intent.putExtra("from", "push");
            pendingIntent = PendingIntent.getActivity(context, notificationId, intent, PendingIntent
                    .FLAG_UPDATE_CURRENT);
            try {
                Notification notification = builder.setContentIntent(pendingIntent)
                        .setContentTitle(TextUtils.isEmpty(pushModel.title) ? defaultChannelName : pushModel.title)
                        .setContentText(pushModel.abs).build();
                NotificationHelper.show(notificationId, notification, pushModel);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }
}
