package lib.gift.module.wall.event;

/**
 * Posted when a gift send fails for lack of balance; the gift wall shows its charge prompt.
 */
public class BalanceNotEnoughEvent {
}
