package model.empty;

/**
 * Posted on the EventBus right after GiftPlaceholderG when a WeChat payment succeeds.
 */
public class GiftPlaceholderC {
}
