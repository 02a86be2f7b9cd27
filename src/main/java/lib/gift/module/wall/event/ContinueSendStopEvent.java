package lib.gift.module.wall.event;

/**
 * Stops the gift wall's continue-send countdown.
 */
public class ContinueSendStopEvent {
}
