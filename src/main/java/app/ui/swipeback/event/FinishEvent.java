/*
 * Finish request; finishActivity selects the result-returning finish path.
 */
package app.ui.swipeback.event;

import android.content.Intent;

public class FinishEvent extends ActivityEventListener.BaseEvent {


    public boolean finishActivity;

    /**
     * Defaults to finishActivity true with no Intent data.
     */
    public FinishEvent(int resultCode) {
        this(resultCode, true, null);
    }

    public FinishEvent(int resultCode, boolean finishActivity, Intent data) {
        super(resultCode, data);
        this.finishActivity = finishActivity;
    }
}
