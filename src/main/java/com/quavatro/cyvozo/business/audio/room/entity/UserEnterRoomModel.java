/*
 * Room entry or exit message pairing a UserModel with content that defaults to non-null.
 */
package com.quavatro.cyvozo.business.audio.room.entity;

import com.quavatro.cyvozo.base.utils.ProguardKeep;
import com.quavatro.cyvozo.common.plugin.model.UserModel;

/**
 * 进出房间模型
 *
 */
public class UserEnterRoomModel implements ProguardKeep {

    public UserModel user;
    // 消息内容
    public String content = "";
}
