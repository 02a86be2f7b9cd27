/*
 * Holds one process-wide scale factor for chat items, 0.66 by default, and derives item width from
 * the screen's shorter side. For a 1080 by 2340 screen, 1080 times 0.66 gives 712.8, cut to 712;
 * at 0.78 it gives 842.
 */
package com.quavatro.cyvozo.business.audio.room.chat;

import com.quavatro.cyvozo.base.utils.GlobalContext;

public class ChatScalar {
    public static final float CHAT_SCALE_078 = 0.78f;
    public static final float CHAT_SCALE_066 = 0.66f;

    private static float mChatScaleFactor = CHAT_SCALE_066;


    public static int getRealWidth() {
        int width = (GlobalContext.getDisplayMetrics().widthPixels > GlobalContext.getDisplayMetrics().heightPixels)
                ? GlobalContext.getDisplayMetrics().heightPixels
                : GlobalContext.getDisplayMetrics().widthPixels;
        return (int) (width * getChatItemScale());
    }

    public static float getChatItemScale() {
        return mChatScaleFactor;
    }

    public static void setChatItemScaleFactor(float scale) {
        mChatScaleFactor = scale;
    }
}
