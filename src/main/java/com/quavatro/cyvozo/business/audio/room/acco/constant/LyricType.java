/*
 * Holds the two lyric format identifiers, DRC and LRC, as string constants; never instantiated.
 */
package com.quavatro.cyvozo.business.audio.room.acco.constant;

/**
 * @Description:歌词文件格式的定义。
 */

public class LyricType {

    private LyricType() {

    }

    /** 逐字歌词 */
	public static final String DRC = "drc";

    /** 普通歌词 */
	public static final String LRC = "lrc";

}
