/*
 * Supplies every local and downloaded track by delegating to PlaybackState.loadAllTracks, which
 * runs on the io scheduler.
 */
package app.music.playlist;

import java.util.ArrayList;

/**
 * 所有歌曲提供者
 */

public class AllTracksProvider implements TrackProvider {

    @Override
    public rx.Observable<ArrayList<TrackItem>> load() {
        return PlaybackState.getInstance().loadAllTracks();
    }

}
