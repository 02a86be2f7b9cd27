package app.live.shared.business.audio.link.event;

/**
 * Asks the room page to close its share/edit panel.
 */
public class CloseShareEditEvent {
}
