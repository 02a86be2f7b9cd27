/*
 * Sets Android audio routing through the application context's AudioManager for linked-mic calls.
 * The send setup switches to MODE_IN_COMMUNICATION, and the end routine turns the speaker off and
 * returns to MODE_NORMAL. Any exception from these calls is logged and swallowed.
 */
package com.quavatro.cyvozo.business.audio.club;

import android.content.Context;
import android.media.AudioManager;

import com.quavatro.cyvozo.base.utils.GlobalContext;
import com.quavatro.cyvozo.logger.IKLog;

public class AudioLinkMicUtil {
    //  设置音频输出
    public static void setAudioManagerForLinkSend(boolean to) {
        // getSystemService may return null, so each method does nothing in that case.
        AudioManager audioManager = (AudioManager) GlobalContext.getAppContext().getSystemService(Context.AUDIO_SERVICE);
        if (audioManager != null) {
            try {
                audioManager.setSpeakerphoneOn(to);
                // The mode is set after the speakerphone, and setSpeakerphoneOn alone does not
                // change it.
                audioManager.setMode(AudioManager.MODE_IN_COMMUNICATION);
            } catch (Exception e) {
                IKLog.d(e.getMessage());
            }
        }
    }

    //  设置是否使用扬声器
    public static void setSpeakerphoneOn(boolean to) {
        AudioManager audioManager = (AudioManager) GlobalContext.getAppContext().getSystemService(Context.AUDIO_SERVICE);
        if (audioManager != null) {
            try {
                audioManager.setSpeakerphoneOn(to);
            } catch (Exception e) {
                IKLog.d(e.getMessage());
            }
        }
    }

    //  关闭扬声器并恢复普通模式
    public static void setAudioManagerForEndSend() {
        AudioManager audioManager = (AudioManager) GlobalContext.getAppContext().getSystemService(Context.AUDIO_SERVICE);
        if (audioManager != null) {
            try {
                audioManager.setSpeakerphoneOn(false);
                // Reverses the MODE_IN_COMMUNICATION set by setAudioManagerForLinkSend.
                audioManager.setMode(AudioManager.MODE_NORMAL);
            } catch (Exception e) {
                IKLog.d(e.getMessage());
            }
        }
    }
}
