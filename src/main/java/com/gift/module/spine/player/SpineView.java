package com.gift.module.spine.player;

import app.gift.core.spine.player.GiftPlayListener;
import spine.gift.SpineGiftEvent;

/**
 * The view that shows spine gifts; the gift container's controller drives it. Setters return the
 * view so calls can be chained.
 */
public interface SpineView {

    SpineView hide();

    SpineView setForceEnd(boolean end);

    SpineView playSpine(SpineGiftEvent event);

    SpineView setPlayCallback(GiftPlayListener listener);

    SpineView setIndex(int index);

    boolean getSpinePlayState();

    SpineView setAlphaValue(float alphaValue);

    SpineView getView();

    void onResume();

    void onStop();

    void onDestroy();

    void setPresenter(SpinePresenter presenter);
}
