/*
 * Base view for a voice-message bubble. togglePlayback plays or stops audio on the single
 * MediaPlayer returned by AudioRouteManager.getInstance() and animates the voice icon while
 * playing. State is shared with other bubbles through that manager and the static
 * IMChattingView.currentAudioMessage, which a start sets and the stop paths clear. initView must
 * run first, since it fetches the animation every other method uses. setLength widens the bubble's
 * right padding for longer audio.
 */
package com.quavatro.cyvozo.common.widget;

import android.content.Context;
import android.graphics.drawable.AnimationDrawable;
import android.media.MediaPlayer;
import android.os.Handler;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;

import com.ixvivo.starstar.R;
import com.pelvonia.amino.base.ui.view.CustomBaseViewLinear;
import com.quavatro.cyvozo.business.imchat.entity.body.AudioMessageBody;
import com.quavatro.cyvozo.business.imchat.view.IMChattingView;
import com.quavatro.cyvozo.business.room.model.manager.RoomManager;

import app.base.AppContext;
import app.util2.DensityUtils;
import com.pelvonia.amino.base.ui.toast.ToastUtils;
import chat.event.MessageInfoEvent;
import com.quavatro.cyvozo.business.imchat.entity.MessageInfo;
import app.core.common.media.audio.AudioRouteManager;

import java.util.List;

public abstract class TouchToHearView extends CustomBaseViewLinear implements MediaPlayer.OnCompletionListener, View.OnClickListener {

    public final int basePadding = DensityUtils.dpToPx(AppContext.getContext(), 20F);
    public final int shortRightPadding = DensityUtils.dpToPx(AppContext.getContext(), 30F);
    public final int mediumRightPadding = DensityUtils.dpToPx(AppContext.getContext(), 65F);
    public final int longRightPadding = DensityUtils.dpToPx(AppContext.getContext(), 100F);

    public AnimationDrawable animationDrawable;
    /**
     * Set true only after a successful start in togglePlayback; cleared by stop, completion and
     * animation resets.
     */
    public boolean playing = false;
    /**
     * Cleared on each togglePlayback; if true at completion, onCompletion posts a MessageInfoEvent
     * instead of notifying the manager.
     */
    public boolean sendEventOnComplete = false;
    public ImageView ivVoice;
    public MediaPlayer mPlayer;
    public MessageInfo messageInfo;
    public String strAudioUrl = "";
    public List<TouchToHearView> listView;
    public View bubbleView;

    public TouchToHearView(Context context) {
        super(context);
    }

    public TouchToHearView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public void initView() {
        bubbleView = findViewById(R.id.bubble);
        this.ivVoice = (ImageView) findViewById(R.id.voice_image);
        // The voice image's drawable must be an AnimationDrawable; frame 0 is the idle icon.
        this.animationDrawable = (AnimationDrawable) this.ivVoice.getDrawable();
        this.animationDrawable.stop();
        this.playing = false;
        this.animationDrawable.selectDrawable(0);
    }

    static public void resetAnimationOf(TouchToHearView view) {
        view.resetAnimation();
    }
    public final void resetAnimation() {
        this.animationDrawable.stop();
        this.playing = false;
        this.animationDrawable.selectDrawable(0);
    }

