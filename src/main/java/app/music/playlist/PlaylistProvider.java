package app.music.playlist;

import java.util.ArrayList;

/**
 * 歌单提供
 */

public interface PlaylistProvider {

    q.e_2<ArrayList<TrackItem>> load();

}
