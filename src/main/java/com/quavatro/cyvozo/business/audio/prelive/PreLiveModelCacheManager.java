/*
 * Holds the LiveModel of the room the current user most recently created. PreLiveModelImpl stores
 * it after a successful create request, so getOwnerLiveModel returns null until then. Creation of
 * the instance is lazy and uses double-checked locking on the class object.
 */
package com.quavatro.cyvozo.business.audio.prelive;

import com.quavatro.cyvozo.common.plugin.model.LiveModel;

/**
 * 单例，存放当前开播的直播信息
 */
public class PreLiveModelCacheManager {

	private static PreLiveModelCacheManager instance;
	private LiveModel mLiveModel;

	private PreLiveModelCacheManager() {
	}

	public static PreLiveModelCacheManager ins() {
		if (instance == null) {
			synchronized (PreLiveModelCacheManager.class) {
				if (instance == null) {
					instance = new PreLiveModelCacheManager();
				}
			}
		}
		return instance;
	}

	public LiveModel getOwnerLiveModel() {
		return mLiveModel;
	}

	public void setOwnerLiveModel(LiveModel liveModel) {
		this.mLiveModel = liveModel;
	}
}
