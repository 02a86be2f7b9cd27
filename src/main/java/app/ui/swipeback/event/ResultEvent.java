/*
 * Result event: the base resultCode is fixed at -1, and the value travels in code.
 */
package app.ui.swipeback.event;

/**
 * Activity回传CallBack
 */
public class ResultEvent extends ActivityEventListener.BaseEvent{

    public int code = -1;

    public ResultEvent(int code) {
        super(-1, null);
        this.code = code;
    }
}
