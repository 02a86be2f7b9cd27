/*
 * Serializable accompaniment list entry pairing a track with its match level and creation time;
 * the track id is its identity.
 */
package com.quavatro.cyvozo.business.audio.room.acco.entity;

import java.io.Serializable;

/**
 * 伴奏列表元素模型
 */
public class AccoModel implements Serializable {

	private static final long serialVersionUID = 1L;
	public int match; // match 用于表明这首伴唱跟主播的歌库中的歌的匹配程度 0 无匹配 1
						// 精确匹配 2 纠错匹配
	public long createTime;
	public AccoTrackModel track;

	@Override
	public String toString() {
		return "AccoModel [match=" + match + ", createTime=" + createTime
				+ ", track=" + track + "]";
	}

	/**
	 * Equal only when both sides have a non-null track with the same id, so two entries with null
	 * tracks differ unless they are the same object.
	 */
	@Override
	public boolean equals(Object o) {
		if (o == this) {
			return true;
		}
		if (!(o instanceof AccoModel)) {
			return false;
		}
		AccoTrackModel otherAcco = ((AccoModel) o).track;
		return otherAcco != null && track != null && otherAcco.id == this.track.id;
	}
	
	/**
	 * Matches equals: the track id when a track is present, the identity hash otherwise.
	 */
	@Override
	public int hashCode() {
		return track != null ? track.id : super.hashCode();
	}
}
