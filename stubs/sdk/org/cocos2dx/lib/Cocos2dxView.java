// Stand-in for the Cocos2d-x / Spine renderer (native, not served): a plain View in place of the GL surface. It adds itself to the given
// layout; "GL thread" work runs on the main thread; nothing is drawn and no animation ever completes by itself.
package org.cocos2dx.lib;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

public class Cocos2dxView extends View {
    protected FrameLayout mViewGroup;
    private boolean paused;

    public Cocos2dxView(Context context, FrameLayout contentLayout, int resolutionMode) {
        super(context);
        mViewGroup = contentLayout;
        if (contentLayout != null) {
            contentLayout.addView(this, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        }
    }

    public void runOnGLThread(Runnable runnable) {
        post(runnable);
    }

    public void resume() {
        paused = false;
    }

    public void pause() {
        paused = true;
    }

    public void changeHeight(int height) {
        ViewGroup.LayoutParams params = getLayoutParams();
        if (params == null) return;
        params.height = height;
        setLayoutParams(params);
    }

    public void doExitView() {
        if (getParent() instanceof ViewGroup) ((ViewGroup) getParent()).removeView(this);
    }

    /** Called by the renderer when an animation ends. */
    public void animComplete(String filepathName) {
    }

    /** Called by the renderer with its log lines. */
    public void log(String logString) {
    }
}
