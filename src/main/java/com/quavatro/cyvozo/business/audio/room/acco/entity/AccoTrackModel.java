/*
 * Serializable track record with numeric id, name, audio details and singer; the id alone decides
 * AccoModel equality and job lookup.
 */
package com.quavatro.cyvozo.business.audio.room.acco.entity;

import java.io.Serializable;

public class AccoTrackModel implements Serializable {

	private static final long serialVersionUID = 1L;
	public int id; // 音轨id
	public String name; // 歌名
	public TrackAudioModel audio; // 音频信息
	public TrackSingerModel singer; // 歌手信息

	@Override
	public String toString() {
		return "AccoTrackModel [id=" + id + ", name=" + name + ", audio="
				+ audio + ", singer=" + singer + "]";
	}
}
