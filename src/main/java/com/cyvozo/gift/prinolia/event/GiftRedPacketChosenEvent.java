package com.cyvozo.gift.prinolia.event;

/**
 * 红包礼物被选中消息监听
 */
public class GiftRedPacketChosenEvent {
}
