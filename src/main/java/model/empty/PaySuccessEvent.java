package model.empty;

/**
 * Posted on the EventBus when an Alipay payment succeeds.
 */
public class PaySuccessEvent {
}
