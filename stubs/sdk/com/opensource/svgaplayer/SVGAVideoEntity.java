// Stand-in for SVGAPlayer (not served): a decoded animation: its size, frame rate and frame count (this stand-in decodes none itself).
package com.opensource.svgaplayer;

import com.opensource.svgaplayer.utils.SVGARect;

public class SVGAVideoEntity {
    private final SVGARect videoSize;
    private final int FPS;
    private final int frames;

    public SVGAVideoEntity(SVGARect videoSize, int FPS, int frames) {
        this.videoSize = videoSize;
        this.FPS = FPS;
        this.frames = frames;
    }

    public SVGARect getVideoSize() {
        return videoSize;
    }

    public int getFPS() {
        return FPS;
    }

    public int getFrames() {
        return frames;
    }
}
