/*
 * Source of a playlist, delivered as an Observable list of TrackItem.
 */
package app.music.playlist;

import java.util.ArrayList;

/**
 * 歌单提供
 */

public interface PlaylistProvider {

    rx.Observable<ArrayList<TrackItem>> load();

}
