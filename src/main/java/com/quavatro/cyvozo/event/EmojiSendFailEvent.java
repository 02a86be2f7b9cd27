package com.quavatro.cyvozo.event;

/**
 * Posted when sending an emoji to the room failed.
 */
public class EmojiSendFailEvent {
}
