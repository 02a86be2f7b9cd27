/*
 * Handles push broadcasts from the JPush SDK by branching on the intent action. A tapped
 * notification brings the app's task to the front: it tries the AppTask list first, then the
 * running-task list, and finally starts the launch intent of a fixed package when neither works. A
 * custom message goes to PushCmd, which runs it if its content is a known command. Arrival of a
 * notification needs no work here. The two remaining static helpers build a local notification or
 * read the top activity of the current task, and they share no state with the receiver.
 */
package com.pelvonia.amino.push;

import android.app.ActivityManager;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import androidx.annotation.NonNull;
import android.util.Log;

import cn.jpush.android.api.JPushInterface;

import com.pelvonia.amino.base.utils.log.Logger;
import com.pelvonia.amino.mainpage.MainPageActivity;
import com.pelvonia.amino.util.SmallIconCompat;

import java.util.List;

/**
 * 极光消息推送receiver，用于接收消息，执行服务端下发的指令
 *
 */
public class JPushReceiver extends BroadcastReceiver {

    private static final String TAG = "JPushReceiver";


    @Override
    public void onReceive(Context context, Intent intent) {
        // A null intent is ignored, so each branch below can read its action and extras.
        if (intent == null) {
            return;
        }
        String action = intent.getAction();
        //接收到push
        if (JPushInterface.ACTION_NOTIFICATION_RECEIVED.equals(action)) {
            // Arrival of a notification needs no handling; the receiver returns at once.
            return;
        }
        //用户点击消息
        if (JPushInterface.ACTION_NOTIFICATION_OPENED.equals(action)) {
            Logger.log("用户点击通知栏", new Object[0]);
            Log.i(TAG, "onReceive() called with: context = [" + context + "], intent = [" + intent + "]");
            // Any failure while switching tasks is printed and swallowed, so a tap cannot crash
            // the receiver.
            try {
                bringToForeground(context);
            } catch (Exception e) {
                e.printStackTrace();
            }
            return;
        }
        //接收到消息
        if (JPushInterface.ACTION_MESSAGE_RECEIVED.equals(action)) {
            String title = intent.getStringExtra(JPushInterface.EXTRA_TITLE);
            String content = intent.getStringExtra(JPushInterface.EXTRA_MESSAGE);
            String msgId = intent.getStringExtra(JPushInterface.EXTRA_MSG_ID);
            String extra = intent.getStringExtra(JPushInterface.EXTRA_EXTRA);
            // Only content and extra reach PushCmd, and the branch returns whether or not the
            // message turned out to be a command.
            if (PushCmd.handleCommand(content, extra)) return;
            return;
        }
        //接收到regid事件
        if (JPushInterface.ACTION_REGISTRATION_ID.equals(action)) {
            JPushInterface.getRegistrationID(context);
        }
    }

    /**
     * Each step is tried only if the one before it failed. If both task-moving helpers return
     * false, or there is no ActivityManager, the app's launch intent is started instead.
     */
    private static void bringToForeground(@NonNull Context context) {
        ActivityManager am = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        if (am != null) {
            if (moveAppTaskToFront(am)) {
                Logger.log("从后台移动到前台", new Object[0]);
                return;
            } else if (moveTaskToFront(am)) {
                Logger.log("从后台移动到前台", new Object[0]);
                return;
            }
        }
        //无法切换任务时直接启动应用
        Intent intent = context.getPackageManager().getLaunchIntentForPackage("com.ixvivo.starstar");
        // getLaunchIntentForPackage gives null when that package has no launcher activity, and
        // then nothing is started.
        if (intent != null) {
            // The context belongs to a receiver, not an activity, so startActivity needs NEW_TASK
            // here or it throws.
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            context.startActivity(intent);
            Logger.log("launch app", new Object[0]);
        }

    }

    private static boolean moveTaskToFront(ActivityManager am) {
        try {
            // Asks for up to three tasks but uses only the first, the most recently active one.
            // Any exception, such as a SecurityException, ends in false so the caller can fall
            // back.
            List<ActivityManager.RunningTaskInfo> list = am.getRunningTasks(3);
            if (list != null && !list.isEmpty()) {
                am.moveTaskToFront(list.get(0).id, 0);
                return true;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        return false;
    }

    private static boolean moveAppTaskToFront(ActivityManager am) {
        // getAppTasks exists only from Lollipop onward; older devices get false and use the
        // running-task path.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            try {
                List<ActivityManager.AppTask> appTaskList = am.getAppTasks();

                if (appTaskList != null && !appTaskList.isEmpty()) {
                    ActivityManager.AppTask task = appTaskList.get(0);
                    if (task != null) {
                        task.moveToFront();
                        return true;
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return false;
    }

    /**
     * Builds a notification that opens MainPageActivity on tap, removes itself once tapped, and
     * plays the default sound.
     */
    private void showNotification(Context context, String title, String content) {
        NotificationManager notificationManager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        Intent intent = new Intent(context, MainPageActivity.class);
        intent.setAction(android.content.Intent.ACTION_VIEW);
        PendingIntent pendingIntent = PendingIntent.getActivity(context, 0, intent, 0);
        Notification notification = new Notification.Builder(context).setSmallIcon(SmallIconCompat.getSmallIcon()).setTicker(title).setContentTitle(title).setContentText(content).setContentIntent(pendingIntent).setNumber(1).getNotification();
        notification.flags |= Notification.FLAG_AUTO_CANCEL;
        notification.defaults = Notification.DEFAULT_SOUND;
        // The id falls in 1000 to 1999; for example, a random value of 0.4567 gives 1456. Calls
        // that get different ids add separate notifications instead of replacing one another.
        notificationManager.notify((int) (Math.random() * 1000 + 1000), notification);
    }

    /**
     * Returns the class name of the top activity of the most recent task. It returns null only
     * when the task list is null or empty.
     */
    public static String getTopActivityName(Context context) {
        //获取ActivityManager
        ActivityManager am = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        //获得当前运行的task(任务)
        List<ActivityManager.RunningTaskInfo> taskInfoList = am.getRunningTasks(1);
        // getRunningTasks(1) returns at most one entry, the most recent task.
        if (taskInfoList != null && !taskInfoList.isEmpty()) {
            ActivityManager.RunningTaskInfo taskInfo = taskInfoList.get(0);
            //找到任务的栈顶activity
            ComponentName componentName = taskInfo.topActivity;
            //返回栈顶activity的类名
            return componentName.getClassName();
        }
        return null;
    }

}
