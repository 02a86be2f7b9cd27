package app.gift.core.spine.player;

import com.gift.module.spine.player.SpinePresenter;
import com.gift.module.spine.player.SpineView;

import spine.gift.SpineGiftEvent;

/**
 * Drives the gift container's spine view: hands it the spine gift events and passes the
 * container's lifecycle on to it.
 */
public class SpineController implements SpinePresenter {

    public final SpineView view;

    public SpineController(SpineView view) {
        this.view = view;
        view.setPresenter(this);
    }

    public void setRoomKind(int kind) {
        view.setIndex(kind);
    }

    public void onCreate() {
    }

    public void onResume() {
        view.onResume();
    }

    public void onPause() {
        view.hide();
    }

    public void onStop() {
        view.onStop();
    }

    public void onDestroy() {
        view.onDestroy();
    }

    /** Hides the view and ends the next play that is started before the view resumes. */
    public void release() {
        view.setForceEnd(true).hide();
    }

    public boolean isPlaying() {
        return view.getSpinePlayState();
    }

    public void playGift(SpineGiftEvent event) {
        view.playSpine(event);
    }
}
