/*
 * Callback contract for a playing-state flag and a completion signal.
 */
package com.cyvozo.gift.continuegift;

public interface ContinueGiftViewListener {

    void isPlaying(boolean isplaying);

    void playComplete();
}
