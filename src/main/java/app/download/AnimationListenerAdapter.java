/*
 * Empty implementations of the SVGA playback callbacks, so subclasses override only the events
 * they need.
 */
package app.download;

import com.opensource.svgaplayer.SVGACallback;

public abstract class AnimationListenerAdapter implements SVGACallback {
    @Override
    public void onRepeat() {
    }

    @Override
    public void onPause() {
    }

    @Override
    public void onStep(int currentFrame, double percentage) {
    }

    @Override
    public void onFinished() {
    }
}
