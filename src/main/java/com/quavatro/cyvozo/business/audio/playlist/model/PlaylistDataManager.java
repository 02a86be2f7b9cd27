/*
 * Keeps process-wide playlist state for the audio room in one lazily created singleton: the
 * current song, its paused, playing and first-play flags, position, start time, room id, play
 * mode, an EqManager reference and an in-memory copy of the playlist. Playback code reads and
 * writes these fields through plain getters and setters, so the instance holds whatever the last
 * caller set. Persistent playlist reads and writes are wrapped as RxJava Observables that call
 * PlaylistDataDao on the io scheduler once subscribed, while two helpers call the DAO directly on
 * the caller's thread. release() ends a session by logging listening time and clearing session
 * fields.
 */
package com.quavatro.cyvozo.business.audio.playlist.model;

import com.quavatro.cyvozo.business.audio.AudioTrackLogUtil;
import com.quavatro.cyvozo.business.audio.room.acco.model.manager.EqManager;

import java.util.ArrayList;

import rx.Observable;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Func1;
import rx.schedulers.Schedulers;

public class PlaylistDataManager {

    private static PlaylistDataManager ins;
    public static final String PREFER_AUDIO_PLAYLIST_VOLUME = "PREFER_AUDIO_PLAYLIST_VOLUME";//歌单的Base音量

    private PlaylistSongModel mCurrentPlayingSong;//正在播放的歌曲
    private String mLiveId;//当前房间id
    private int mCurPlayMode;//循环模式
    private EqManager mEqManager;//用于控制歌单的Base音量
    private boolean isCurrentSongPaused = false;//正在播放的歌是否为暂停
    private ArrayList<PlaylistSongModel> mSongList;//用于本地缓存歌单
    private boolean isPlaying = false;//是否在播放中
    private boolean isFirstPlay = true;//是否是第一次播放
    private int mCurrentPos;//当前播放的时间点
    private long mStartPlayTimeStamp;//开始播放时间

    private PlaylistDataManager() {
        // Play mode starts at 0, and neither release() nor resetCurrentPlayingSong() touches it,
        // so it carries across sessions.
        mCurPlayMode = 0;
        // The list instance is created once and never reassigned; initPlaylist refills it in
        // place.
        mSongList = new ArrayList<>();
    }

    public static PlaylistDataManager getInstance() {
        if (ins == null) {
            synchronized (PlaylistDataManager.class) {
                if (ins == null) {
                    ins = new PlaylistDataManager();
                }
            }
        }
        return ins;
    }

    public String getLiveId() {
        return mLiveId;
    }

    public void setLiveId(String liveId) {
        this.mLiveId = liveId;
    }

    public int getCurPlayMode() {
        return mCurPlayMode;
    }

    public void setCurPlayMode(int playMode) {
        this.mCurPlayMode = playMode;
    }

    public PlaylistSongModel getCurrentPlayingSong() {
        return mCurrentPlayingSong;
    }

    public void setCurrentPlayingSong(PlaylistSongModel song) {
        this.mCurrentPlayingSong = song;
    }
    /**
     * Clears the same playback fields as release(), but keeps the room id and EqManager and sends
     * no play log.
     */
    public void resetCurrentPlayingSong(){
        mCurrentPlayingSong = null;
        mCurrentPos = 0;
        isCurrentSongPaused = false;
        isPlaying = false;
        isFirstPlay = true;
        mStartPlayTimeStamp = 0;
    }
    /**
     * 销毁的时候调用
     */
    public void release() {
        // A play log is sent only when a song is set and marked playing. Duration is in whole
        // seconds, truncated: a start of 1,000,000 ms and a current time of 1,095,500 ms gives 95.
        if (mCurrentPlayingSong != null && isPlaying) {
            int duration = (int) ((System.currentTimeMillis() - mStartPlayTimeStamp) / 1000);
            AudioTrackLogUtil.sendTrackMusicPlay(mCurrentPlayingSong, mLiveId, "radio", duration);
        }
        mCurrentPlayingSong = null;
        mCurrentPos = 0;
        isCurrentSongPaused = false;
        isPlaying = false;
        isFirstPlay = true;
        mStartPlayTimeStamp = 0;
        mEqManager = null;
        mLiveId = null;
    }

    public EqManager getEqManager() {
        return mEqManager;
    }

