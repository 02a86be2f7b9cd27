/*
 * Presenter contract for a spine gift container, adding lifecycle, room-change, orientation,
 * visibility and sender-view position calls. The initView and setter methods return the container,
 * so calls can be chained.
 */
package com.cyvozo.gift.spine;

import com.cyvozo.gift.base.IGiftBasePresenter;

public interface ISpineGiftContainer extends IGiftBasePresenter {
    public void finishLive();

    public ISpineGiftContainer initView(int i);

    public void onStop();

    public ISpineGiftContainer setGiftVisibility(int visibility);

    public ISpineGiftContainer setLandscape(boolean landscape);

    public void changeRoom();

    public void setSpineSenderViewPosition(int x);

}
