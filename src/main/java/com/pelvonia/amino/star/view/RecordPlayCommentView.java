/*
 * Shows a recorded comment clip with a play/stop toggle, a seconds countdown label and a close
 * button. Tapping the play area either stops the current playback or starts the clip from its
 * stored URL. Before it starts, it releases the RecordPlayView held by RecordPlayManager and takes
 * over the RecordPlayCommentManager slot. When the player reports a start, a Timer ticks once a
 * second on its own thread and posts the remaining seconds to the handler, which writes them into
 * tv_time. setPlayUrl has to be called before a play tap does anything, and setOnCloseClick before
 * the close button is pressed.
 */
package com.pelvonia.amino.star.view;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.airbnb.lottie.LottieAnimationView;
import com.pelvonia.amino.base.UserManager;
import com.pelvonia.amino.base.utils.BtnClickUtils;
import com.pelvonia.amino.util.TrackerUtility;
import com.pelvonia.amino.video.PlayerViewManager;
import com.ixvivo.starstar.R;
import com.quavatro.meelivevideo.VideoEvent;
import com.quavatro.meelivevideo.VideoPlayer;
import com.umeng.analytics.MobclickAgent;

import java.util.Timer;
import java.util.TimerTask;

public class RecordPlayCommentView extends LinearLayout implements View.OnClickListener {
    private LinearLayout ll_content;
    private LinearLayout ll_play_content;
    private ImageButton ib_close;
    private TextView tv_time;
    private String myUrl;
    private long totalDuration;
    private Timer timer;
    private int playUid; //需要播放的对象的uid
    private LinearLayout ll_play_static;
    private LottieAnimationView lottie_mike;
    private VideoPlayer audioPlayer;
    private Context context;
    /**
     * Seconds left in the countdown. Each play resets it to totalDuration and RequestTimerTask
     * decrements it, while totalDuration keeps the full length for restoring the label.
     */
    private long duration;
    private OnCloseClick onCloseClick;

    public RecordPlayCommentView(Context context, AttributeSet attrs) {
        super(context, attrs);
        ininView(context);

    }

    public RecordPlayCommentView(Context context) {
        super(context);
        ininView(context);
    }

    /**
     * Inflates the layout and routes both the play area and the close button to onClick; the close
     * button starts visible until hideCloseBtn hides it.
     */
    private void ininView(Context context) {
        this.context = context;
        LayoutInflater.from(context).inflate(R.layout.view_record_comment, this);
        ll_content = (LinearLayout) findViewById(R.id.ll_content);
        ll_play_content = (LinearLayout) findViewById(R.id.ll_play_content);
        ib_close = (ImageButton) findViewById(R.id.ib_close);
        tv_time = (TextView) findViewById(R.id.tv_time);
        lottie_mike = (LottieAnimationView) findViewById(R.id.lottie_mike);
        ll_play_static = (LinearLayout) findViewById(R.id.ll_play_static);
        ll_play_content.setOnClickListener(this);
        ib_close.setOnClickListener(this);
        setCloseShow();
    }

    private void setCloseShow() {
        if (ib_close.getVisibility() != View.VISIBLE) {
            ib_close.setVisibility(VISIBLE);
        }
    }


