package com.cyvozo.gift.base;

/**
 * Lifecycle every gift presenter follows with its host screen.
 */
public interface IGiftBasePresenter {

    void onCreate();

    void onResume();

    void onPause();

    void onDestroy();
}
