/*
 * Event posted by MusicController.playItem with refresh set to true.
 */
package app.music.playlist;

/**
 * 刷新事件
 */

public class RefreshEvent {

    public boolean refresh;

    public RefreshEvent(boolean refresh) {
        this.refresh = refresh;
    }

}
