/*
 * Plays a post's voice line with a play icon, a looping animation while it plays, a seek bar and
 * current/total time labels. Tapping the icon or the animation switches between pausePlay and
 * starPlay. pausePlay keeps the player and saves its position in VideoPositionHelper. starPlay
 * resumes a paused player directly; otherwise it stops other players, builds a new one and starts
 * from the saved position. Player events drive onPlaying and a main-handler task that moves the
 * seek bar every second, dragging the bar seeks, and RecordPlayManager records the playing view so
 * the next one can release it.
 */
package com.pelvonia.amino.star.view;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import com.airbnb.lottie.LottieAnimationView;
import com.pelvonia.amino.base.ThreadPoolManager;
import com.pelvonia.amino.base.utils.text.TimeUtils;
import com.pelvonia.amino.star.model.AudioModel;
import com.pelvonia.amino.util.TrackerUtility;
import com.pelvonia.amino.util.track.Model.TrackDataAudioPlay;
import com.pelvonia.amino.util.track.Trackers;
import com.pelvonia.amino.video.PlayerViewManager;
import com.pelvonia.amino.video.VideoPositionHelper;
import com.ixvivo.starstar.R;
import com.quavatro.meelivevideo.VideoPlayer;
import com.umeng.analytics.MobclickAgent;

/**
 * 用于播发里面的语音线
 */

public class RecordPlayView extends LinearLayout implements SeekBar.OnSeekBarChangeListener {
    private ImageView ivVoiceLeft;
    private String url;
    /**
     * Milliseconds: setViewData(AudioModel) multiplies audio.duration by 1000. It can stay 0 until
     * the player reports a length.
     */
    private long duration;
    private VideoPlayer audioPlayer;
    private LottieAnimationView lottieAnimationView;
    private SeekBar sbDetailPlayProgress;
    private TextView tv_current;
    private TextView tv_total;
    private long currentPosition = 0;
    private Context context;
    /**
     * Set by pausePlay and cleared by starPlay, seek, setViewData and release. It lets starPlay
     * resume instead of restarting, and lets tabChangeTrack report a paused clip.
     */
    private boolean isPause = false;
    public Handler handler = ThreadPoolManager.getMainHandler();
    private int threadId;
    private String posterUid;
    private String recommendToken;

