/*
 * Groups the continue-gift contract; its Presenter adds nothing to IGiftBasePresenter.
 */
package com.cyvozo.gift.continuegift;

import com.cyvozo.gift.base.IGiftBasePresenter;

public interface ContinueGiftContract {
    interface Presenter extends IGiftBasePresenter {

    }
}
