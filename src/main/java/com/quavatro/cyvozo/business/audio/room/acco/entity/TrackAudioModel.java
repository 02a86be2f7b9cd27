/*
 * Serializable audio details of a track: two download URLs, a full-song flag, length and quality,
 * all five printed by toString.
 */
package com.quavatro.cyvozo.business.audio.room.acco.entity;

import java.io.Serializable;

/**
 * 歌曲的媒体信息
 */
public class TrackAudioModel implements Serializable {

	private static final long serialVersionUID = 1L;
	public boolean has_full_url; // 音轨是否有全曲链接
	public String new_url; // 新的下载地址
	public int length; // 时长
	public String quality; // 歌曲质量
	public String url; // 音轨文件地址

	@Override
	public String toString() {
		return "TrackAudioModel [has_full_url=" + has_full_url + ", length="
				+ length + ", quality=" + quality + ", url=" + url +",new_url"+new_url + "]";
	}
}
