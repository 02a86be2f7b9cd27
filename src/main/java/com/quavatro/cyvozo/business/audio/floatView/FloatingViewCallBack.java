/*
 * Single-method callback that receives an Activity; FloatingView uses it to start its entry
 * animation.
 */
package com.quavatro.cyvozo.business.audio.floatView;

import android.app.Activity;

/**
 * Activity生命周期回调
 */
public interface FloatingViewCallBack {
    void onAttachActivityCallBack(Activity activity);


}
