package model.empty;

/**
 * Posted on the EventBus when a WeChat payment succeeds; an open first-charge dialog closes on it.
 */
public class GiftPlaceholderG {
}
