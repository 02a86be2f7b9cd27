/*
 * Holds one process-wide, mutable chat item scale factor and turns it into a pixel width measured
 * from the shorter screen side.
 */
package com.quavatro.cyvozo;

import com.quavatro.cyvozo.base.utils.GlobalContext;

public class ChatScaler {

    //调整聊天宽度比例
    public static final float COMMON_PERCENT = 0.77f;

    private static float mChatScaleFactor = COMMON_PERCENT;

    public static int getRealWidth() {

        // The shorter side is used so the width is the same in either orientation, e.g. 1080x2340
        // at 0.77 gives (int) 831.6 = 831.
        return (int) ((GlobalContext.getDisplayMetrics().widthPixels > GlobalContext.getDisplayMetrics().heightPixels ?
                GlobalContext.getDisplayMetrics().heightPixels : GlobalContext.getDisplayMetrics().widthPixels) * getChatItemScale());
    }

    public static float getChatItemScale() {
        return mChatScaleFactor;
    }

    public static void setChatItemScaleFactor(float value) {
        mChatScaleFactor = value;
    }
}
