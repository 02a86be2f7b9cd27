package com.pelvonia.amino.star.utils;

import com.pelvonia.amino.star.model.ExperimentBean;

/**
 * Holds the experiment flags of the last startup answer (set on every login and at launch,
 * cleared on logout). Before an answer, or for a flag the answer does not carry, every flag is 0.
 */
public class ExperimentManager {

    private static final ExperimentManager INSTANCE = new ExperimentManager();

    private String logId;
    private ExperimentBean experimentBean;

    private ExperimentManager() {
    }

    public static ExperimentManager getInstance() {
        return INSTANCE;
    }

    public synchronized void setStarUpModel(String logId, ExperimentBean experimentBean) {
        this.logId = logId;
        this.experimentBean = experimentBean;
    }

    public synchronized void clear() {
        logId = null;
        experimentBean = null;
    }

    /**
     * 音频自动播放实验 (auto_feed_audio == 1)
     */
    public synchronized boolean isFeedAutoPlayAudio() {
        return experimentBean != null && experimentBean.autoFeedAudio == 1;
    }

    public synchronized int getAdvertisingStatus() {
        return experimentBean == null ? 0 : experimentBean.advertisingStatus;
    }

    /**
     * The startup answer of this version carries no join-star experiment, so the flag is 0.
     */
    public int getJoinStarFlag() {
        return 0;
    }

    /**
     * The startup answer of this version carries no push-window experiment, so the window is off.
     */
    public boolean isShowPushWindowInStar() {
        return false;
    }
}
