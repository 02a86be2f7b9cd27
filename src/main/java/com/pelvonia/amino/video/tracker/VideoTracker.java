/*
 * Measures how long a video takes from start until the report call for the same URL, and sends
 * that delay as a TrackStarDelayVideo event. start records the URL, thread id and clock time. The
 * send call then resets them, so each start produces at most one event.
 */
package com.pelvonia.amino.video.tracker;

import android.text.TextUtils;

import com.pelvonia.amino.util.track.Trackers;
import com.pelvonia.amino.util.track.codegen.TrackStarDelayVideo;

public class VideoTracker {

    private String mUrl;
    private int mThreadId = 0;

    private long mStartTime = 0;

    public void start(String url, int threadId) {
        mUrl = url;
        mThreadId = threadId;
        mStartTime = System.currentTimeMillis();
    }

    public void sendTrackStarDelayVideo(String url) {
        if(TextUtils.isEmpty(url)){
            return ;
        }

        // A different URL, or a second call after the reset (stored URL null), sends nothing.
        if(!TextUtils.equals(mUrl, url)) {
            return;
        }
        long delay = System.currentTimeMillis() - mStartTime;

        TrackStarDelayVideo trackStarDelayVideo = new TrackStarDelayVideo();
        trackStarDelayVideo.delay_ms = Long.toString(delay);
        trackStarDelayVideo.thread_id = Integer.toString(mThreadId);
        trackStarDelayVideo.url = mUrl;
        Trackers.sendTrackData(trackStarDelayVideo);

        mUrl = null;
        mThreadId = 0;
        mStartTime = 0;

    }


}
