/*
 * Cocos2d-x view that drives spine animations by posting events to SpineEventManager on the GL
 * thread. runAnim resumes rendering and then posts event 1 with the path and list. clearAnim posts
 * event 3 and pauses rendering 200 ms later. animComplete pauses at once and passes the file path
 * to completeListener through mViewGroup.post.
 */
package com.cyvozo.gift.spine.spine;

import android.content.Context;
import android.widget.FrameLayout;

import com.quavatro.cyvozo.logger.IKLog;

import java.util.List;

import org.cocos2dx.lib.Cocos2dxView;
import org.cocos2dx.lib.SpineEventManager;
import org.cocos2dx.lib.SpineHeadEntity;

public class SpineView  extends Cocos2dxView {

    public SpineView(Context context, FrameLayout contentLayout, int resolutionMode) {
        super(context, contentLayout, resolutionMode);
    }

    public void changeContentHeight(int height) {
        changeHeight(height);
    }

    public void exitView() {
        doExitView();
    }

    public void runAnim(String pathName, List<SpineHeadEntity> list) {
        runOnGLThread(new Runnable() {
            @Override
            public void run() {
                resume();//重新开启，开启纹理渲染
                // Resume and the event are queued in the same GL task, so rendering is running
                // when the event is handled.
                SpineEventManager.ins().postEvent(1, pathName, list);
            }
        });
    }

    public void clearAnim() {
        runOnGLThread(new Runnable() {
            @Override
            public void run() {
                SpineEventManager.ins().postEvent(3);
            }
        });
        // Without mViewGroup the clear event is still sent, but the delayed pause is skipped and
        // rendering keeps running.
        if (mViewGroup == null) {
            return;
        }
        // 延迟200ms后在GL线程暂停渲染
        mViewGroup.postDelayed(new Runnable() {
            @Override
            public void run() {
                // The delay is timed through mViewGroup, but the pause is sent back to the GL
                // thread.
                runOnGLThread(new Runnable() {
                    @Override
                    public void run() {
                        pause();//暂停，关闭纹理渲染
                    }
                });
            }
        }, 200);
    }

    @Override
    public void animComplete(String filepathName) {
        pause();//暂停，关闭纹理渲染
        // Rendering stops even when mViewGroup is missing; only the listener notification is
        // skipped.
        if (mViewGroup == null) {
            return;
        }
        mViewGroup.post(new Runnable() {
            @Override
            public void run() {
                // The listener is read when the posted task runs, so one set after completion but
                // before that point still gets the call.
                if (completeListener == null) {
                    return;
                }
                completeListener.onComplete(filepathName);
            }
        });
    }

    //log回调
    @Override
    public void log(String logString) {
        if (mViewGroup == null) {
            return;
        }
        mViewGroup.post(new Runnable() {
            @Override
            public void run() {
                IKLog.d("cocoslog from C++  %s", logString);
            }
        });
    }

    /**
     * Null until setCompleteListener is called; completions before that reach no one.
     */
    private OnAnimCompleteListener completeListener;

    public void setCompleteListener(OnAnimCompleteListener completeListener) {
        this.completeListener = completeListener;
    }

    public interface OnAnimCompleteListener {
        void onComplete(String filepathName);
    }





}