    public void show() {
        if (ll_content.getVisibility() != View.VISIBLE) {
            ll_content.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Creates the player lazily and only once per release cycle; releasePlayer nulls it, so the
     * next play builds a new one with this listener attached.
     */
    private void initPlayerIfNeed() {
        if (audioPlayer == null) {
            audioPlayer = new VideoPlayer(context);
            audioPlayer.setEventListener(new VideoEvent.EventListener() {
                @Override
                public void onVideoEvent(int i) {
                    // 603: playback started, 9: playback finished
                    if (i == 603) {
                        // An earlier timer is cancelled first so its task does not keep
                        // decrementing duration alongside the new one.
                        if (timer != null) {
                            timer.cancel();
                            timer = null;
                        }
                        timer = new Timer();
                        timer.schedule(new RequestTimerTask(), 1000, 1000);
                    } else if (i == 9) {
                        // On finish the player is dropped and the label goes back to the full
                        // length, e.g. "10s" for a 10-second clip.
                        releasePlayer();
                        if (timer != null) {
                            timer.cancel();
                            timer = null;
                        }
                        setPlayButoon(true);
                        tv_time.setText(String.valueOf(totalDuration) + "s");
                    }
                }
            });
        }

    }

    /**
     * Also resets the countdown; the label shows whole seconds with an "s" suffix, e.g. 15 gives
     * "15s".
     */
    public void setPlayUrl(String myUrl, long totalDuration) {
        this.myUrl = myUrl;
        this.totalDuration = totalDuration;
        this.duration = totalDuration;
        tv_time.setText(String.valueOf(totalDuration) + "s");
    }

    public void hideCloseBtn() {
        ib_close.setVisibility(INVISIBLE);
    }

    /**
     * Stop, reset and release run in that order, then the field is nulled so isPlaying checks and
     * initPlayerIfNeed see no player.
     */
    private void releasePlayer() {
        if (audioPlayer != null) {
            audioPlayer.stop();
            audioPlayer.reset();
            audioPlayer.release();
            audioPlayer = null;
        }
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.ll_play_content) {
            // Returns early when BtnClickUtils.isFastDoubleClick(500) is true, before any player
            // is touched.
            if (BtnClickUtils.isFastDoubleClick(500)) {
                return;
            }
            // Stops any post voice line tracked by RecordPlayManager before toggling, so that clip
            // and this comment clip do not play together.
            RecordPlayManager.instance().releaseVideoPlayer();
            if (audioPlayer != null && audioPlayer.isPlaying()) {
                setPlayButoon(true);
                releasePlayer();
                if (timer != null) {
                    timer.cancel();
                }
                tv_time.setText(String.valueOf(totalDuration) + "s");
            } else {
                // Analytics are sent only for a logged-in user (uid not 0) playing someone else's
                // clip; the context is cast to Activity on this path.
                if (UserManager.ins().getUid() != 0 && (playUid != UserManager.ins().getUid())) {
                    TrackerUtility.leaveTrace((Activity) context,
                            "RecordPlayCommentView",
                            "RecordPlayCommentView");
                    MobclickAgent.onEvent(context, "RecordPlayCommentView");
                }
                // Restores the full countdown before starting, e.g. a 10-second clip stopped at
                // "3s" starts again from "10s".
                duration = totalDuration;
                setPlayUrl(myUrl, duration);
                starPlay();
                setPlayButoon(false);
            }
        } else if (id == R.id.ib_close) {
            releasePlayer();
            if (timer != null) {
                timer.cancel();
                timer = null;
            }
            // Drops tick messages already queued, so a late one cannot rewrite the label after
            // closing.
            handler.removeCallbacksAndMessages(null);
            ll_content.setVisibility(GONE);
            // Called without a null check, so setOnCloseClick must have been called first.
            onCloseClick.closeClick();
            lottie_mike.cancelAnimation();
            setPlayButoon(true);
        }
    }

    /**
     * true shows the static play icon and stops the animation; false hides the icon and runs the
     * animation.
     */
    public void setPlayButoon(boolean flag) {
        if (flag) {
            ll_play_static.setVisibility(VISIBLE);
            lottie_mike.setVisibility(GONE);
            lottie_mike.cancelAnimation();
        } else {
            ll_play_static.setVisibility(GONE);
            lottie_mike.setVisibility(VISIBLE);
            lottie_mike.playAnimation();
        }
    }

    /**
     * Does nothing without a URL. Otherwise it pauses PlayerViewManager playback and takes over
     * the RecordPlayCommentManager slot if this view does not hold it, releasing the previous
     * holder. It then reuses or creates the player and starts the stream.
     */
    public void starPlay() {
        if (TextUtils.isEmpty(myUrl))
            return;
        PlayerViewManager.getInstance().onPause(context);
        if (!RecordPlayCommentManager.instance().isCurrentVideoPlayer(this)) {
            RecordPlayCommentManager.instance().releaseVideoPlayer();
            RecordPlayCommentManager.instance().setCurrentVideoPlayer(this);
        }
        initPlayerIfNeed();
        audioPlayer.setStreamUrl(myUrl, false);
        audioPlayer.start();
    }

    /**
     * Same cleanup as the close path, but it keeps the view visible and does not call the close
     * callback.
     */
    public void release() {
        releasePlayer();
        if (timer != null) {
            timer.cancel();
        }
        handler.removeCallbacksAndMessages(null);
        tv_time.setText(String.valueOf(totalDuration) + "s");
        setPlayButoon(true);
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        if (audioPlayer != null) {
            audioPlayer.setEventListener(null);
        }
    }

    public void setPlayUid(int playUid) {
        this.playUid = playUid;
    }

    /**
     * Runs on the Timer's thread, so it passes the value through the handler instead of touching
     * tv_time. With 3 seconds the ticks send 2, 1 and 0, and the timer is cancelled on the tick
     * that reaches 0.
     */
    class RequestTimerTask extends TimerTask {
        @Override
        public void run() {
            duration--;
            if (duration <= 0) {
                if (timer != null) {
                    timer.cancel();
                }
            }
            //向handler发送消息
            Message message = handler.obtainMessage();
            message.what = 200;
            message.obj = duration;
            handler.sendMessage(message);
        }
    }


    /**
     * Handles messages on the thread that built the view; what 200 carries the remaining seconds
     * as a boxed Long.
     */
    public Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            if (msg.what == 200) {
                duration = (long) msg.obj;
                tv_time.setText(String.valueOf(duration) + "s");
            }
            super.handleMessage(msg);
        }
    };

    public void setOnCloseClick(OnCloseClick onCloseClick) {
        this.onCloseClick = onCloseClick;
    }

    public interface OnCloseClick {
        void closeClick();
    }
}
