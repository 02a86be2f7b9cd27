/*
 * Plays SVGA animations on one SVGAImageView. The constructor sets the view to a single loop.
 * loadSvga parses the asset asynchronously and starts playback when parsing completes. release
 * stops, clears and drops the view, after which loadSvga, stopPlayback and a late parse result do
 * nothing.
 */
package app.live.svga;

import android.util.Log;

import androidx.annotation.NonNull;

import com.opensource.svgaplayer.SVGAImageView;
import com.opensource.svgaplayer.SVGAParser;
import com.opensource.svgaplayer.SVGAVideoEntity;

/**
 * SVGA 动效控制器
 * 职责：解析 SVGA 素材、播放、停止、释放
 */
public class SvgaController {

    public SVGAImageView svgaView;

    public SvgaController(@NonNull SVGAImageView svgaView) {
        this.svgaView = svgaView;
        setupLoops();
    }

    public final void setupLoops() {
        // One loop, so each loaded animation plays once and stops.
        svgaView.setLoops(1);
    }

    /**
     * 解析 SVGA 素材并播放
     */
    public void loadSvga(String url) {
        if (svgaView == null) {
            return;
        }

        SVGAParser parser = new SVGAParser(svgaView.getContext());
        parser.parse(url, new SVGAParser.ParseCompletion() {
            @Override
            public void onComplete(SVGAVideoEntity videoItem) {
                // Rechecked because release may run while parsing is still in progress.
                if (svgaView != null) {
                    svgaView.setVideoItem(videoItem);
                    svgaView.startAnimation();
                }
            }

            @Override
            public void onError() {
                // A parse failure is only logged, and the view keeps whatever it showed before.
                String msg = "parse assets file failed, name = " + url;
                Log.e("SvgaController", msg);
            }
        });
    }

    /**
     * 释放动效资源
     */
    public void release() {
        // Playback stops before the view is cleared and the reference dropped.
        stopPlayback();
        svgaView.clear();
        svgaView = null;
    }

    /**
     * 停止动画播放
     */
    public void stopPlayback() {
        if (svgaView == null) {
            return;
        }
        svgaView.stopAnimation(true);
    }
}
