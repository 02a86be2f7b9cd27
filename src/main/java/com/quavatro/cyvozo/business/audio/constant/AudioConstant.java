package com.quavatro.cyvozo.business.audio.constant;

/**
 * 语音房相关常量
 */
public class AudioConstant {

    // 语音房礼物消费提醒开关
    public static final String GIFT_CONSUME_ALERT_SWITCH = "GIFT_CONSUME_ALERT_SWITCH";
    // 语音房声音台序号
    public static final String AUDIO_SOUND_CONSOLE_CURRENT_INDEX = "AUDIO_SOUND_CONSOLE_CURRENT_INDEX";
    // 语音房声音台记录当前选中序号
    public static final String AUDIO_SOUND_CONSOLE_SELECTED_INDEX = "AUDIO_SOUND_CONSOLE_SELECTED_INDEX";
    // 是否点击过房间分享按钮
    public static final String HAVE_CLICK_ROOM_SHARE = "HAVE_CLICK_ROOM_SHARE";
    // 是否点击过录音按钮
    public static final String HAVE_CLICL_RECORD = "HAVE_CLICL_RECORD";
    // 伴奏“我的”页签是否有数据
    public static final String ACCO_MY_TAB_HAS_DATA = "ACCO_MY_TAB_HAS_DATA";
}
