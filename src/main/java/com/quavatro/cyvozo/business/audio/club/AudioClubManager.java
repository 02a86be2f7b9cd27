/*
 * Holds one process-wide copy of the link status, which AudioClubPresenter.setStatus writes. Code
 * without a presenter can read it here and compare it against the presenter's STATUS_ constants.
 */
package com.quavatro.cyvozo.business.audio.club;

public class AudioClubManager {
    private AudioClubManager() {

    }

    public static AudioClubManager ins() {
        return SingletonHolder.INSTANCE;
    }


    //连麦状态
    private int mLinkStatus;

    public void setStatus(int status) {
        this.mLinkStatus = status;
    }

    public int getStatus() {
        return mLinkStatus;
    }

    public boolean isApplied() {
        return mLinkStatus == AudioClubPresenter.STATUS_APPLIED;
    }

    public boolean isLinking() {
        return mLinkStatus == AudioClubPresenter.STATUS_LINKING;
    }

    public boolean isInit() {
        return mLinkStatus == AudioClubPresenter.STATUS_INIT;
    }

    /**
     * The JVM creates INSTANCE only when ins() first touches this holder, and class initialisation
     * runs once even when several threads call ins() at the same time.
     */
    private static class SingletonHolder {
        private static final AudioClubManager INSTANCE = new AudioClubManager();
    }
}
