/*
 * Room screen callbacks from ClubLinkPresenter: view attaching and refresh notices.
 */
package app.audio.club.link;

import android.view.View;

/**
 * 房间界面回调
 */
public interface ClubRoomView {
    void attachView(View roomView);

    void onRoomUpdate();

    void onDataRefresh();

    void onLinkRefresh();
}
