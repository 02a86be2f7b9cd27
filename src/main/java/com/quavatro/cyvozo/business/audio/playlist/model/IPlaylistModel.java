/*
 * Contract for fetching the playlist as an RxJava Observable of song lists.
 */
package com.quavatro.cyvozo.business.audio.playlist.model;

import java.util.ArrayList;

import rx.Observable;

public interface IPlaylistModel{
    Observable<ArrayList<PlaylistSongModel>> fetchPlaylist();
}