    public void togglePlayback() {

        if (messageInfo == null) {
            return;
        }

        // A sent message is played only while its sendState is 0.
        if(messageInfo.isSend == 1 && messageInfo.sendState != 0) {
            return;
        }

        if(RoomManager.isCreator()) {
            ToastUtils.showToast(AppContext.getContext().getString(R.string.go));
            return;
        }

        sendEventOnComplete = false;

        // The manager instance is itself the MediaPlayer, so all bubbles share one player; setting
        // the listener makes the latest caller receive onCompletion.
        if(mPlayer == null)
            mPlayer = AudioRouteManager.getInstance();

        this.mPlayer.setOnCompletionListener(this);
        AudioRouteManager.getInstance().register(this);

        // The player is busy but not for this view, so that playback is stopped first; with
        // exactly two registered views, the one at index 0 has its animation reset.
        if(!playing && mPlayer.isPlaying()) {
            this.mPlayer.pause();
            this.mPlayer.stop();
            this.mPlayer.reset();

            listView = AudioRouteManager.getInstance().getRegisteredViews();
            if (listView.size() == 2) {
                resetAnimationOf(listView.get(0));
            }
        }

        if(!playing) {
            try {
                this.mPlayer.reset();
                this.mPlayer.setDataSource(this.strAudioUrl);
                this.mPlayer.prepare();
                this.mPlayer.start();
            } catch (Exception e) {
                // On failure the toast and cleanup are posted to the calling thread's looper, and
                // the return leaves playing false and the animation stopped.
                Handler handler = new Handler();
                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        ToastUtils.showToast(AppContext.getContext().getString(R.string.gp));
                        if(mPlayer != null) {
                            mPlayer.pause();
                            mPlayer.stop();
                            mPlayer.reset();
                            IMChattingView.currentAudioMessage = null;
                        }
                        TouchToHearView.resetAnimationOf(TouchToHearView.this);
                    }
                });

                return;
            }

            animationDrawable.start();

            // Requires the body to be an AudioMessageBody; its url is recorded as the current
            // audio.
            AudioRouteManager.getInstance().setCurrentAudio(this.messageInfo != null ? ((AudioMessageBody) this.messageInfo._messageBody).content.url : null);
            playing = true;

            IMChattingView.currentAudioMessage = messageInfo;
        }
        else {
            // Detaching the listener first keeps any later completion callback from reaching this
            // view.
            if(mPlayer != null) {
                mPlayer.setOnCompletionListener(null);
                mPlayer.pause();
                mPlayer.stop();
                mPlayer.reset();
                IMChattingView.currentAudioMessage = null;
            }

            AudioRouteManager.getInstance().setCurrentAudio(null);
            resetAnimation();
        }
    }

    @Override
    public void onClick(View view) {

    }

    public abstract void setMessageInfo(MessageInfo info);

    /**
     * Resets this view's animation and state, then stops and resets the shared player so a later
     * togglePlayback can set a new source.
     */
    @Override
    public void onCompletion(MediaPlayer mPlayer) {
        this.animationDrawable.stop();
        this.playing = false;
        AudioRouteManager.getInstance().setCurrentAudio(null);
        this.animationDrawable.selectDrawable(0);

        if(this.mPlayer != null) {
            this.mPlayer.stop();
            this.mPlayer.reset();
        }

        if(this.sendEventOnComplete) {
            IMChattingView.currentAudioMessage = null;

            de.greenrobot.event.EventBus.getDefault().post(new MessageInfoEvent(this.messageInfo));
        } else {
            AudioRouteManager.getInstance().onPlaybackComplete();
        }
    }

    @Override
    public void onDetachedFromWindow() {
        super.onDetachedFromWindow();

        // 停止语音播放
        if(mPlayer != null && playing && IMChattingView.currentAudioMessage == messageInfo) {
            mPlayer.setOnCompletionListener(null);
            mPlayer.pause();
            mPlayer.stop();
            mPlayer.reset();
            IMChattingView.currentAudioMessage = null;
        }

        AudioRouteManager.getInstance().setCurrentAudio(null);
        resetAnimation();
    }

    public void setLength(int audioLength) {
        if(audioLength <= 0)
            return;

        // Lengths above 60 count as 60, and padding steps at 20 and 40: 25 gives 65dp, 90 gives
        // 100dp. Lengths of 0 or less leave padding unchanged.
        audioLength = Math.min(audioLength, 60);

        int rightPadding = longRightPadding;
        if(audioLength < 20) {
            rightPadding = shortRightPadding;
        }
        else if(audioLength < 40) {
            rightPadding = mediumRightPadding;
        }

        if(bubbleView != null) {
            bubbleView.setPadding(basePadding, getPaddingTop(), rightPadding, getPaddingBottom());
        }
        else {
            setPadding(basePadding, getPaddingTop(), rightPadding, getPaddingBottom());
        }
    }
}
