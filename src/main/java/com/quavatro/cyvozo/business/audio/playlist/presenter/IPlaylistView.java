/*
 * Callbacks for the playlist screen: PlaylistPresenter calls makeAdapter with a non-empty list and
 * showEmpty otherwise.
 */
package com.quavatro.cyvozo.business.audio.playlist.presenter;

import com.quavatro.cyvozo.business.audio.playlist.model.PlaylistSongModel;

import java.util.ArrayList;

public interface IPlaylistView {
    public void makeAdapter(ArrayList<PlaylistSongModel> list);
    public void showEmpty();
}
