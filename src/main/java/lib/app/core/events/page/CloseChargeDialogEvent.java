package lib.app.core.events.page;

/**
 * An event with no data; an open charge-card dialog closes when it is posted.
 */
public class CloseChargeDialogEvent {
}
