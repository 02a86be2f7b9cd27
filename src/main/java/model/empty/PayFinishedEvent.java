package model.empty;

/**
 * Posted on the EventBus right after PaySuccessEvent when an Alipay payment succeeds.
 */
public class PayFinishedEvent {
}
