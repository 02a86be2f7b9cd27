// Stand-in for the media SDK's (meelivevideo) event callback: events are plain ints.
package com.quavatro.meelivevideo;

public class VideoEvent {

    public interface EventListener {
        void onVideoEvent(int event);
    }
}
