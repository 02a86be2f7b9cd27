/*
 * Source of all tracks, delivered as an Observable list of TrackItem.
 */
package app.music.playlist;

import java.util.ArrayList;

/**
 * 请求所有歌曲
 */

public interface TrackProvider {

    rx.Observable<ArrayList<TrackItem>> load();

}
