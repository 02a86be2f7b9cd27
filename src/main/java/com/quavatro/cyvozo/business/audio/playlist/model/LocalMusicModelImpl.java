/*
 * Delegates to PlaylistDataManager's fetchAllLocalSongs Observable and adds no logic of its own.
 */
package com.quavatro.cyvozo.business.audio.playlist.model;

import java.util.ArrayList;

import rx.Observable;

/**
 * 获取本地歌曲
 */
public class LocalMusicModelImpl implements ILocalMusicModel {

    @Override
    public Observable<ArrayList<PlaylistSongModel>> fetchAllLocalSongs() {
        return PlaylistDataManager.getInstance().fetchAllLocalSongs();
    }
}
