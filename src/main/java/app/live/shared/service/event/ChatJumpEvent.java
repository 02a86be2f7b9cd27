package app.live.shared.service.event;

/**
 * Posted when the user leaves the room page for a chat.
 */
public class ChatJumpEvent {
}
