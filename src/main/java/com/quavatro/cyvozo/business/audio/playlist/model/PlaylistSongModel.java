/*
 * Plain mutable record for one playlist song; two instances count as equal whenever their ids
 * match.
 */
package com.quavatro.cyvozo.business.audio.playlist.model;

public class PlaylistSongModel {
    public final static int FROM_LOCAl = 0;

    public final static int FROM_NETWORK = 1;

    public String mId;
    public String mName;
    public String mfilePath;
    public String mAuthor;
    public long mCreateTime;
    public long mDuration;
    public long mAddTime;		// 添加歌单的时间
    public int mSource;      // 0代表本地歌曲 1代表网络歌曲
    public boolean mIsPlaying;

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (!(o instanceof PlaylistSongModel)) {
            return false;
        }

        PlaylistSongModel song = (PlaylistSongModel) o;

        // Only mId is compared, so entries with the same id but different names or paths are
        // equal. mId must be non-null on the receiver, otherwise this throws NullPointerException.
        return mId.equals(song.mId);

    }
}
