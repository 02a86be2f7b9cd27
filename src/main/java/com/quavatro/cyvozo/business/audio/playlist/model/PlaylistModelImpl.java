/*
 * Implements IPlaylistModel by delegating to the PlaylistDataManager singleton, whose Observable
 * reads saved playlist records on the io scheduler.
 */
package com.quavatro.cyvozo.business.audio.playlist.model;

import java.util.ArrayList;

import rx.Observable;

public class PlaylistModelImpl implements IPlaylistModel{
    @Override
    public Observable<ArrayList<PlaylistSongModel>> fetchPlaylist() {
        return PlaylistDataManager.getInstance().fetchPlaylist();
    }
}
