/*
 * Same contract for ShareListPresenter: onEmpty for no data or an error, onLoaded with items.
 */
package app.share.loader;

import app.music.playlist.TrackItem;

import java.util.ArrayList;

/**
 * 获取分享列表 接口
 */
public interface ShareListListener {

    void onEmpty();

    void onLoaded(ArrayList<TrackItem> musicList);

}
