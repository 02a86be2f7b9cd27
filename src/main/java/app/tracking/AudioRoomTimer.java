/*
 * Keeps one shared start mark, in elapsed-realtime milliseconds, for audio rooms. Once
 * registerCallbacks has hooked the application, each created activity matching AUDIO_ROOM_CLASSES
 * sets startTime from its intent's "start_time" extra. If the extra is absent, startTime falls
 * back to the moment of creation. markStart can reset the mark by hand at any time.
 */
package app.tracking;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;
import android.os.SystemClock;

import com.quavatro.cyvozo.business.audio.audience.ui.AudioRoomActivity;

import app.functional.Iterables;
import app.core.lifecycle.ActivityLifecycleAdapter;

import java.util.Arrays;
import java.util.List;

public class AudioRoomTimer {
    /**
     * Matching uses isInstance, so subclasses of a listed activity also set the start time; other
     * activities leave startTime unchanged.
     */
    public static final List<Class> AUDIO_ROOM_CLASSES = Arrays.asList(new Class[]{AudioRoomActivity.class});
    public static final AudioRoomTimer INSTANCE = new AudioRoomTimer();
    public long startTime;

    public static AudioRoomTimer getInstance() {
        return INSTANCE;
    }

    public void registerCallbacks(Application application) {
        application.registerActivityLifecycleCallbacks(new ActivityLifecycleAdapter() {
            @Override
            public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
                super.onActivityCreated(activity, savedInstanceState);
                if (Iterables.any(AUDIO_ROOM_CLASSES, c -> c.isInstance(activity))) {
                    // The fallback comes from the same clock as now(), so a caller supplying
                    // "start_time" must use elapsedRealtime values too.
                    AudioRoomTimer.this.startTime = activity.getIntent().getLongExtra("start_time", now());
                }
            }
        });
    }

    public void markStart() {
        startTime = now();
    }

    /**
     * elapsedRealtime counts from boot and keeps running through deep sleep, so marks are
     * comparable only with other values from this clock, not with wall-clock milliseconds.
     */
    public static long now() {
        return SystemClock.elapsedRealtime();
    }
}
