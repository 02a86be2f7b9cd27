package app.live.shared.business.audio.link.presenter;

import app.audio.club.link.ConnectionState;

/**
 * Feeds the room's link button with the current link state (0 not linked, 1 linked, 2 linking).
 */
public class LinkButtonPresenter {

    public interface Callback {
        void onLinkStateChanged(int state);
    }

    public Callback callback;
    public int state;

    public void attachView(Callback callback) {
        this.callback = callback;
    }

    public void load() {
        state = ConnectionState.getInstance().getState();
        if (callback != null) {
            callback.onLinkStateChanged(state);
        }
    }

    public int getState() {
        return state;
    }
}
