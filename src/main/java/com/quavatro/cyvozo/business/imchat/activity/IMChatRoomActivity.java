/*
 * Runs a one-to-one chat screen and switches voice playback between speaker and earpiece using the
 * proximity sensor. configSwipeBack turns the intent extras into a ViewParam, opens an
 * IMChattingView and keeps it as chattingView, which then receives back presses and granted
 * permissions. onResume registers the sensor listener, and onPause unregisters it and stops
 * playback. Each sensor reading calls switchAudioOutput, which on near readings pauses the player,
 * changes routing, then resumes slightly earlier. Visitors are handed to the login callback and
 * the activity closes.
 */
package com.quavatro.cyvozo.business.imchat.activity;

import android.content.Context;
import android.content.Intent;
import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;
import android.media.AudioManager;
import android.os.Build;
import android.os.Bundle;
import android.view.View;

import com.ixvivo.starstar.R;
import com.quavatro.cyvozo.base.utils.permission.InkePermission;
import com.quavatro.cyvozo.business.imchat.view.IMChattingView;
import com.quavatro.cyvozo.common.plugin.model.UserModel;
import com.quavatro.cyvozo.common.widget.ViewParam;
import com.quavatro.cyvozo.common.widget.base.OnePageSwipebackActivity;

import com.galleza.common.ui.app.annotation.Immerse;
import app.login.UserSessionManager;
import app.permission2.AlertDialogUtils;
import app.ui.common.service.ServiceLocator;
import app.ui.common.service.login.LoginCallback;
import app.core.common.media.audio.AudioRouteManager;

import java.lang.reflect.Method;
import java.util.List;
import java.util.concurrent.TimeUnit;

