package lib.gift.module.wall.event;

/**
 * Posted after the balance was updated elsewhere; the gift wall re-fetches it.
 */
public class BalanceUpdatedEvent {
}
