/*
 * Press-and-hold button that records a voice message. Pressing vibrates and runs the
 * audio-permission checks. If those pass, it starts a VoiceRecorder and a countdown timer and
 * shows a guide layer after 200 ms. Sliding up past CANCEL_DISTANCE marks the gesture as
 * canceling. Releasing, or the timer reaching the maximum length, calls finishRecording, which
 * deletes the file or hands it to the listener. The recording and canceling flags, the recorder
 * and the timer are shared by these paths.
 */
package com.quavatro.cyvozo.business.imchat.ui.view.voice;

import android.content.Context;
import android.media.AudioAttributes;
import android.os.Build;
import android.os.CountDownTimer;
import android.os.Vibrator;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.appcompat.widget.AppCompatImageButton;

import com.ixvivo.starstar.R;
import com.quavatro.cyvozo.base.utils.permission.InkePermission;
import com.quavatro.cyvozo.mechanism.track.codegen.TrackMessTool;
import com.quavatro.cyvozo.tracker.Trackers;

import app.base.AppContext;
import app.util2.DensityUtils;
import com.pelvonia.amino.base.ui.toast.ToastUtils;
import com.quavatro.cyvozo.business.imchat.manager.IMChatRemindConfigManager;
import app.chat.message.NullCheckUtil;
import app.util2.AudioPlayerManager;
import app.util2.VoiceRecorder;
import app.permission2.AlertDialogUtils;
import app.permission2.PermissionHelper;
import app.storage.AppPreferences;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;

public class MessageVoiceButton extends AppCompatImageButton {

    public VoiceRecorder recorder;

    public int touchStartY;

    public boolean recording;
    public boolean canceling;

    /**
     * Upward travel in pixels, converted from 60 dp when the class loads. If it comes to 180 px, a
     * touch that starts at y=900 and moves to y=700 has risen 200 and counts as canceling.
     */
    public static final int CANCEL_DISTANCE = DensityUtils.dp2px(AppContext.getContext(), 60.0F);

    public MessageVoiceListener voiceListener;

    public VoiceGuideLayer guideLayer;

    /**
     * Holds the maximum recording length in milliseconds, taken from the configured limit in
     * seconds, so 60 becomes 60000. It is both the timer length and the base of the elapsed-time
     * display.
     */
    public long recordStartTime;
    public int remainingSeconds;
    public RecordCountDownTimer countDownTimer;

    /**
     * 是否挂起权限检查状态
     */
    public boolean permissionPending;
    public Vibrator vibrator;

    public class RecordCountDownTimer extends CountDownTimer {

        public RecordCountDownTimer(long millisInFuture, long countDownInterval) {
            super(millisInFuture, countDownInterval);
        }

        @Override
        public void onFinish() {
            // Reaching the maximum length while still recording sends what was captured, because
            // canceling is cleared first.
            if (recording) {
                canceling = false;
                finishRecording();
            }
        }

        @Override
        public void onTick(long millisUntilFinished) {
            // Seconds left, rounded down. With a 60000 ms limit and 45200 ms left this is 45, and
            // the guide shows 60 - 45 = 15 elapsed seconds.
            remainingSeconds = (int) (millisUntilFinished / 1000f);
            if (!recording) {
                countDownTimer.cancel();
                countDownTimer.onFinish();
            }
            if (guideLayer != null) {
                guideLayer.updateDuration(Math.max(0, (int) (recordStartTime / 1000L - remainingSeconds)));
            }
        }
    }

    public MessageVoiceButton(Context context) {
        super(context);
        initGuide(context, null);
    }

    public MessageVoiceButton(Context context, AttributeSet attrs) {
        super(context, attrs);
        initGuide(context, attrs);
    }

    public MessageVoiceButton(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initGuide(context, attrs);
    }

