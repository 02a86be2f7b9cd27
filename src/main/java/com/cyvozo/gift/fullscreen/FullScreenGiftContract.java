/*
 * Presenter extends IGiftBasePresenter with calls to offer entry and full-screen PublicMessage
 * items, check whether it is empty, and consume a message; View declares no methods.
 */
package com.cyvozo.gift.fullscreen;

import com.cyvozo.gift.base.IGiftBasePresenter;
import com.cyvozo.gift.util.PublicMessage;

public interface FullScreenGiftContract {

    interface Presenter extends IGiftBasePresenter {

        void offerEnterMsg(PublicMessage publicMessage);

        void offerFullScreenMsg(PublicMessage publicMessage);

        boolean isEmpty();

        void consumeMsg();

    }

    interface View {

    }

}
