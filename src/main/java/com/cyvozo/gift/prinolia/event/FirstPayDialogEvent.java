package com.cyvozo.gift.prinolia.event;

/**
 * 首充礼物支付完成后显示俩按钮消息监听
 */
public class FirstPayDialogEvent {
}
