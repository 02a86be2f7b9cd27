package com.quavatro.cyvozo.event;

import com.quavatro.cyvozo.render.EmojiEntity;

/**
 * Posted when an emoji message arrives for the room; carries the emoji to show.
 */
public class EmojiMsgEvent {
    public final EmojiEntity entity;

    public EmojiMsgEvent(EmojiEntity entity) {
        this.entity = entity;
    }
}
