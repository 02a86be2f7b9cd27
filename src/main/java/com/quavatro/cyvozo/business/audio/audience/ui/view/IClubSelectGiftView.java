/*
 * Contract between a gift-selection view and ClubSelectGiftPresenter. The presenter is injected,
 * and the view exposes its root View, is told the selected LiveLinkModel, renders a host style
 * from a LiveModel and list, and can detach.
 */
package com.quavatro.cyvozo.business.audio.audience.ui.view;

import android.view.View;

import com.quavatro.cyvozo.common.plugin.model.LiveModel;
import com.quavatro.cyvozo.business.audio.club.ClubSelectGiftPresenter;
import com.quavatro.cyvozo.business.audio.club.entity.LiveLinkModel;

import java.util.List;

public interface IClubSelectGiftView {

    void notifySelect(LiveLinkModel model);

    void setPresenter(ClubSelectGiftPresenter presenter);

    View getView();

    void detach();

    void showHostStyle(LiveModel liveModel, List<LiveLinkModel> modelList);
}
