/*
 * Holds the shared private-chat constants: server error codes, string keys for contact and user
 * info, message attach types, message types, layout types stored as bytes, an action name and two
 * preference keys. The groups reuse numbers, so a value only has meaning within its own group, for
 * example 1 is both GREET and TXT_MSG.
 */
package com.quavatro.cyvozo.business.imchat;

public class IMChatConstant {

    /**
     * 0 means success, and 702 to 704 are the three text-check rejection codes.
     */
    public static class ChatErrCode {
        public static final int SUCCESS = 0;
        //文字校验错误
        public static final int CENCOR_WORD = 702;//脏字
        public static final int COLD_WORD = 703;//敏感字
        public static final int YELLO_WORD = 704;//黄色敏感字
    }

    public static final String CONTACT = "CONTACT";//联系人信息
    public static final String USER_INFO = "USER_INFO";//用户信息

    //消息类型-附加类型
    public static final int GENERAL = 0;
    public static final int GREET = 1;//打招呼
    public static final int SYSTEM = 100;//系统
    public static final int GIFT_REMIND = 99;//礼物提醒
    public static final int GIFT = 6;//礼物

    //消息类型
    public static final int TXT_MSG = 1;
    public static final int IMG_MSG = 2;
    public static final int BUSINESS_CARD = 3;
    public static final int AUDIO_MSG = 4;
    public static final int BROW_MSG = 5;
    public static final int CARD = 7;

    //消息排版类型
    public static final byte CARD_HOLDER = 3;
    public static final byte TIP = 8;
    public static final byte TIP_WORD = 9;
    public static final byte MSG_WITH_LINK_HOLDER = 10;
    public static final byte RELATIONSHIP = 11;
    public static final byte CUSTOM_LINK = 12;

    public static final String ACTION_GIFT = "gift";
    /**
     * Paired keys for the daily first-delete tip, one per variant, so each is tracked on its own.
     */
    public static final String TODAY_FIRST_DELETE_FOCUS = "today_first_delete_focus";//今日首次删除提示
    public static final String TODAY_FIRST_DELETE_NO_FOCUS = "today_first_delete_no_focus";//今日首次删除提示
}