    /**
     * 录音开始
     */
    public final void startRecording(MotionEvent event) {
        int sdkVersion = Build.VERSION.SDK_INT;
        // 震动提示
        if (vibrator == null) {
            // The vibrator service is fetched once and reused. The pre-Lollipop pattern waits 100
            // ms, vibrates for 100 ms and does not repeat.
            vibrator = (Vibrator) getContext().getSystemService(Context.VIBRATOR_SERVICE);
        }
        if (vibrator != null) {
            if (sdkVersion >= Build.VERSION_CODES.LOLLIPOP) {
                vibrator.vibrate(100L, new AudioAttributes.Builder().build());
            } else {
                vibrator.vibrate(new long[]{100L, 100L}, -1);
            }
        }

        touchStartY = (int) event.getY();

        // 申请录音权限
        if (sdkVersion < Build.VERSION_CODES.M) {
            // Below Android M, the first press ever is used up by checkAudioPermission and does
            // not record.
            if (checkAudioPermission()) {
                return;
            }
        } else if (!InkePermission.hasPermissions(AlertDialogUtils.AUDIO_PERMISSIONS) && !permissionPending) {
            // On M and later, missing audio permissions bring up a dialog. Its callback requests
            // them with code 101 and sets record_audio to false, and this press ends without
            // recording.
            final String[] permissions = AlertDialogUtils.getDeniedPermissions(getContext(), AlertDialogUtils.AUDIO_PERMISSIONS);
            if (!NullCheckUtil.isEmpty(permissions)) {
                PermissionHelper.showPermissionDialog(getContext(), PermissionHelper.getRecordAudioTip(), new Function0<Unit>() {
                    @Override
                    public Unit invoke() {
                        InkePermission.requestPermissions(getContext(), AppContext.getString(R.string.bl), 101, permissions);
                        AppPreferences.getInstance().putBoolean("record_audio", false);
                        AppPreferences.getInstance().save();
                        return null;
                    }
                });

                return;
            }
        }
        if (sdkVersion >= Build.VERSION_CODES.M) {
            // Even with permissions granted, the first press ever is used up here while
            // record_audio is still true.
            if (checkAudioPermission()) {
                return;
            }
        }
        // Playback stops before the microphone is used. recording is set before the delayed guide
        // check and the timer ticks read it.
        AudioPlayerManager.getInstance().stop();
        // 开始录音计时
        recording = true;
        // Created on the first recording and restarted on later ones with the same length.
        if (countDownTimer == null) {
            countDownTimer = new RecordCountDownTimer(recordStartTime, 500L);
        }
        countDownTimer.start();

        // A recorder left from an earlier press or from checkAudioPermission is released before a
        // new one starts.
        if (recorder != null) {
            recorder.stopAndRelease();
            recorder = null;
        }
        // voiceListener is called here and in finishRecording without a null check, so it must be
        // set before the first press.
        voiceListener.onStartRecord();

        recorder = new VoiceRecorder();
        recorder.startRecording();

        postDelayed(new Runnable() {
            @Override
            public void run() {
                // A release within 200 ms clears recording, so quick taps never show the guide.
                if (!recording) {
                    return;
                }
                FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                        ViewGroup.LayoutParams.WRAP_CONTENT);
                params.gravity = Gravity.BOTTOM;
                // Attaches the guide full width at the bottom of the button's third ancestor, so
                // the button must sit at least three levels deep inside ViewGroups.
                guideLayer.show((ViewGroup) getParent().getParent().getParent(), params);
                guideLayer.updateDuration(0);
            }
        }, 200L);
    }

    /**
     * 更新取消录音的状态
     */
    public final void updateCancelState(MotionEvent event) {
        if (touchStartY - event.getY() > CANCEL_DISTANCE) {
            canceling = true;
        } else {
            canceling = false;
        }
        guideLayer.setIsCanceling(canceling);
    }

    public final void releaseTouch() {
        // 移除录音提示界面
        guideLayer.dismiss();

        // The guide is dismissed on every release, but finishing happens only if a recording
        // started.
        if (!recording) {
            return;
        }

        finishRecording();
    }

    /**
     * 检查录音权限
     */
    public final boolean checkAudioPermission() {
        // record_audio defaults to true. While it is true, this records once to a temporary file,
        // sets it to false and returns true so the caller stops.
        Boolean isAskPermission = AppPreferences.getInstance().getBoolean("record_audio", true);
        if (isAskPermission) {
            recorder = new VoiceRecorder();
            recorder.recordToTemp();
            AppPreferences.getInstance().putBoolean("record_audio", false);
            AppPreferences.getInstance().save();
            return true;
        }
        return false;
    }

    public void setVoiceListener(MessageVoiceListener voiceListener) {
        this.voiceListener = voiceListener;
    }

    /**
     * 初始化语音布局
     */
    public final void initGuide(Context context, AttributeSet attrs) {
        //加载语音布局
        guideLayer = new VoiceGuideLayer(context);
        //设置录制最大时长
        recordStartTime = IMChatRemindConfigManager.getInstance().getSoundUplimit() * 1000L;
        guideLayer.setMaxVoiceLength(recordStartTime);
    }

    /**
     * 完成录音
     */
    public final void finishRecording() {
        // 移除录音提示界面
        guideLayer.dismiss();

        recording = false;

        // A canceled gesture, or one with no recorder, deletes any file instead of sending it.
        if (canceling || recorder == null) {
            if (recorder != null) {
                recorder.stopAndRelease();
                recorder.deleteFile();
            }
        } else {
            recorder.stopAndRelease();
            // 发送语言信息
            if (recorder.getDuration() < 1000L) {
                // Clips under one second are deleted and reported as canceled.
                recorder.deleteFile();
                ToastUtils.show(getContext().getString(R.string.gq));
                voiceListener.onCancelRecord(this);
            } else {

                //上报
                TrackMessTool trackMessTool = new TrackMessTool();
                trackMessTool.tool = "5";
                Trackers.getInstance().sendTrackData(trackMessTool);

                // The length is rounded up to whole seconds, so 1500 ms is sent as 2.
                voiceListener.onFinishRecord(recorder.getFilePath(), (int) Math.ceil(recorder.getDuration() / 1000.0));
            }
        }
        countDownTimer.cancel();
        canceling = false;
    }

    @Override
    public void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        if (countDownTimer != null) {
            countDownTimer.cancel();
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                setPressed(true);
                startRecording(event);
                break;
            case MotionEvent.ACTION_MOVE:
                updateCancelState(event);
                break;
            case MotionEvent.ACTION_UP:
                releaseTouch();
                setPressed(false);
                break;
            case MotionEvent.ACTION_CANCEL:
                // Marking the gesture as canceling makes releaseTouch discard the recording, so
                // nothing is sent.
                canceling = true;
                releaseTouch();
                canceling = false;
                setPressed(false);
                break;
        }
        // Every event is consumed so that the MOVE and UP events of the same gesture keep arriving
        // here.
        return true;
    }
}
