package com.quavatro.cyvozo.business.audio.user.manager.event;

/**
 * 管理员变更回调
 *
 */
public class RoomAdminChangeEvent {

	/**
	 * 有管理员变更
	 */
	public RoomAdminChangeEvent() {
	}
}
