/*
 * Builds and posts system notifications for pushes. showIntentNotify decides whether an image is
 * needed; downloadImage fetches a small bitmap asynchronously, and both of its callbacks end in
 * showNotification. showNotification wraps the model in an Intent for PushTransActivity, builds
 * the notification through the getNotification overloads, posts it and sends the display log. All
 * getNotification overloads end in the eight-argument version, and the shorter ones differ only in
 * how they create the PendingIntent. createNotificationChannel registers the two channels that the
 * channel-id builder path uses on Android O and later.
 */
package com.quavatro.cyvozo.business.push.business.notification;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.os.Build;
import android.text.TextUtils;

import androidx.core.app.NotificationCompat;

import com.pelvonia.amino.base.utils.DisplayUtil;
import com.pelvonia.amino.util.ShowPicUtils;
import com.ixvivo.starstar.R;
import com.growingio.android.sdk.autoburry.VdsAgent;
import com.quavatro.cyvozo.base.utils.GlobalContext;
import com.quavatro.cyvozo.business.push.PushTrackers;
import com.quavatro.cyvozo.business.push.base.passthrough.PushModel;
import com.quavatro.cyvozo.business.push.base.passthrough.PushTransActivity;

import imageloader.libin.com.images.config.SingleConfig;
import imageloader.libin.com.images.loader.ImageLoader;

public class InkeNotificationManager {
    //渠道id
    public static final String CHANNEL_ID = "com.ixvivo.starstar";
    /**
     * Both channels share this user-visible name, so they can only be told apart in system
     * settings by their importance and behaviour.
     */
    private static final String CHANNEL_NAME = "推送通知";
    /**
     * Callers select this silent, low-importance channel through the channelId overloads; the
     * image and intent path in this class always posts to CHANNEL_ID.
     */
    public static final String CHANNEL_ID_PUSH = "STAR_PUSH_CHANNEL";

    private static final String TAG = "InkeNotificationManager";
    private static final InkeNotificationManager instance = new InkeNotificationManager();
    private InkeNotificationManager() {

    }

    public static InkeNotificationManager getInstance() {
        return instance;
    }



    /**
     * Uses NotificationChannel, which exists only on Android O and later, so callers need that API
     * level. On O and later, a notification posted to a channel id that was never registered is
     * not shown.
     */
    public void createNotificationChannel(){
        int importance = NotificationManager.IMPORTANCE_HIGH;
        NotificationChannel notificationChannel = new NotificationChannel(CHANNEL_ID, CHANNEL_NAME, importance);
        notificationChannel.canBypassDnd();//可否绕过，请勿打扰模式
        notificationChannel.setLockscreenVisibility(Notification.VISIBILITY_SECRET);//锁屏不显示通知
        notificationChannel.canShowBadge();//桌面launcher消息角标
        notificationChannel.enableVibration(true);//是否允许震动
        notificationChannel.setVibrationPattern(new long[]{100, 100, 200});//震动的模式

        notificationChannel.enableLights(true);//是否开启指示灯
        notificationChannel.setLightColor(Color.RED);//指示灯颜色
        notificationChannel.getAudioAttributes();
        notificationChannel.getGroup();//获取到推送消息的所属群组
        notificationChannel.setBypassDnd(true);//设置可以绕过，请勿打扰模式
        notificationChannel.shouldShowLights();//是否显示指示灯
        // Creating a channel whose id already exists does not reset settings the user or an
        // earlier registration already fixed, such as vibration and lights. Changing these values
        // here does not reach existing installs.
        getManager().createNotificationChannel(notificationChannel);



        //推送渠道
        NotificationChannel notificationChannel2 = new NotificationChannel(CHANNEL_ID_PUSH, CHANNEL_NAME, NotificationManager.IMPORTANCE_LOW);
        notificationChannel2.enableVibration(false);//是否允许震动
        // Null sound and attributes make this channel silent.
        notificationChannel2.setSound(null,null);
        notificationChannel2.setBypassDnd(false);
        notificationChannel2.getGroup();//获取到推送消息的所属群组
        getManager().createNotificationChannel(notificationChannel2);
    }


    private NotificationManager mManager;
    /**
     * Created lazily and cached; showNotification fetches its manager straight from GlobalContext
     * instead.
     */
    private NotificationManager getManager() {
        if (mManager == null)
            mManager = GlobalContext.getNotificationManager();

        return mManager;
    }

    /**
     * The cast keeps only the low 32 bits of the millisecond clock, so ids wrap and can be
     * negative (2^32 + 1 ms gives 1). Two calls in the same millisecond return the same id, and
     * posting a repeated id replaces the earlier notification.
     */
    private int getNotifyId() {
        return (int) System.currentTimeMillis();
    }


    /**
     * With an image URL the method returns before anything is posted; the notification then
     * appears from the loader callback on success or failure.
     */
    public void showIntentNotify(PushModel model) {
        if (model.data == null || TextUtils.isEmpty(model.data.img_url)) {
            showNotification(model, null);
            return;
        }
        downloadImage(model);
    }

    private void downloadImage(PushModel pushModel) {
        // Asks the image service for a version sized to 40dp converted to pixels for this device.
        String url = ShowPicUtils.getCompressUrlPx(pushModel.data.img_url, DisplayUtil.dip2px(GlobalContext.getAppContext(), 40.0F));
        ImageLoader.with(GlobalContext.getAppContext()).asBitmap().url(url).into(new SingleConfig.BitmapListener() {
            @Override
            public void onSuccess(Bitmap bitmap) {
                showNotification(pushModel, bitmap);
            }

            @Override
            public void onFail() {
                // A failed download still posts the notification, falling back to the launcher
                // icon.
                showNotification(pushModel, null);
            }
        });
    }

