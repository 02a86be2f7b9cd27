/*
 * Contracts for emoji rendering: a strategy maps a uid to a screen rect, and a view takes render
 * notifications and calls back when it is ready for the next emoji.
 */
package com.quavatro.cyvozo.render;

import android.graphics.Rect;
import android.view.View;

/**
 * 处理策略及数据流
 */
public interface IEmojiRender {

    interface RenderStrategy {
        /**
         * 某个控制点的屏幕像素坐标(相对位置)
         *
         * @param uid 某个控制点, 例如uid
         * @return 矩形
         */
        Rect getRenderRect(int uid);


        /**
         * Rect spans the view's window position plus its size, e.g. a 100x50 view at (20,40) gives
         * Rect(20,40,120,90).
         */
        default Rect getViewRect(View view) {
            int[] xy = new int[2];
            view.getLocationInWindow(xy);
            return new Rect(xy[0], xy[1],
                    xy[0] + view.getWidth(),
                    xy[1] + view.getHeight());
        }
    }

    /**
     * rendering in the view
     */
    interface RenderView {
        void subscribe(RenderView.CallBack callBack);
        void notifyRender(int until);
        void renderEmoji(Rect which, EmojiEntity emoji);


        interface CallBack {
            void onRequest(int until);
            /**
             * Returns a callback that ignores every request.
             */
            static CallBack empty() { return until -> {}; }
        }
    }


}