    public void setEqManager(EqManager eqManager) {
        this.mEqManager = eqManager;
    }

    public boolean isCurrentSongPaused() {
        return isCurrentSongPaused;
    }

    public void setCurrentSongPaused(boolean isCurrentSongPaused) {
        this.isCurrentSongPaused = isCurrentSongPaused;
    }

    public boolean isPlaying() {
        return isPlaying;
    }

    public void setPlaying(boolean playing) {
        isPlaying = playing;
    }


    public boolean isFirstPlay() {
        return isFirstPlay;
    }

    public void setFirstPlay(boolean firstPlay) {
        isFirstPlay = firstPlay;
    }

    public long getStartPlayTimeStamp() {
        return mStartPlayTimeStamp;
    }

    public void setStartPlayTimeStamp(long startPlayTimeStamp) {
        this.mStartPlayTimeStamp = startPlayTimeStamp;
    }

    public int getCurrentPos() {
        return mCurrentPos;
    }

    public void setCurrentPos(int currentPos) {
        this.mCurrentPos = currentPos;
    }

    /**
     * 获取当前歌单
     * @return ArrayList<PlaylistSongModel>
     */
    public ArrayList<PlaylistSongModel> getPlaylistSongs() {
        // Returns the internal list itself, not a copy, so a caller's changes alter the cached
        // playlist.
        return mSongList;
    }

    /**
     * 用传入的歌曲替换当前歌单
     * @param songList
     */
    public void initPlaylist(ArrayList<PlaylistSongModel> songList) {
        // The list is cleared and then filled so that lists already obtained from getPlaylistSongs
        // stay current. A null argument makes ArrayList.addAll throw after the list has already
        // been emptied.
        this.mSongList.clear();
        this.mSongList.addAll(songList);
    }

    /**
     * 从本地获取歌单
     * @return Observable<ArrayList<PlaylistSongModel>>
     */
    public Observable<ArrayList<PlaylistSongModel>> fetchPlaylist() {
        // just(0) is only a trigger: the DAO read runs inside map on subscription, on the io
        // scheduler. No observeOn is applied, so subscribers receive the result on the io thread
        // unless they add one, as PlaylistPresenter does.
        return Observable.just(0).map(new Func1<Integer, ArrayList<PlaylistSongModel>>() {
            @Override
            public ArrayList<PlaylistSongModel> call(Integer integer) {
                return PlaylistDataDao.fetchPlaylistRecords();
            }
        }).subscribeOn(Schedulers.io());
    }

    /**
     * 插入歌单记录
     * @param song
     * @return
     */
    public Observable<Integer> insertRecord(final PlaylistSongModel song) {
        // Nothing is inserted until the Observable is subscribed. The emitted Integer is whatever
        // PlaylistDataDao.insertRecord returns, and deleteRecord below works the same way.
        return Observable.just(0).map(new Func1<Integer, Integer>() {
            @Override
            public Integer call(Integer integer) {
                return PlaylistDataDao.insertRecord(song);
            }
        }).subscribeOn(Schedulers.io());
    }

    /**
     * 删除歌单中的歌
     * @param id
     * @return
     */
    public Observable<Integer> deleteRecord(final String id) {
        return Observable.just(0).map(new Func1<Integer, Integer>() {
            @Override
            public Integer call(Integer integer) {
                return PlaylistDataDao.deleteRecord(id);
            }
        }).subscribeOn(Schedulers.io());
    }

    /**
     * 获取本地歌单列表
     */
    public Observable<ArrayList<PlaylistSongModel>> fetchAllLocalSongs() {
        // The DAO read runs on the io scheduler and the result is delivered on the main thread.
        return Observable.just(0).map(new Func1<Integer, ArrayList<PlaylistSongModel>>() {
            @Override
            public ArrayList<PlaylistSongModel> call(Integer integer) {
                return PlaylistDataDao.fetchAllLocalSongs();
            }
        }).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread());
    }
    /**
     * Unlike the Observable methods, this queries the DAO synchronously on the caller's thread.
     */
    public boolean checkSongAddedInPlaylist(final String id) {
        return PlaylistDataDao.checkSongInPlaylist(id);
    }
    /**
     * Also runs synchronously on the caller's thread and returns nothing, so the caller gets no
     * result back.
     */
    public void deleteLocalSongFromNetwork(final String id){
	PlaylistDataDao.deleteSongFromNetwork(id);
    }
}
