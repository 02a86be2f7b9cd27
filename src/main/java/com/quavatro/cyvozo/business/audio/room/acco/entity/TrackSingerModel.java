/*
 * Serializable singer details for a track: display name and photo link, both printed by toString.
 */
package com.quavatro.cyvozo.business.audio.room.acco.entity;

import java.io.Serializable;

public class TrackSingerModel implements Serializable {
	private static final long serialVersionUID = 1L;
	public String name; // 歌手名
	public String photo; // 歌手头像链接

	@Override
	public String toString() {
		return "TrackSingerModel [name=" + name + ", photo=" + photo + "]";
	}
	
}
