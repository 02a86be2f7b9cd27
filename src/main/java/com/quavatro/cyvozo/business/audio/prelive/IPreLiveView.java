/*
 * View contract for the pre-live flow. PreLivePresenter forwards the loading, warning, failure and
 * navigation callbacks here. It uses getContext to show the bind-phone and real-name dialogs, and
 * shows nothing when getContext returns null.
 */
package com.quavatro.cyvozo.business.audio.prelive;

import android.content.Context;

import com.quavatro.cyvozo.common.plugin.model.LiveModel;
import com.quavatro.cyvozo.common.plugin.model.FromEntity;

public interface IPreLiveView {

    void gotoCreateRoom(LiveModel liveModel, FromEntity from);
    void hideLoadingView();
    void showLoadingView();
    void showWarnDialog(String msg);
    void openLiveFailure(int errorCode, String errorMsg);

    Context getContext();
}
