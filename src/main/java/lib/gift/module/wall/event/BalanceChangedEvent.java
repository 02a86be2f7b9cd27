package lib.gift.module.wall.event;

/**
 * Posted when the account balance has changed; the gift wall re-fetches the balance.
 */
public class BalanceChangedEvent {
}
