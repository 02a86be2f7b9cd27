package app.core.biz.shared.events;

/**
 * Posted for a room signal message (public message type 40); it carries no data.
 */
public class SignalEvent {
}
