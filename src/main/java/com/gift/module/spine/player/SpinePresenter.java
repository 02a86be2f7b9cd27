package com.gift.module.spine.player;

/**
 * What drives a {@link SpineView}; the view is handed it through setPresenter.
 */
public interface SpinePresenter {
}
