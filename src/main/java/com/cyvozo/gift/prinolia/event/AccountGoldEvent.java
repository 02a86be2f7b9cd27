package com.cyvozo.gift.prinolia.event;

/**
 * 刷新余额消息监听
 */
public class AccountGoldEvent {
}
