package com.quavatro.cyvozo.business.audio.playlist.constant;

/**
 * 常量类
 */

public class AudioPlayConstants {

    //列表循环
    public static final int PLAY_MODE_LIST_CYCLE = 0;

    //单曲循环
    public static final int PLAY_MODE_SINGLE_CYCLE = 1;

    //随机播放
    public static final int PLAY_MODE_RANDOM = 2;
}
