/*
 * Reports a defriend or undefriend outcome as a state code plus an optional user id.
 */
package com.quavatro.cyvozo.business.audio.event;

public class DefriendEvent {

    public static final int DEFRIEND_SUCCESS = 0;
    public static final int DEFRIEND_FAIL = 1;
    public static final int UNDEFRIEND_SUCCESS = 3;
    public static final int UNDEFRIEND_FAIL = 4;
    public int state;

    public int userId;

    /**
     * userId stays at its default of 0 when this constructor is used.
     */
    public DefriendEvent(int state) {
        this.state = state;
    }

    public DefriendEvent(int state, int userId) {
        this.state = state;
        this.userId = userId;
    }
}
