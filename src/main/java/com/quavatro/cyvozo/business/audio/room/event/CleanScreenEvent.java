/*
 * Carries one flag that says whether the screen is being cleared or restored.
 */
package com.quavatro.cyvozo.business.audio.room.event;

public class CleanScreenEvent {
    public boolean isCleanScreen;

    /**
     * 清屏事件
     *
     * @param isCleanScreen true：清屏  false：取消清屏
     */
    public CleanScreenEvent(boolean isCleanScreen) {
        this.isCleanScreen = isCleanScreen;
    }
}
