package com.pelvonia.amino.video;

import android.app.Activity;

import androidx.lifecycle.MutableLiveData;

import com.meicam.sdk.NvsLiveWindow;

/**
 * Turns a voice recording into the MP3 that a post or comment carries, on the video editing
 * engine behind the given live window. The engine isn't part of this build (stubs/sdk holds only
 * its window), so no compile can run: each request reports a null result, and the callers then
 * keep the raw recording.
 */
public class VideoEditorHelper {

    /** The compiled file and its length in seconds; null when compiling could not be done. */
    public static class VideoCompileParam {
        public String outputSource;
        public long duration;
    }

    public final MutableLiveData<VideoCompileParam> compileResult = new MutableLiveData<>();

    private final Activity activity;

    public VideoEditorHelper(Activity activity) {
        this.activity = activity;
    }

    public void audioComplieToMP3(NvsLiveWindow liveWindow, String sourcePath) {
        if (activity.isFinishing()) {
            return;
        }
        compileResult.setValue(null);
    }

    public void onStop() {
    }

    public void onDestroy() {
    }
}