    public RecordPlayView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView(context);
    }

    public RecordPlayView(Context context) {
        super(context);
        initView(context);
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        // Tracking runs before release because trackAudio reads duration and position from the
        // player that release destroys.
        tabChangeTrack();
        release();
    }

    private void initView(Context context) {
        this.context = context;
        inflate(context, R.layout.voice_rectangle_view, this);
        ivVoiceLeft = findViewById(R.id.iv_voice_left);
        lottieAnimationView = findViewById(R.id.lottie_layer_view);
        sbDetailPlayProgress = findViewById(R.id.sb_detail_play_progress);
        sbDetailPlayProgress.setOnSeekBarChangeListener(this);
        tv_current = (TextView) findViewById(R.id.tv_current);
        tv_total = (TextView) findViewById(R.id.tv_total);
        // Only an icon tap sends analytics; tapping the animation toggles playback without them.
        ivVoiceLeft.setOnClickListener(v -> {
            if (isPlaying()) {
                pausePlay();
            } else {
                starPlay();
                TrackerUtility.leaveTrace((Activity) context,
                        "RecordPlayView",
                        "RecordPlayView");
                MobclickAgent.onEvent(context, "RecordPlayView");
            }
        });
        lottieAnimationView.setOnClickListener(v -> {
            if (isPlaying()) {
                pausePlay();
            } else {
                starPlay();

            }
        });
    }

    /**
     * Saves the position under the url, so a later fresh start resumes from the same point.
     * Removing the runnable freezes the seek bar.
     */
    public void pausePlay() {
        isPause = true;
        if (audioPlayer != null) {
            audioPlayer.pause();
            VideoPositionHelper.getInstance().setVideoPosition(url, audioPlayer.getCurrentPosition());
        }
        handler.removeCallbacks(updatVideoPositionAction);
        ivVoiceLeft.setImageDrawable(getResources().getDrawable(R.drawable.voice_view_start));
        ivVoiceLeft.setVisibility(VISIBLE);
        lottieAnimationView.setVisibility(GONE);
    }


    /**
     * The ids are kept for trackAudio. A null audio clears the url, so starPlay returns early;
     * otherwise seconds become milliseconds, e.g. 12 gives 12000.
     */
    public void setViewData(AudioModel audio, int threadId, String posterUid, String recommendToken) {
        this.threadId = threadId;
        this.posterUid = posterUid;
        this.recommendToken = recommendToken;
        if (audio == null) {
            setViewData("", 0);
            return;
        }
        setViewData(audio.url, audio.duration * 1000);
    }

    public void setViewData(String url, long duration) {
        this.duration = duration;
        this.url = url;
        // With 0 the total label keeps its old text until onPlaying fills it from the player.
        if (duration != 0) {
            tv_total.setText(TimeUtils.stringForTime(duration));
        }
        isPause = false;
    }

    public void starPlay() {
        if (TextUtils.isEmpty(url)) {
            return;
        }
        // Resume path: used only while paused with the underlying ijkMediaPlayer still present. It
        // restarts progress updates at once and sets the playing UI without waiting for event 603.
        if (isPause && audioPlayer != null && audioPlayer.ijkMediaPlayer != null) {
            isPause = false;
            audioPlayer.ijkMediaPlayer.start();
            handler.removeCallbacks(updatVideoPositionAction);
            handler.post(updatVideoPositionAction);
            onPlaying();
            return;
        }
        // Fresh-start path. If this view is itself the registered one, RecordPlayManager calls its
        // release, which nulls audioPlayer, so a new player is created below.
        PlayerViewManager.getInstance().releasePlayer(getContext());
        RecordPlayCommentManager.instance().releaseVideoPlayer();

        RecordPlayManager.instance().releaseVideoPlayer();
        if (audioPlayer == null || audioPlayer.ijkMediaPlayer == null) {
            initPlayer();
        }
        audioPlayer.setStreamUrl(url, false);
        // Start offset remembered for this url; it is 0 after the clip last reached its end,
        // because the end event stores 0.
        long videoPosition = VideoPositionHelper.getInstance().getVideoPosition(url);
        audioPlayer.startPlayTime(videoPosition);
        audioPlayer.start();
        RecordPlayManager.instance().setCurrentVideoPlayer(this);

    }

    /**
     * 监听播放状态，修改对应的播放状态
     */
    public void onPlaying() {
        if (ivVoiceLeft != null) {
            ivVoiceLeft.setVisibility(GONE);
        }
        if (lottieAnimationView != null) {
            lottieAnimationView.setVisibility(VISIBLE);
            lottieAnimationView.playAnimation();
            lottieAnimationView.loop(true);
        }
        // Fallback when no length is known, e.g. 0 becomes the player's reported 45000 and the
        // total label is set from it.
        if (duration == 0) {
            duration = audioPlayer.getDuration();
            tv_total.setText(TimeUtils.stringForTime(duration));
        }
    }

    public void showCloseView() {
        View closeView = findViewById(R.id.iv_progress_close);
        if (closeView.getVisibility() != View.VISIBLE) {
            closeView.setVisibility(VISIBLE);
        }
    }


    /**
     * 释放内存
     */
    public void release() {
        // Returns the UI to its stopped state: progress 0, "00:00", the icon shown and the
        // animation hidden.
        isPause = false;
        if (audioPlayer != null) {
            audioPlayer.stop();
            audioPlayer.release();
            audioPlayer = null;
        }
        sbDetailPlayProgress.setProgress(0);
        tv_current.setText("00:00");
        if (lottieAnimationView != null) {
            lottieAnimationView.cancelAnimation();
            lottieAnimationView.setVisibility(GONE);
        }

        ivVoiceLeft.setVisibility(VISIBLE);
        handler.removeCallbacksAndMessages(null);
    }

    @Override
    public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
        if (!isPlaying()) {
            return;
        }
        if (tv_current != null) {
            // position = duration * progress / max; e.g. duration 30000, max 100 and progress 40
            // give 12000 ms. When not playing it returns early, so the reset in release leaves the
            // label alone.
            long position = (duration * progress) / sbDetailPlayProgress.getMax();
            tv_current.setText(TimeUtils.stringForTime(position));
        }
    }

    @Override
    public void onStartTrackingTouch(SeekBar seekBar) {
    }

    @Override
    public void onStopTrackingTouch(SeekBar seekBar) {
        if (!isPlaying()) {
            return;
        }
        long position = (duration * seekBar.getProgress()) / sbDetailPlayProgress.getMax();
        tv_current.setText(TimeUtils.stringForTime(position));
        seekPositionPlay(position);
    }

    public void seekPositionPlay(long position) {
        // The seek runs on the calling thread; the tracing runs on a pool thread.
        if (audioPlayer != null) {
            audioPlayer.Seek(position);
        }
        isPause = false;
        // The context is cast to Activity inside the pool task.
        ThreadPoolManager.submit(() -> {
            TrackerUtility.leaveTrace((Activity) context,
                    "RecordPlaySetSeek",
                    "RecordPlaySetSeek");
            MobclickAgent.onEvent(context, "RecordPlaySetSeek");
        });

    }

    public long getCurrentPosition() {
        return currentPosition;
    }

    public boolean isPlaying() {
        return audioPlayer != null && audioPlayer.isPlaying();
    }

    private void initPlayer() {
        audioPlayer = new VideoPlayer(context);
        // Event 603 shows the playing state and delays the first seek-bar update by 500 ms. Event
        // 18 tracks the play, then pauses, which stores the final position, then releases, then
        // overwrites that stored position with 0 so the next start begins at the top.
        audioPlayer.setEventListener(event -> {
            // 603: playback started, 18: playback reached the end
            if (event == 603) {
                onPlaying();
                handler.removeCallbacks(updatVideoPositionAction);
                handler.postDelayed(updatVideoPositionAction, 500);
            } else if (event == 18) {
                trackAudio();
                pausePlay();
                release();
                VideoPositionHelper.getInstance().setVideoPosition(url, 0);
            }
        });
    }

    /**
     * Sends tracking only when a player exists and is playing or paused; a stopped or released
     * view sends nothing.
     */
    public void tabChangeTrack() {
        if (audioPlayer == null) {
            return;
        }
        if (!audioPlayer.isPlaying() && !isPause) {
            return;
        }
        trackAudio();
    }

    private void trackAudio() {
        if (audioPlayer == null) {
            return;
        }
        TrackDataAudioPlay data = new TrackDataAudioPlay();
        Context context = this.getContext();
        // tab_key is the hosting Activity's simple class name, or empty when the context is not an
        // Activity.
        String tabKey = (context instanceof Activity) ? ((Activity) context).getClass().getSimpleName() : "";

        data.setTab_key(tabKey);
        data.thread_id = String.valueOf(threadId);
        data.thread_uid = posterUid;
        data.token = recommendToken;
        data.audio_dura_ms = String.valueOf(audioPlayer.getDuration());
        data.play_dura_ms = String.valueOf(audioPlayer.getCurrentPosition());
        // All fields are read on the calling thread; only the sending is handed to the pool.
        ThreadPoolManager.submit(() -> Trackers.sendTrackData(data));
    }

    /**
     * Reschedules itself every 1000 ms until it is removed or the player is gone. E.g. position
     * 15000 of 30000 with max 100 sets progress 50.
     */
    private final Runnable updatVideoPositionAction = new Runnable() {
        @Override
        public void run() {
            if (audioPlayer == null) {
                return;
            }
            if (duration == 0) {
                duration = audioPlayer.getDuration();
            }
            // While the length is still unknown it returns without rescheduling, which ends the
            // updates.
            if (duration == 0) {
                return;
            }
            long position = audioPlayer.getCurrentPosition();
            double position1 = position * 1.0 / duration * sbDetailPlayProgress.getMax();
            sbDetailPlayProgress.setProgress((int) position1);
            handler.postDelayed(this, 1000);
        }
    };
}
