package com.quavatro.cyvozo.business.audio.playlist.model;

import java.util.ArrayList;

import rx.Observable;

/**
 * 本地音乐api
 */

public interface ILocalMusicModel {
    /**
     * 获取所有本地歌曲
     */
    Observable<ArrayList<PlaylistSongModel>> fetchAllLocalSongs();
}
