/*
 * Immutable value holder that supplies the chat UI's ChatUserInfo contract with an id, display
 * name, avatar URL, three avatar frame variants and an online flag, all set once in the
 * constructor.
 */
package com.quavatro.cyvozo.business.imchat.entity;

import com.quavatro.cyvozo.base.utils.ProguardKeep;

import app.shared.core.chat.ui.message.bean.contract.ChatUserInfo;

public class ChatUser implements ChatUserInfo, ProguardKeep {
    private String avatar;
    private String avatarDyFrame;
    private String avatarFrame;
    private String avatarFramePlugin;
    private String id;
    private String name;
    private boolean online;

    /**
     * Six String parameters come in a fixed order that differs from the assignment order below.
     * Callers must pass avatarFrame, avatarDyFrame and avatarFramePlugin in the order listed here,
     * because swapping them still compiles.
     */
    public ChatUser(String id, String name, String avatar, String avatarFrame, String avatarDyFrame, String avatarFramePlugin, boolean online) {
        this.id = id;
        this.name = name;
        this.avatar = avatar;
        this.online = online;
        this.avatarFrame = avatarFrame;
        this.avatarDyFrame = avatarDyFrame;
        this.avatarFramePlugin = avatarFramePlugin;
    }

    @Override
    public String getId() {
        return this.id;
    }

    @Override
    public String getName() {
        return this.name;
    }

    @Override
    public String getAvatar() {
        return this.avatar;
    }

    @Override
    public String getAvatarDyFrame() {
        return this.avatarDyFrame;
    }

    @Override
    public String getAvatarFrame() {
        return this.avatarFrame;
    }

    @Override
    public String getAvatarFramePlugin() {
        return this.avatarFramePlugin;
    }

    public boolean isOnline() {
        return this.online;
    }

    @Override
    public String toString() {
        // Leaves out the three frame fields, so two users that differ only in frames print the
        // same text.
        return "ChatUser{id='" + this.id + '\'' + ", name='" + this.name + '\'' + ", avatar='" + this.avatar + '\'' + ", online=" + this.online + '}';
    }
}
