/*
 * One track from either the device media store or the downloads. Identity is trackId alone, so
 * equals and hashCode agree. markCurrent and the playback comparisons ignore title, path and every
 * other field.
 */
package app.music.playlist;

/**
 * 歌曲条目
 */

public class TrackItem {

    public String trackId;
    public String title;
    public String path;
    public String artist;
    /**
     * 0 本地音乐，1 线上音乐
     */
    public int source;
    public long duration;
    public long addedTime;
    public boolean current;

    @Override
    public boolean equals(Object obj) {
        if (this == obj){
            return true;
        }
        if (!(obj instanceof TrackItem)) {
            return false;
        }
        TrackItem item = (TrackItem) obj;
        return trackId.equals(item.trackId);
    }

    @Override
    public int hashCode() {
        return trackId == null ? 0 : trackId.hashCode();
    }

}
