package com.cyvozo.gift.prinolia.delegate.model;

/**
 * 礼物连送的类型
 */

public class GiftSendType {

    /**
     * 连送类型判断
     * 0:非连送，1：连送首次发送，2：连送更多送出
     */
    public static final int NONE_CONTINUE = 0;//非连送
    /**
     * Plain ints, so any int fits where a send type is expected.
     */
    public static final int CONTINUE_FIRST = 1;//连送首次发送
    public static final int CONTINUE_MORE = 2;//连送更多送出
}
