/*
 * Reward-video interaction listener in which every callback, reward verification included, has an
 * empty body, so all events are ignored.
 */
package com.pelvonia.amino.star.advertise;

import com.ss.tk.oas.TTRewardVideoAd;

/**
 * Public and not final, so a subclass can override only the callbacks it needs and inherit empty
 * handling for the rest.
 */
public class SimpleRewardListener implements TTRewardVideoAd.RewardAdInteractionListener {
    /**
     * 视频广告的展示回调
     */
    @Override
    public void onAdShow() {

    }

    /**
     * 视频广告点击回调
     */
    @Override
    public void onAdVideoBarClick() {

    }

    /**
     * 视频广告的关闭回调
     */
    @Override
    public void onAdClose() {

    }

    /**
     * 视频广告播放完成的回调
     */
    @Override
    public void onVideoComplete() {

    }
    /**
     * 视频广告发生错误的回调
     */
    @Override
    public void onVideoError() {

    }
    /**
     * 视频广告奖励验证结果的回调
     *
     * @param rewardVerify  true有效， false无效
     * @param rewardAmount  奖励的数量
     * @param rewardName    奖励名
     */
    @Override
    public void onRewardVerify(boolean rewardVerify, int rewardAmount, String rewardName) {
    }
    /**
     * 发生视频跳过回调
     */
    @Override
    public void onSkippedVideo() {
    }

}
