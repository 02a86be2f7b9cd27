/*
 * Model contract for asking the server to create a live room; results come back through a
 * PreLiveModelImpl.ICreateRoomViewListener.
 */
package com.quavatro.cyvozo.business.audio.prelive;

import com.quavatro.cyvozo.common.plugin.model.FromEntity;

/**
 * 开房前请求创建直播
 */
public interface IPreLiveModel {

    public void requestCreateLive(PreLiveModelImpl.ICreateRoomViewListener listener, FromEntity from);
}
