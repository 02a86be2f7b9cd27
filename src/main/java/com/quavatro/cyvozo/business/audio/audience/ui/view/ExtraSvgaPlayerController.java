/*
 * Plays an SVGA animation from an asset file once in the wrapped SVGAImageView. The constructor
 * sets a single loop, and playWithAssets parses the file asynchronously and starts playback when
 * parsing completes. release stops and frees the view and drops it, so every later call returns
 * early.
 */
package com.quavatro.cyvozo.business.audio.audience.ui.view;

import android.util.Log;

import com.opensource.svgaplayer.SVGAImageView;
import com.opensource.svgaplayer.SVGAParser;
import com.opensource.svgaplayer.SVGAVideoEntity;

public class ExtraSvgaPlayerController {

    private SVGAImageView mSvgaImageView;

    public ExtraSvgaPlayerController(SVGAImageView svgaImageView) {
        mSvgaImageView = svgaImageView;
        init();
    }

    private void init() {
        // The constructor needs a non-null view, since this line uses it before any null check.
        mSvgaImageView.setLoops(1);
    }


    public void playWithAssets(String assetsFileName) {
        if (mSvgaImageView == null) {
            return;
        }

        SVGAParser svgaParser = new SVGAParser(mSvgaImageView.getContext());
        svgaParser.parse(assetsFileName, new SVGAParser.ParseCompletion() {
            @Override
            public void onComplete(SVGAVideoEntity videoItem) {
                // Rechecked because release may clear the view while parsing is still running.
                if (mSvgaImageView != null) {
                    mSvgaImageView.setVideoItem(videoItem);
                    mSvgaImageView.startAnimation();
                }
            }

            @Override
            public void onError() {
                Log.e("SvgaPlayerController", "parse assets file failed, name = " + assetsFileName);
            }
        });
    }

    public void stopAnimation() {
        if (mSvgaImageView == null) {
            return;
        }
        mSvgaImageView.stopAnimation(true);
    }

    public void release() {
        stopAnimation();
        if (mSvgaImageView != null) {
            mSvgaImageView.release();
        }
        mSvgaImageView = null;
    }
}
