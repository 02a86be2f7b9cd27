package app.live.shared.business.manager.presenter;

import app.audio.club.link.ClubPermissionHelper;
import app.live.shared.business.manager.view.ManagerEntryView;

/**
 * Shows the manager entry to the room's managers, as ClubPermissionHelper holds them for the
 * current room.
 */
public class ManagerEntryPresenter {

    public ManagerEntryView view;

    public void attachView(ManagerEntryView view) {
        this.view = view;
    }

    public void load() {
        if (view != null) {
            view.showManagerEntry(ClubPermissionHelper.isManager());
        }
    }
}
