/*
 * Event carrying two flags. MusicController acts on clearCurrent, and silent defaults to false.
 */
package app.event;

/**
 * 播放事件
 */

public class PlayEvent {

    public boolean clearCurrent;
    public boolean silent;

    public PlayEvent(boolean clearCurrent) {
        this.clearCurrent = clearCurrent;
    }

    public PlayEvent(boolean clearCurrent, boolean silent) {
        this.clearCurrent = clearCurrent;
        this.silent = silent;
    }

}
