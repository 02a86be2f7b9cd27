/*
 * Immutable lock state made of a numeric code, a label and state text. isClear and isLock match
 * the state text exactly and case-sensitively, so a null state makes both false; isDefault means
 * code 0.
 */
package app.live.model;

/**
 * 加锁状态
 */

public class LockState {

    public final int code;
    public final String label;
    public final String state;

    public LockState(int code, String label, String state) {
        this.code = code;
        this.label = label;
        this.state = state;
    }

    public boolean isClear() {
        return "clear".equals(state);
    }

    public boolean isLock() {
        return "lock".equals(state);
    }

    public boolean isDefault() {
        return code == 0;
    }

}
