/*
 * Seat-link view driven by ClubLinkPresenter: it gets the presenter, full and single link updates,
 * exposes its root View, and is detached on release.
 */
package app.live.svga;

import android.view.View;

import com.quavatro.cyvozo.business.audio.club.entity.LiveLinkModel;
import com.quavatro.cyvozo.common.plugin.model.LiveModel;

import app.audio.club.link.ClubLinkPresenter;

import java.util.List;

/**
 * 房间的连麦View
 */
public interface ClubLinkView {

    void setPresenter(ClubLinkPresenter presenter);

    void showLinks(LiveModel live, List<LiveLinkModel> values);

    void updateLink(LiveLinkModel values);

    View getView();

    void detach();
}
