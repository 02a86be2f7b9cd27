package com.gift.module.spine.player;

import android.content.Context;
import android.widget.FrameLayout;

import com.cyvozo.gift.spine.spine.SpineView;

import java.util.List;

import org.cocos2dx.lib.SpineHeadEntity;

/**
 * Runs the spine renderer in a container: plays one effect file with its head images, tells the
 * listener when it completes, pauses and releases it.
 */
public class SpineController {

    /** Resolution mode handed to the renderer. */
    public static final int RESOLUTION_MODE = 0;

    public final SpineView spineView;

    public SpineController(Context context, FrameLayout container, int screenHeight) {
        spineView = new SpineView(context, container, RESOLUTION_MODE);
        spineView.changeContentHeight(screenHeight);
    }

    public void setScreenHeight(int screenHeight) {
        spineView.changeContentHeight(screenHeight);
    }

    public void setCompleteListener(final CompleteListener listener) {
        spineView.setCompleteListener(listener == null ? null : new SpineView.OnAnimCompleteListener() {
            @Override
            public void onComplete(String filepathName) {
                listener.onComplete(filepathName);
            }
        });
    }

    public void playEffect(String filePath, List<SpineHeadEntity> heads) {
        spineView.runAnim(filePath, heads);
    }

    public void pause() {
        spineView.clearAnim();
    }

    public void release() {
        spineView.exitView();
    }

    public interface CompleteListener {
        void onComplete(String path);
    }
}
