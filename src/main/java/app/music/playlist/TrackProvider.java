package app.music.playlist;

import java.util.ArrayList;

/**
 * 请求所有歌曲
 */

public interface TrackProvider {

    q.e_2<ArrayList<TrackItem>> load();

}
