/*
 * Callbacks for the start, finish with file name and time, and cancel of a voice recording.
 */
package com.quavatro.cyvozo.business.imchat.ui.view.voice;

public interface MessageVoiceListener {
    void onStartRecord();

    void onFinishRecord(String fileName, int recordTime);

    void onCancelRecord(MessageVoiceButton recordingButton);
}