    private void showNotification(PushModel model, Bitmap bitmap) {
        try {
            Intent intent = new Intent(GlobalContext.getAppContext(), PushTransActivity.class);
            // The model travels under the key "PUSH_MODEL", so the reader must use the same key.
            // PushModel must be storable as an Intent extra.
            intent.putExtra("PUSH_MODEL",model);
            NotificationCompat.Builder notfyBuilder = getNotification(model.data.title, model.data.body, bitmap, intent);
            NotificationManager nm = GlobalContext.getNotificationManager();
            // A fresh id per post makes notifications stack instead of replacing each other, apart
            // from the same-millisecond case in getNotifyId.
            int notf_id = getNotifyId();
            Notification notification = notfyBuilder.build();
            nm.notify(notf_id, notification);
            VdsAgent.onNotify(nm,notf_id,notification);
            
            // Inside the try, so the show log is sent only when building and posting succeeded.
            PushTrackers.sendPushShowLog(model);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }



    /**
     * Uses a time-based request code and FLAG_UPDATE_CURRENT. Fixes auto-cancel on, ongoing off
     * and only-alert-once off (on_going is passed for both), and always targets CHANNEL_ID.
     */
    public NotificationCompat.Builder getNotification(String title, String content, Bitmap bitmap, Intent intent) {
        Boolean using_led = true;
        Boolean on_going = false;

        Context context = GlobalContext.getAppContext();
        int requestCode = getNotifyId();
        // The tracking calls before and after pass the same context, code, intent and flags as
        // getActivity, so they must change together with it.
        VdsAgent.onPendingIntentGetActivityShortBefore(context, requestCode, intent, PendingIntent.FLAG_UPDATE_CURRENT);
        // Each call uses its own request code, so every notification built here keeps its own
        // PendingIntent and extras.
        PendingIntent contentIntent = PendingIntent.getActivity(context, requestCode,
                intent, PendingIntent.FLAG_UPDATE_CURRENT);
        VdsAgent.onPendingIntentGetActivityShortAfter(context, requestCode, intent, PendingIntent.FLAG_UPDATE_CURRENT, contentIntent);
        return getNotification(title,content,bitmap,using_led, on_going,on_going,contentIntent,CHANNEL_ID);
    }


    /**
     * Always uses request code 0. A later call with an equivalent intent (same action, component
     * and data, ignoring extras) reuses that PendingIntent, and FLAG_UPDATE_CURRENT replaces its
     * extras, so earlier notifications then open with the newest extras. No bitmap is passed, so
     * the launcher icon is used.
     */
    public NotificationCompat.Builder getNotification(String title, String content, Boolean using_led, Boolean on_going, Boolean only_alert_once, Intent intent,String channelId) {


        Context context = GlobalContext.getAppContext();
        VdsAgent.onPendingIntentGetActivityShortBefore(context, 0, intent, PendingIntent.FLAG_UPDATE_CURRENT);
        PendingIntent contentIntent = PendingIntent.getActivity(context, 0,
                intent, PendingIntent.FLAG_UPDATE_CURRENT);
        VdsAgent.onPendingIntentGetActivityShortAfter(context, 0, intent, PendingIntent.FLAG_UPDATE_CURRENT, contentIntent);


        return getNotification(title,content,null,using_led,on_going,only_alert_once,
                contentIntent,channelId);

    }


    public NotificationCompat.Builder getNotification(String title, String content, Bitmap bitmap, Boolean using_led, Boolean on_going, Boolean only_alert_once, PendingIntent contentIntent,String channelId) {

        NotificationCompat.Builder mBuilder;
        // From Android O the channel id controls importance, sound and vibration. Below O the
        // channel id is ignored, and the priority and default vibration set on the builder apply
        // instead.
        if(Build.VERSION.SDK_INT>=Build.VERSION_CODES.O){
            mBuilder = new NotificationCompat.Builder(GlobalContext.getAppContext(),channelId);
        }else {
            mBuilder = new NotificationCompat.Builder(GlobalContext.getAppContext());
            mBuilder.setPriority(Notification.PRIORITY_DEFAULT);
            mBuilder.setDefaults(Notification.DEFAULT_VIBRATE);

        }

        mBuilder.setContentTitle(title);
        mBuilder.setContentText(content);
        mBuilder.setSmallIcon(R.drawable.ic_launcher);

        mBuilder.setOngoing(on_going);
        mBuilder.setOnlyAlertOnce(only_alert_once);
        // Only affects Android versions before O; from O the channel's sound setting applies.
        mBuilder.setSound(null);

        if (bitmap != null) {
            mBuilder.setLargeIcon(bitmap);
        }else {
            // Decodes the launcher icon again on every call that has no bitmap.
            Bitmap bmBitmap = BitmapFactory.decodeResource(GlobalContext.getResources(), R.drawable.ic_launcher);
            mBuilder.setLargeIcon(bmBitmap);
        }
        mBuilder.setContentIntent(contentIntent);
        // Auto-cancel follows using_led: when true, tapping the notification dismisses it.
        mBuilder.setAutoCancel(using_led);

        return mBuilder;
    }
}
