package module.main.core.business.chat.album;

/**
 * Posted on the EventBus when a private album photo in the chat was paid for or is no longer
 * cached, so the chat redraws its messages.
 */
public class PrivateAlbumRefreshChatEvent {
}
