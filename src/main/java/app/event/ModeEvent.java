/*
 * Event object carrying one int play mode, set at construction.
 */
package app.event;

/**
 * 播放模式切换
 */

public class ModeEvent {

    public int mode;

    public ModeEvent(int mode) {
        this.mode = mode;
    }

}
