/*
 * A vertical, centred pair of text lines built in code. The upper line shows recorded against
 * maximum seconds, and the lower line shows the cancel hint. Callers attach it with show, feed
 * updateDuration and setIsCanceling while recording, and remove it with dismiss.
 */
package com.quavatro.cyvozo.business.imchat.ui.view.voice;

import android.content.Context;
import android.view.Gravity;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.ixvivo.starstar.R;

/**
 * 录音提示层：录音时盖在聊天页底部，显示已录秒数和最长时长，以及上滑取消/松开取消的提示
 */
public class VoiceGuideLayer extends LinearLayout {

    private final TextView durationView;
    private final TextView tipView;
    private long maxVoiceLength;

    public VoiceGuideLayer(Context context) {
        super(context);
        setOrientation(VERTICAL);
        setGravity(Gravity.CENTER);
        durationView = new TextView(context);
        tipView = new TextView(context);
        addView(durationView);
        addView(tipView);
        // Starts in the not-cancelling state, showing the slide-up hint.
        setIsCanceling(false);
    }

    /**
     * Adds the layer to parent once; showing it again while it is attached changes nothing.
     */
    public void show(ViewGroup parent, ViewGroup.LayoutParams params) {
        if (getParent() == null) {
            parent.addView(this, params);
        }
    }

    public void dismiss() {
        // When the layer is not attached, dismiss does nothing, so calling it twice does no harm.
        if (getParent() instanceof ViewGroup) {
            ((ViewGroup) getParent()).removeView(this);
        }
    }

    /**
     * @param maxVoiceLength 最长录音时长，毫秒
     */
    public void setMaxVoiceLength(long maxVoiceLength) {
        this.maxVoiceLength = maxVoiceLength;
    }

    /**
     * @param seconds 已录秒数，和最长秒数一起显示，例如 16"/60"
     */
    public void updateDuration(int seconds) {
        // maxVoiceLength is in milliseconds, and integer division drops the remainder: 60500 ms
        // shows as 60. Before setMaxVoiceLength is called, the maximum reads 0.
        durationView.setText(seconds + "\"/" + maxVoiceLength / 1000L + "\"");
    }

    public void setIsCanceling(boolean canceling) {
        tipView.setText(canceling ? R.string.voice_release_to_cancel : R.string.voice_slide_up_to_cancel);
    }
}
