/*
 * Message event that carries text and no Intent data.
 */
package app.ui.swipeback.event;

import android.app.Activity;

public class MessageEvent extends ActivityEventListener.BaseEvent {

    public String message;

    /**
     * Without a code, the result code is Activity.RESULT_CANCELED.
     */
    public MessageEvent(String message) {
        this(Activity.RESULT_CANCELED, message);
    }

    public MessageEvent(int resultCode, String message) {
        super(resultCode, null);
        this.message = message;
    }
}
