package lib.gift.module.wall.event;

/**
 * Asks the gift wall to re-fetch the balance.
 */
public class BalanceRefreshEvent {
}
