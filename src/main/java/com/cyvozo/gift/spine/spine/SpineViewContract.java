/*
 * Presenter and view interfaces for the spine gift player. Most View methods return View so calls
 * can chain, as in the presenter's setTextureAlpha(0f).forceEndPlay(). onStop, getSpinePlayState,
 * onResume and onDestroy return void or boolean, so they end a chain.
 */
package com.cyvozo.gift.spine.spine;

import com.cyvozo.gift.base.BaseView;
import com.cyvozo.gift.base.IGiftBasePresenter;
import com.cyvozo.gift.spine.SpineGiftEvent;

public interface SpineViewContract {

    interface Presenter extends IGiftBasePresenter {

        /**
         * Returns the presenter so setup calls can chain.
         */
        Presenter setSpinePlayListener(SpineGiftListener listener);

        void playSpineAnimation(SpineGiftEvent spineGiftEvent);

        void setSpineAlpha(float alpha);

        void setRoomKind(int kind);

        void setGameLandHide(float hideFlag);

        void changeRoom();

        void fininshLive();

        void onStop();

        boolean getSpinePlayState();
    }


    interface View extends BaseView<Presenter> {

        View playSpine(SpineGiftEvent spineGiftEvent);

        View setTextureAlpha(float alpha);

        View setListener(SpineGiftListener listener);

        View forceEndPlay();

        View removeDelayInit();

        View setRoomKind(int kind);

        View setRoomStopState(boolean stopState);

        void onStop();

        View setGameLandHide(float hideFlag);

        boolean getSpinePlayState();

        void onResume();

        void onDestroy();
    }
}
