package com.quavatro.cyvozo.business.audio.constant;

/**
 * 语音房来源
 */
public class AudioRoomFromConstants {
}