@Immerse(darkStatusBar = true, translucentStatus = true, fitSystemWindows = true)
public class IMChatRoomActivity extends OnePageSwipebackActivity implements View.OnClickListener,
        InkePermission.PermissionCallbacks, SensorEventListener {

    public IMChattingView chattingView;
    public AudioManager audioManager = null;

    /**
     * Set when a near reading paused playback, and cleared by a far reading so that a resume still
     * queued does not restart the player.
     */
    public boolean playbackPaused;
    /**
     * Player position captured just before the earpiece switch pauses playback; the queued resume
     * seeks back from it.
     */
    public int pausedPosition;
    /**
     * Obtained only on SDK 23 and above. Left null otherwise, so sensor registration and
     * unregistration are both skipped.
     */
    public SensorManager sensorManager = null;
    public Sensor proximitySensor = null;

    @Override
    public void configSwipeBack() {
        Intent intent = getIntent();
        // Without extras there is nothing to show, so the activity closes before any view is
        // opened.
        if (intent == null || intent.getExtras() == null) {
            this.finish();
            return;
        }
        Bundle bundle = intent.getExtras();
        UserModel userModel = bundle.getParcelable("user_info");
        int peerType = bundle.getInt("peer_type", 0);
        Bundle extras = new Bundle();
        // is_shield and gift_show are read from the intent with false as default. The other values
        // are copied as they stand, which is null when absent.
        extras.putBoolean("is_shield", getIntent().getBooleanExtra("is_shield", false));
        extras.putString("follow_from", bundle.getString("follow_from"));
        extras.putBoolean("gift_show", getIntent().getBooleanExtra("gift_show", false));

        extras.putString("pv_enter", bundle.getString("pv_enter"));
        extras.putString("pv_manner", bundle.getString("pv_manner"));

        ViewParam viewParam = new ViewParam();
        viewParam.data = userModel;
        viewParam.peerType = peerType;
        viewParam.extras = extras;

        this.openView(IMChattingView.class, viewParam);
        // The cast relies on openView having set currentView to the IMChattingView just requested.
        chattingView = (IMChattingView) currentView;
        chattingView.setBackClickListener(this);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (android.os.Build.VERSION.SDK_INT >= 23) {
            sensorManager =
                    (SensorManager) getSystemService(Context.SENSOR_SERVICE);
        }
        if (sensorManager != null) {
            proximitySensor = sensorManager.getDefaultSensor(Sensor.TYPE_PROXIMITY);
        }
        audioManager = (AudioManager) getSystemService(Context.AUDIO_SERVICE);

        /**
         * 游客状态下交由登录回调处理，并关闭当前页面
         */
        if(UserSessionManager.getInstance().isVisitor()) {
            ServiceLocator.get(LoginCallback.class).onAccountUnbound(this, "UNDEFINE");
            finish();
        }
    }

    /**
     * 根据距离传感器输出切换通道 true使用扬声器 false使用听筒(耳机已插入时不切换)
     */
    public final void switchAudioOutput(boolean audioOutput) {

        if (audioManager == null)
            return;

        try {
            // With a wired headset plugged in, routing is left as it is for both near and far
            // readings.
            if (null != audioManager && audioManager.isWiredHeadsetOn()) {
                return;
            }

            if (audioOutput) {
                // 扬声器接通
                playbackPaused = false;
                // Only acts when the speaker is off, so repeated far readings change nothing
                // beyond clearing playbackPaused. Voice-call volume is raised to its maximum.
                if (audioManager.isSpeakerphoneOn() == false) {
                    audioManager.setSpeakerphoneOn(true);
                    audioManager.setMode(AudioManager.STREAM_VOICE_CALL);
                    audioManager.setStreamVolume(
                            AudioManager.STREAM_VOICE_CALL,
                            audioManager.getStreamMaxVolume(AudioManager.STREAM_VOICE_CALL), 0);
                }

            } else {
                // 听筒接通
                if (AudioRouteManager.getPlayer().isPlaying() == false)
                    return;

                playbackPaused = true;
                pausedPosition = AudioRouteManager.getPlayer().getCurrentPosition();
                AudioRouteManager.getPlayer().pause();

                // On SDK 21 and above the mode becomes MODE_IN_COMMUNICATION plus a reflective
                // setForceUse call, and a failure of that call is only printed. Older versions use
                // MODE_IN_CALL.
                if (Build.VERSION.SDK_INT >= 21) {
                    if (audioManager.getMode() != AudioManager.MODE_IN_COMMUNICATION) {
                        audioManager.setMode(AudioManager.MODE_IN_COMMUNICATION);
                    }
                    try {
                        Class<?> audioSystem = Class.forName("Android.media.AudioSystem");
                        Method setForceUse = audioSystem.getMethod("setForceUse", int.class, int.class);
                        setForceUse.invoke(null, 1, 1);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                } else {
                    if (audioManager.getMode() != AudioManager.MODE_IN_CALL) {
                        audioManager.setMode(AudioManager.MODE_IN_CALL);
                    }
                }

                // Turning the speaker off also sets voice-call volume to its maximum, matching the
                // speaker branch.
                if (audioManager.isSpeakerphoneOn() == true) {
                    audioManager.setSpeakerphoneOn(false);
                    audioManager.setStreamVolume(
                            AudioManager.STREAM_VOICE_CALL,
                            audioManager.getStreamMaxVolume(AudioManager.STREAM_VOICE_CALL), 0);
                }

                // 切换通道后从暂停位置稍前处继续播放
                rx.android.schedulers.AndroidSchedulers.mainThread().createWorker().schedule(new rx.functions.Action0() {
                    @Override
                    public void call() {
                        // The action is posted to the main thread with zero delay, so it runs
                        // after this method returns. If a far reading has cleared playbackPaused
                        // by then, it does nothing. It resumes 1600 before the saved position,
                        // clamped at zero: a position of 5000 resumes at 3400, and 1000 resumes at
                        // 0.
                        if (playbackPaused == true) {
                            AudioRouteManager.getPlayer().seekTo(Math.max(0, pausedPosition - 1600));
                            AudioRouteManager.getPlayer().start();
                        }
                    }
                }, 0L, TimeUnit.MILLISECONDS);
            }
        } catch (Exception e) {

        }

    }

    @Override
    public void onAccuracyChanged(Sensor sensor, int accuracy) {
        // 方法暂时不用实现
    }

    @Override
    public void onSensorChanged(SensorEvent event) {

        if (event == null || event.values == null)
            return;

        // 远距离使用扬声器，近距离切换到听筒
        if (event.values[0] == proximitySensor.getMaximumRange()) {
            switchAudioOutput(true);
        } else {
            switchAudioOutput(false);
        }
    }

    @Override
    public void onPermissionsGranted(int requestCode, List<String> perms) {
        if (chattingView != null) {
            chattingView.onPermissionsResult(requestCode, perms);
        }

    }

    @Override
    public void onPermissionsDenied(int requestCode, List<String> perms) {
        // Only the first denied permission decides which rationale dialog appears. A first entry
        // matching none of the three lists shows nothing.
        if (perms == null || perms.size() == 0) {
            return;
        }

        if (perms.get(0).equals(AlertDialogUtils.cameraPermissions[0])) {
            String content = AlertDialogUtils.cameraRationale(this);
            AlertDialogUtils.showDialog(this, content, "取消", false);
        } else if (perms.get(0).equals(AlertDialogUtils.microphonePermissions[0])) {
            String content = AlertDialogUtils.microphoneRationale(this);
            AlertDialogUtils.showDialog(this, content, "取消", false);
        } else if (perms.get(0).equals(AlertDialogUtils.storagePermissions[0])) {
            String content = AlertDialogUtils.storageRationale(this);
            AlertDialogUtils.showDialog(this, content, "取消", false);
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode,
            String[] permissions, int[] grantResults) {
        // Passes the raw result to InkePermission, with this activity as the callbacks receiver.
        InkePermission.onRequestPermissionsResult(requestCode, permissions, grantResults, this);
    }

    @Override
    public int getBackgroundColorId() {
        return R.color.ne;
    }

    @Override
    public void onPause() {
        super.onPause();
        if (sensorManager != null) {
            sensorManager.unregisterListener(this);
        }
        // Playback stops whenever the screen leaves the foreground. With the sensor unregistered
        // as well, no routing switch happens while paused.
        AudioRouteManager.getPlayer().stopPlayback();
    }

    @Override
    public void onResume() {
        super.onResume();

        if (sensorManager != null) {
            sensorManager.registerListener(this, proximitySensor,
                    SensorManager.SENSOR_DELAY_NORMAL);
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Turns the speaker back on when the screen is destroyed, unless a wired headset is
        // plugged in.
        switchAudioOutput(true);
    }

    @Override
    public void onClick(View v) {
        // If the chatting view reports it handled the back action, the activity stays open;
        // otherwise it finishes.
        if (v.getId() == R.id.ivBack) {
            if (chattingView != null) {
                if (chattingView.onBackPressed()) {
                    return;
                }
            }
            finish();
        }
    }

    @Override
    public void onBackPressed() {
        // Same rule as the back icon: the chatting view gets the first chance, and only if it
        // declines does normal back handling run.
        if (chattingView != null) {
            if (chattingView.onBackPressed()) {
                return;
            }
        }
        super.onBackPressed();
    }
}
