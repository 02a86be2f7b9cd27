/*
 * Host-side contract for room messages: current activity, anchor view, whether the view may open,
 * and the live and show ids.
 */
package com.quavatro.cyvozo.business.audio.room.msg.presenter.contract;

import android.app.Activity;
import android.view.View;

public interface IRoomFragment {

    Activity getCurrentActivity();

    View getRoomMsgAnchorView();

    boolean canOpenRoomMsgView();

    String getLiveId();

    String getShowId();
}
