/*
 * Holds the long-pressed nickname string, stored as passed.
 */
package com.quavatro.cyvozo.business.audio.room.event;

public class LongClickNickEvent {
    public String mNickName;       //长按昵称

    /**
     * 长按昵称事件
     *
     * @param mNickName 长按昵称
     */
    public LongClickNickEvent(String mNickName) {

        this.mNickName = mNickName;
    }
}
