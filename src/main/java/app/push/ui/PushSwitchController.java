/*
 * Routes launch and resume intents to a PushIntentHandler with this controller's Handler and runs
 * a double-press exit check. It also shows a dialog offering to open the push switch through
 * InkePushManage. clickCount is shared by tryExit, its delayed reset, and the lifecycle calls that
 * zero it.
 */
package app.push.ui;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Handler;

import com.galleza.common.ui.dialog.IkAlertDialog;
import com.quavatro.cyvozo.business.main.ui.view.OpenNotifySwitchView;
import com.quavatro.cyvozo.push.InkePushManage;

import app.audio.club.link.ClubRoomManager;
import app.database.DatabaseManager;
import app.floating2.FloatingWindowManager;
import app.launch.PushIntentHandler;
import app.util2.ProfileViewHelper;
import pulltorefresh.callback.AnimationCallback;

public class PushSwitchController {

    public PushIntentHandler notifier;

    public AnimationCallback presenter;

    public int clickCount = 0;

    /**
     * Bound to the constructing thread's Looper, so the controller must be built on a thread that
     * has one.
     */
    public Handler handler = new Handler();

    public PushSwitchController(AnimationCallback presenter) {
        this.presenter = presenter;
        this.notifier = new PushIntentHandler();
    }

    public void dispatchIntent(Intent intent, Context context) {
        notifier.handleLaunchIntent(intent, handler, context);
    }

    public int getRequestCode() {
        return PushIntentHandler.launchCount;
    }

    public void release() {
        notifier.updateCrashUser();
    }

    /**
     * For example, a press at 0 ms returns false and schedules a reset at 1500 ms. A second press
     * before then tears down the floating window, club room, database and page stats, and returns
     * true.
     */
    public boolean tryExit() {

        // Runs on every press, before the count changes.
        presenter.onAnimationEnd();

        clickCount = clickCount + 1;
        if (clickCount > 1) {
            FloatingWindowManager.getInstance().setEnabled(false);
            FloatingWindowManager.getInstance().hide();
            ClubRoomManager.getInstance().leaveRoom();
            DatabaseManager.getInstance().close();
            DatabaseManager.getInstance().resetInstance();
            ProfileViewHelper.sendPageStat();

            if (null != handler) {
                // Also drops the pending reset, so clickCount stays above 1.
                handler.removeCallbacksAndMessages(null);
            }
            return true;
        }
        presenter.onAnimationStart();
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                clickCount = 0;
            }
        }, 1500);
        return false;
    }

    public void resetClickCount() {
        this.clickCount = 0;
    }

    public void dispatchResumeIntent(Intent intent, Context context) {
        notifier.handleLoginIntent(intent, handler, context);
    }

    /**
     * Leaving the screen abandons a half-finished double press.
     */
    public void onPause() {
        clickCount = 0;
    }

    public void onStop() {
        clickCount = 0;
    }

    public void showPushSwitchDialog(final Activity activity) {
        IkAlertDialog.Builder builder = new IkAlertDialog.Builder(activity);
        builder.setTitle("提示");
        builder.setView(new OpenNotifySwitchView(activity));
        builder.setCancelable(false);
        builder.setNegativeButton("取消", null);
        // Only the positive button has a listener, and it passes this activity to
        // InkePushManage.openPushSwitch.
        builder.setPositiveButton("去打开", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                InkePushManage.openPushSwitch(activity);
            }
        });
        builder.create().show();
    }
}
