package shared.app.core.services.event;

/**
 * Posted on the default EventBus to close open search pages.
 */
public class FinishPageEvent {
}
