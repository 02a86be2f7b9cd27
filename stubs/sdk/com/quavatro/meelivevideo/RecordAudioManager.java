// Stand-in for the media SDK's (meelivevideo) voice recorder: records through the platform
// MediaRecorder into the given folder (AAC in an MP4 file); voice effects are not applied.
package com.quavatro.meelivevideo;

import android.media.MediaRecorder;

import java.io.File;

public class RecordAudioManager {
    private MediaRecorder recorder;
    private boolean open;
    private int voiceEnvironment;

    public void openAudioRecorder() {
        open = true;
    }

    public void setVoiceEnvironment(int code, String params) {
        voiceEnvironment = code;
    }

    /** Starts recording into dir; maxSeconds ends the recording. Returns false when it can't start. */
    public boolean startAudioRecorder(String dir, int maxSeconds) {
        if (!open || dir == null) {
            return false;
        }
        try {
            new File(dir).mkdirs();
            recorder = new MediaRecorder();
            recorder.setAudioSource(MediaRecorder.AudioSource.MIC);
            recorder.setOutputFormat(MediaRecorder.OutputFormat.MPEG_4);
            recorder.setAudioEncoder(MediaRecorder.AudioEncoder.AAC);
            recorder.setMaxDuration(maxSeconds * 1000);
            recorder.setOutputFile(new File(dir, "record.m4a").getAbsolutePath());
            recorder.prepare();
            recorder.start();
            return true;
        } catch (Exception e) {
            stopAudioRecorder();
            return false;
        }
    }

    public void stopAudioRecorder() {
        if (recorder != null) {
            try {
                recorder.stop();
            } catch (Exception ignored) {
                // nothing was recorded
            }
            recorder.release();
            recorder = null;
        }
    }

    public void closeAudioRecorder() {
        stopAudioRecorder();
        open = false;
    }
}
