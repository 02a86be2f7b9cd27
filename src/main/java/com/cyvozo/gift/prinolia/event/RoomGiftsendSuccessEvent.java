package com.cyvozo.gift.prinolia.event;

/**
 * 礼物送出成功消息监听
 */
public class RoomGiftsendSuccessEvent {
}
