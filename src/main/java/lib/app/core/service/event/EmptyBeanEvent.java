package lib.app.core.service.event;

/**
 * An event with no data; the room's crowd dialog closes when it is posted.
 */
public class EmptyBeanEvent {
}
