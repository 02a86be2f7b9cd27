/*
 * Callback contract for activity-level UI requests (finish, result, loading flag, message and
 * start), each carrying an event derived from BaseEvent.
 */
package app.ui.swipeback.event;

import android.content.Intent;

public interface ActivityEventListener {


    /**
     * Finish当前
     */
    void onFinishWithResult(FinishEvent event);

    /**
     * Result
     */
    void onResultCode(ResultEvent event);

    /**
     * 显示Loading
     */
    void onFlagChanged(FlagEvent event);

    /**
     * Toast Message
     */
    void onMessage(MessageEvent event);

    /**
     * Finish 当前界面
     */
    void onFinish(FinishEvent event);

    /**
     * Start事件
     */
    void onStart2(StartEvent event);

    /**
     * Common payload: a result code, -1 until the constructor sets it, and optional Intent data.
     */
    class BaseEvent {

        public int resultCode = -1;

        public Intent data;

        public BaseEvent(int resultCode, Intent data) {
            this.resultCode = resultCode;
            this.data = data;
        }
    }

}
