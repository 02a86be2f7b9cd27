/*
 * Loads the saved playlist through PlaylistModelImpl and passes it to an IPlaylistView. The model
 * reads on the io scheduler, and this presenter switches delivery to the Android main thread. A
 * list with entries goes to makeAdapter, while a null list, an empty list or an error shows the
 * empty state. Subscriptions are gathered in a CompositeSubscription.
 */
package com.quavatro.cyvozo.business.audio.playlist.presenter;

import com.quavatro.cyvozo.business.audio.playlist.model.IPlaylistModel;
import com.quavatro.cyvozo.business.audio.playlist.model.PlaylistModelImpl;
import com.quavatro.cyvozo.business.audio.playlist.model.PlaylistSongModel;
import com.quavatro.cyvozo.logger.IKLog;

import java.util.ArrayList;

import rx.Subscriber;
import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.subscriptions.CompositeSubscription;

public class PlaylistPresenter {
    private IPlaylistView mPlaylistView;
    private IPlaylistModel mPlaylistModel;
    private CompositeSubscription msubscription;

    public PlaylistPresenter(IPlaylistView playlistView) {
        mPlaylistView = playlistView;
        mPlaylistModel = new PlaylistModelImpl();
        msubscription = new CompositeSubscription();
    }

    /**
     * 获取歌单
     */
    public void fetchPlaylist() {
        Subscription subscription = mPlaylistModel.fetchPlaylist().observeOn(AndroidSchedulers.mainThread()).subscribe(new Subscriber<ArrayList<PlaylistSongModel>>() {

            @Override
            public void onCompleted() {

            }

            @Override
            public void onError(Throwable e) {
                // Errors are logged and the view is shown its empty state.
                IKLog.d("onError:" + e.toString());
                mPlaylistView.showEmpty();
            }

            @Override
            public void onNext(ArrayList<PlaylistSongModel> songList) {
                // The whole list is logged at debug level before the empty check, so a null list
                // is logged as "onNext:null".
                IKLog.d("onNext:" + songList);
                if (songList == null || songList.isEmpty()) {
                    mPlaylistView.showEmpty();
                } else {
                    mPlaylistView.makeAdapter(songList);
                }
            }
        });

        // Holds the pending load in one composite together with any others this presenter starts.
        msubscription.add(subscription);
    }
}
