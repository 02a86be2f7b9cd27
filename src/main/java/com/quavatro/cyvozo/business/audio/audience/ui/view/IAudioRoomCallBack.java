/*
 * Listener with one method, onAnimEnd, that takes and returns nothing.
 */
package com.quavatro.cyvozo.business.audio.audience.ui.view;

public interface IAudioRoomCallBack {
    void onAnimEnd();
}
