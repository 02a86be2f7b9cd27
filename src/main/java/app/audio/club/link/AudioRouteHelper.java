/*
 * Static helpers that switch the system AudioManager between normal and communication modes and
 * toggle the speakerphone. Each call fetches the manager from the application context and does
 * nothing when it is unavailable. Any exception is logged rather than rethrown.
 */
package app.audio.club.link;

import android.content.Context;
import android.media.AudioManager;

import com.quavatro.cyvozo.logger.IKLog;

import app.base.AppContext;

public class AudioRouteHelper {

    /**
     * 恢复系统的语音通道
     */
    public static void resetAudioRoute() {
        AudioManager am = (AudioManager) AppContext.getContext().getSystemService(Context.AUDIO_SERVICE);
        if (am != null) {
            try {
                am.setSpeakerphoneOn(false);
                am.setMode(AudioManager.MODE_NORMAL);
            } catch (Exception e) {
                IKLog.d(e.getMessage());
            }
        }
    }

    /**
     * 设置成通话模式
     */
    public static void setCommunicationMode(boolean openSpeaker) {
        AudioManager am = (AudioManager) AppContext.getContext().getSystemService(Context.AUDIO_SERVICE);
        if (am != null) {
            try {
                // Speaker state is set before the mode, the same order resetAudioRoute uses.
                am.setSpeakerphoneOn(openSpeaker);
                am.setMode(AudioManager.MODE_IN_COMMUNICATION);
            } catch (Exception e) {
                IKLog.d(e.getMessage());
            }
        }
    }

    /**
     * Changes only the speaker and leaves the audio mode as it is.
     */
    public static void setSpeakerphone(boolean on) {
        AudioManager am = (AudioManager) AppContext.getContext().getSystemService(Context.AUDIO_SERVICE);
        if (am != null) {
            try {
                am.setSpeakerphoneOn(on);
            } catch (Exception e) {
                IKLog.d(e.getMessage());
            }
        }
    }
}
