package app.live.shared.business.room.floating.event;

/**
 * Posted when the room's side panel is slid open (true) or closed (false).
 */
public class SlideEvent {
    public final boolean opened;

    public SlideEvent(boolean opened) {
        this.opened = opened;
    }
}
