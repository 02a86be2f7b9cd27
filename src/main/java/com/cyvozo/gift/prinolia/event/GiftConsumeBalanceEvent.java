package com.cyvozo.gift.prinolia.event;

/**
 * 余额不足消息监听
 */
public class GiftConsumeBalanceEvent {
}
