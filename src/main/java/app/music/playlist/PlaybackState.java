/*
 * Process-wide playback state shared by MusicController and the providers. It holds the mode,
 * current track and index, pause and active flags, the start time used to measure play length, and
 * the in-memory track list. It also wraps PlaylistDao calls in RxJava Observables that run the
 * database or media work on the io scheduler once subscribed. reset reports an ongoing play before
 * clearing, while clearState clears the core fields without reporting. Neither touches playMode or
 * tracks.
 */
package app.music.playlist;

import app.accompany.cache.remote.data.AccoAudioSettings;
import app.track.music.MusicTracker;

import java.util.ArrayList;

/**
 * 歌单状态
 */

public class PlaybackState {

    /**
     * Created lazily by getInstance. Being public, it can be read or replaced without going
     * through it.
     */
    public static PlaybackState instance;
    /**
     * 当前播放模式：0 列表，1 单曲，2 随机
     */
    public int playMode = 0;
    /**
     * 当前歌曲
     */
    public TrackItem currentTrack;
    /**
     * 当前下标
     */
    public int currentIndex;
    /**
     * 是否暂停
     */
    public boolean paused = false;
    /**
     * 是否播放
     */
    public boolean active = false;
    /**
     * Restored to true by both reset and clearState; otherwise it changes only through setEnabled.
     */
    public boolean enabled = true;
    /**
     * 音频设置
     */
    public AccoAudioSettings session;
    /**
     * 播放列表
     */
    public ArrayList<TrackItem> tracks = new ArrayList<>();
    /**
     * 开始播放时间
     */
    public long startTime;
    /**
     * 结算时上报的房间号
     */
    public String currentPath;

    /**
     * Double-checked creation under the class lock, so racing first callers share one instance.
     */
    public static PlaybackState getInstance() {
        if (instance == null) {
            synchronized (PlaybackState.class) {
                if (instance == null) {
                    instance = new PlaybackState();
                }
            }
        }
        return instance;
    }

    /**
     * 判断该歌曲是否存在
     */
    public boolean exists(String trackId) {
        return PlaylistDao.exists(trackId);
    }

    /**
     * 删除
     *      删除条目以及文件
     */
    public void removeTrack(String trackId) {
        // Deletes both the downloaded file entry, if one matches, and the playlist row, and does
        // so on the calling thread.
        PlaylistDao.removeTrack(trackId);
    }

    /**
     * 删除
     */
    public rx.Observable<Integer> deleteById(final String trackId) {
        // just(0) is only a trigger: nothing runs until subscription, and the map body then runs
        // on the io scheduler. The emitted value is the deleteRows count.
        return rx.Observable.just(0)
                .map(new rx.functions.Func1<Integer, Integer>() {
                    @Override
                    public Integer call(Integer integer) {
                        return PlaylistDao.deleteById(trackId);
                    }
                })
                .subscribeOn(rx.schedulers.Schedulers.io());
    }

    /**
     * 获取本地已经安装的音乐文件
     */
    public rx.Observable<ArrayList<TrackItem>> loadAllTracks() {
        // Emits null rather than a list when the media store query returns no cursor, so
        // subscribers must handle null.
        return rx.Observable.just(0)
                .map(new rx.functions.Func1<Integer, ArrayList<TrackItem>>() {
                    @Override
                    public ArrayList<TrackItem> call(Integer integer) {
                        return PlaylistDao.scanTracks();
                    }
                })
                .subscribeOn(rx.schedulers.Schedulers.io());
    }

    /**
     * 获取已添加歌单
     */
    public rx.Observable<ArrayList<TrackItem>> loadPlaylist() {
        // Emits saved rows newest added first, and an empty list when the query gives no cursor.
        return rx.Observable.just(0)
                .map(new rx.functions.Func1<Integer, ArrayList<TrackItem>>() {
                    @Override
                    public ArrayList<TrackItem> call(Integer integer) {
                        return PlaylistDao.queryPlaylist();
                    }
                })
                .subscribeOn(rx.schedulers.Schedulers.io());
    }

    public int getPlayMode() {
        return playMode;
    }

    public TrackItem getCurrentTrack() {
        return currentTrack;
    }

    public int getCurrentIndex() {
        return currentIndex;
    }

    public AccoAudioSettings getSession() {
        return session;
    }

    /**
     * Returns the live list, not a copy. MusicController indexes into it directly, so currentIndex
     * must stay within its size.
     */
    public ArrayList<TrackItem> getTracks() {
        return tracks;
    }

    public void setTracks(ArrayList<TrackItem> items) {
        // Refills the same list object, so earlier references from getTracks see the new contents.
        // Passing that same list in would clear it before copying, leaving it empty.
        tracks.clear();
        tracks.addAll(items);
    }

    public rx.Observable<Integer> insertTrack(final TrackItem item) {
        // Runs the insert on the io scheduler once subscribed. It emits the new row id, 0 for a
        // null item, or -1 on failure.
        return rx.Observable.just(0)
                .map(new rx.functions.Func1<Integer, Integer>() {
                    @Override
                    public Integer call(Integer integer) {
                        return PlaylistDao.insert(item);
                    }
                })
                .subscribeOn(rx.schedulers.Schedulers.io());
    }

    public boolean isPaused() {
        return paused;
    }

    public boolean isEnabled() {
        return enabled;
    }

    public boolean isActive() {
        return active;
    }

    public void setActive(boolean active) {
        this.active = active;
    }

    public long getStartTime() {
        return startTime;
    }

    public void setStartTime(long startTime) {
        this.startTime = startTime;
    }

    /**
     * 重置
     */
    public void reset() {
        // Settles an ongoing play first, so the elapsed time is not lost when the fields are
        // cleared.
        if (currentTrack != null && active) {
            // 正在播放时，先结算歌曲
            int duration = (int) ((System.currentTimeMillis() - startTime) / 1000);
            // currentPath goes in the same argument position where MusicController passes the room
            // id.
            MusicTracker.trackPlay(currentTrack, currentPath, "radio", duration);
        }
        currentTrack = null;
        currentIndex = 0;
        paused = false;
        active = false;
        enabled = true;
        startTime = 0;
        session = null;
        currentPath = null;
    }

    /**
     * 状态清除
     */
    public void clearState() {
        // Unlike reset, this sends no settlement and keeps session and currentPath.
        currentTrack = null;
        currentIndex = 0;
        paused = false;
        active = false;
        enabled = true;
        startTime = 0;
    }

    public void setPlayMode(int playMode) {
        this.playMode = playMode;
    }

    public void setCurrentIndex(int currentIndex) {
        this.currentIndex = currentIndex;
    }

    public void setPaused(boolean paused) {
        this.paused = paused;
    }

    public void setSession(AccoAudioSettings session) {
        this.session = session;
    }

    public void setCurrentTrack(TrackItem currentTrack) {
        this.currentTrack = currentTrack;
    }

    public void setEnabled(boolean enabled) {
        this.enabled = enabled;
    }

    public void setCurrentPath(String currentPath) {
        this.currentPath = currentPath;
    }

}
