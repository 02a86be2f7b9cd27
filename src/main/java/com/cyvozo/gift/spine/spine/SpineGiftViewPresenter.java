/*
 * Presenter that forwards its calls to the attached SpineViewContract.View and does nothing when
 * no view is attached. Lifecycle and room events become chains of view calls. Stop, room change,
 * pause and live finish each set texture alpha to 0 first, so the animation is hidden before any
 * other step. getSpinePlayState reports false when there is no view.
 */
package com.cyvozo.gift.spine.spine;

import com.cyvozo.gift.base.GiftBasePresenter;
import com.cyvozo.gift.spine.SpineGiftEvent;
import com.quavatro.cyvozo.logger.IKLog;

public class SpineGiftViewPresenter extends GiftBasePresenter<SpineViewContract.View> implements SpineViewContract.Presenter {

    /**
     * Attaching in the constructor makes the view available to every method from the start.
     */
    public SpineGiftViewPresenter(SpineViewContract.View view) {
        super();
        attachView(view);
    }

    @Override
    public void onCreate() {
    }

    @Override
    public SpineViewContract.Presenter setSpinePlayListener(SpineGiftListener listener) {
        if (getView() != null) {
            getView().setListener(listener);
        }
        return this;
    }

    @Override
    public void playSpineAnimation(SpineGiftEvent spineGiftEvent) {
        if (getView() != null) {
            IKLog.d("playSpineAnimation getView() != null");
            getView().playSpine(spineGiftEvent);
        }
    }

    @Override
    public void setSpineAlpha(float alpha) {
        if (getView() != null) {
            getView().setTextureAlpha(alpha);
        }
    }

    @Override
    public void setRoomKind(int kind) {
        if (getView() != null) {
            getView().setRoomKind(kind);
        }
    }

    @Override
    public void setGameLandHide(float hideFlag) {
        if (getView() != null) {
            getView().setGameLandHide(hideFlag);
        }
    }

    @Override
    public void onStop() {
        if (getView() != null) {
            // Unlike onPause, this records the stopped room state before the view's own onStop
            // runs.
            getView().setTextureAlpha(0f).setRoomStopState(true);
            getView().onStop();
        }
    }

    @Override
    public void changeRoom() {
        if (getView() != null) {
            // Besides hiding and ending playback, this drops any pending delayed initialization,
            // which onPause leaves in place.
            getView().setTextureAlpha(0f).forceEndPlay().removeDelayInit();
        }
    }

    @Override
    public void fininshLive() {
        if (getView() != null) {
            // Only hides the animation and leaves playback state as it is.
            getView().setTextureAlpha(0f);
        }
    }

    @Override
    public boolean getSpinePlayState() {
        if (getView() != null) {
            return getView().getSpinePlayState();
        }
        return false;
    }

    @Override
    public void onResume() {
        if (getView() != null) {
            getView().onResume();
        }
    }

    @Override
    public void onPause() {
        if (getView() != null) {
            getView().setTextureAlpha(0f).forceEndPlay();
        }
    }

    @Override
    public void onDestroy() {
        if (getView() != null) {
            getView().onDestroy();
        }
    }

}
