/*
 * Loading-flag event with no Intent data; enabled says whether to show loading.
 */
package app.ui.swipeback.event;

public class FlagEvent extends ActivityEventListener.BaseEvent {

    public boolean enabled;

    public FlagEvent(int resultCode, boolean enabled) {
        super(resultCode, null);
        this.enabled = enabled;
    }
}
