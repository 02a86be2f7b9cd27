/*
 * Lazily created singleton that builds one FloatingView when FloatingViewManager has none and
 * registers it with the manager. It then refreshes the widget's data and clears the manager's
 * show-animation flag.
 */
package com.quavatro.cyvozo.business.audio.floatView;

import android.content.Context;

import com.pelvonia.amino.base.utils.log.Logger;

import java.lang.ref.WeakReference;

/**
 * create or attach FloatingView
 */

public class FloatingViewCreator {

    private static volatile FloatingViewCreator mInstance;
    private WeakReference<FloatingView> mFloatingViewRef;

    private FloatingViewCreator() {}

    /**
     * Double-checked locking; the volatile field makes the fully built instance visible to other
     * threads.
     */
    public static FloatingViewCreator get() {
        if (mInstance == null) {
            synchronized (FloatingViewCreator.class) {
                if (mInstance == null) {
                    mInstance = new FloatingViewCreator();
                }
            }
        }
        return mInstance;
    }

    public void setFloatingView(Context context){
        if (FloatingViewManager.get().getView() == null) {
            FloatingView floatingView = new FloatingView(context);
            mFloatingViewRef = new WeakReference<>(floatingView);
            FloatingViewManager.get().setFloatingView(floatingView);
            Logger.d("FloatingView","FloatingView is created！");
        }

        // The weak reference is cleared if the view has been collected, and then data and the
        // animation flag are left unchanged.
        if (mFloatingViewRef.get() == null) return;

        mFloatingViewRef.get().setData();
        FloatingViewManager.get().setShowFloatingViewAnim(false);

    }

}
