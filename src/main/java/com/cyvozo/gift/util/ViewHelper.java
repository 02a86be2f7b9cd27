/*
 * View helpers for generating unique view IDs on any API level, changing visibility with an
 * analytics notification, and swapping one child view for another in the same slot.
 */
package com.cyvozo.gift.util;

import android.os.Build;
import android.view.View;
import android.view.ViewGroup;

import com.growingio.android.sdk.autoburry.VdsAgent;
import com.quavatro.cyvozo.logger.IKLog;

import java.util.concurrent.atomic.AtomicInteger;

public class ViewHelper {
    private static final AtomicInteger sNextGeneratedId = new AtomicInteger(1);

    private ViewHelper() {
    }

    /**
     * Below API 17 this runs its own counter with a compare-and-set loop, so concurrent callers
     * each get a distinct value. IDs run from 1 up to 16777215 and then restart at 1.
     */
    public static int generateViewId() {
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.JELLY_BEAN_MR1) {
            int result;
            int newValue;
            do {
                result = sNextGeneratedId.get();
                newValue = result + 1;
                if (newValue > 16777215) {
                    newValue = 1;
                }
            } while (!sNextGeneratedId.compareAndSet(result, newValue));

            return result;
        } else {
            return View.generateViewId();
        }
    }

    public static void setVisibility(View view, int visibility) {
        if (view != null) {
            // Only an actual change is applied and reported to VdsAgent, so repeated calls with
            // the same value send no events.
            if (view.getVisibility() != visibility) {
                view.setVisibility(visibility);
                VdsAgent.onSetViewVisibility((View) view, visibility);
            }

        }
    }

    //如果一个视图父容器和所有的属性位置都不变的，就调用一句话
    public static void changeView(View oldChild, View newChild) {
        // oldChild must already be in a ViewGroup. Its index and layout params are reused so
        // newChild takes the same position and size.
        ViewGroup parent = (ViewGroup) oldChild.getParent();
        int position = parent.indexOfChild(oldChild);
        try {
            parent.removeView(oldChild);
        } catch (Exception e) {
            IKLog.d(e.getMessage());
        }
        // Runs even if removal threw, after the error is logged.
        parent.addView(newChild, position, oldChild.getLayoutParams()); //添加视图
    }
}
