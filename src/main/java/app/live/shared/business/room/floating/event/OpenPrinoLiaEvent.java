package app.live.shared.business.room.floating.event;

/**
 * Asks the room page to open its gift panel.
 */
public class OpenPrinoLiaEvent {
}
