/*
 * Immutable response event: code 0 means success, and the type string tells a lock from a clear
 * operation.
 */
package com.quavatro.cyvozo.business.audio.event;

public class LockRoomResponseEvent {

    public final int code;

    public final String content;

    public final String type;

    public LockRoomResponseEvent(final int code, final String content, final String type) {
        this.code = code;
        this.content = content;
        this.type = type;
    }

    public boolean isLock() {
        // Putting the constant first makes this return false rather than throw when type is null.
        return "lock".equals(type);
    }

    public boolean isClear() {
        return "clear".equals(type);
    }

    public boolean isSuccess() {
        return code == 0;
    }
}
