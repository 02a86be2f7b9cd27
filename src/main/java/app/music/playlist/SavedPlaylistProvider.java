/*
 * Supplies the saved playlist, newest added first, through PlaybackState.loadPlaylist on the io
 * scheduler.
 */
package app.music.playlist;

import java.util.ArrayList;

/**
 * 已添加歌单
 */

public class SavedPlaylistProvider implements PlaylistProvider {

    @Override
    public rx.Observable<ArrayList<TrackItem>> load() {
        return PlaybackState.getInstance().loadPlaylist();
    }

}
