package com.cyvozo.gift.prinolia.event;

/**
 * 直播关闭所有界面消息监听
 */
public class LiveEndCloseAllEvent {
}
