package lib.gift.module.wall.event;

/**
 * Closes the gift wall.
 */
public class GiftWallHideEvent {
}
