package com.cyvozo.gift.prinolia.event;

/**
 * 直播间礼物刷新
 */
public class RoomGiftRefreshEvent {
}
