/*
 * Loads the local song list and routes it to an ILocalMusicView. fetchAllLocalSongs subscribes to
 * the model's Observable and delivers on the Android main thread. An empty list, a null list or an
 * error each lead to showEmpty. Each subscription is kept in a CompositeSubscription, so
 * clearSubscribes can cancel pending loads together.
 */
package com.quavatro.cyvozo.business.audio.playlist.presenter;

import com.quavatro.cyvozo.business.audio.playlist.model.ILocalMusicModel;
import com.quavatro.cyvozo.business.audio.playlist.model.LocalMusicModelImpl;
import com.quavatro.cyvozo.business.audio.playlist.model.PlaylistSongModel;
import com.quavatro.cyvozo.logger.IKLog;

import java.util.ArrayList;

import rx.Subscriber;
import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.subscriptions.CompositeSubscription;

public class LocalMusicPresenter {
    private ILocalMusicView mLocalMusicView;
    private ILocalMusicModel mLocalMusicModel;
    private CompositeSubscription mSubscription;

    public LocalMusicPresenter(ILocalMusicView localMusicView) {
        mLocalMusicView = localMusicView;
        mLocalMusicModel = new LocalMusicModelImpl();
        mSubscription = new CompositeSubscription();
    }

    /**
     * 获取本地歌单
     */
    public void fetchAllLocalSongs() {
        // observeOn makes the view callbacks run on the Android main thread regardless of which
        // thread the model emits on.
        Subscription subscription = mLocalMusicModel.fetchAllLocalSongs().observeOn(AndroidSchedulers.mainThread()).subscribe(new Subscriber<ArrayList<PlaylistSongModel>>() {
            @Override
            public void onCompleted() {

            }

            @Override
            public void onError(Throwable e) {
                // Errors are logged, and the view is shown its empty state.
                IKLog.e("onError:" + e.toString());
                mLocalMusicView.showEmpty();
            }

            @Override
            public void onNext(ArrayList<PlaylistSongModel> songList) {
                if (songList == null || songList.isEmpty()) {
                    mLocalMusicView.showEmpty();
                } else {
                    mLocalMusicView.makeAdapter(songList);
                }
            }
        });

        mSubscription.add(subscription);
    }

    /**
     * 清除订阅关系
     */
    public void clearSubscribes() {
        // Once the composite is unsubscribed, RxJava unsubscribes any subscription added later
        // straight away. A fetchAllLocalSongs call made after this therefore delivers nothing to
        // the view.
        if (mSubscription != null) {
            mSubscription.unsubscribe();
        }
    }
}
