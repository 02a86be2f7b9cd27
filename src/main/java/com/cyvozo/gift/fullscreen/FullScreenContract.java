/*
 * Declares only a view role that receives its FullScreenGiftContainerP presenter.
 */
package com.cyvozo.gift.fullscreen;

public interface FullScreenContract {

    interface view {
        void setPresenter(FullScreenGiftContainerP fullScreenGiftContainerP);
    }

}
