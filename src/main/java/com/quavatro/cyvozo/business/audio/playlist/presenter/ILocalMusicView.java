/*
 * Callbacks for the local-music screen. LocalMusicPresenter calls makeAdapter with a non-empty
 * list, or showEmpty on an empty, null or failed result. importSucceed receives a single song.
 */
package com.quavatro.cyvozo.business.audio.playlist.presenter;

import com.quavatro.cyvozo.business.audio.playlist.model.PlaylistSongModel;

import java.util.ArrayList;

public interface ILocalMusicView {
    public void makeAdapter(ArrayList<PlaylistSongModel> list);
    public void showEmpty();
    public void importSucceed(PlaylistSongModel newSong);
}
