/*
 * Start request naming a target class, Intent data and a request code, with the base resultCode
 * fixed at 0.
 */
package app.ui.swipeback.event;

import android.content.Intent;

public class StartEvent extends ActivityEventListener.BaseEvent {

    public int requestCode;

    public Class targetClass;

    public StartEvent(Class targetClass, Intent data, int requestCode) {
        super(0, data);
        this.targetClass = targetClass;
        this.requestCode = requestCode;
    }
}
