/*
 * Pairs a count with a user list. num is set separately and is not checked against the size of
 * users.
 */
package com.quavatro.cyvozo.business.audio.room.event;

import com.quavatro.cyvozo.common.plugin.model.UserModel;

import java.util.List;

/**
 * 在线用户列表更新通知
 */
public class OnlineUsersChangeEvent {
    public int num;    //更新人数
    public List<UserModel> users;    //更新用户

    public OnlineUsersChangeEvent(int num, List<UserModel> users) {
        this.num = num;
        this.users = users;
    }
}
