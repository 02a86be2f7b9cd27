/*
 * Sends the contribution-list tracking events. Each method creates a new event object, copies its
 * arguments into it and hands it straight to Trackers.sendTrackData, keeping no state between
 * calls.
 */
package com.quavatro.cyvozo.business.audio.trackers;

import com.pelvonia.amino.util.track.Trackers;
import com.quavatro.cyvozo.mechanism.track.codegen.TrackGiftContribution;
import com.quavatro.cyvozo.mechanism.track.codegen.TrackGiftContributionList;
import com.quavatro.cyvozo.mechanism.track.codegen.TrackGiftContributionMystery;
import com.quavatro.cyvozo.mechanism.track.codegen.TrackGiftContributionRule;

/**
 *贡献榜相关的埋点
 */
public class TrackGiftContributorManager {

    /**
     * The type argument is stored in the event's enter field, not in a field named type.
     */
    public static void sendGiftContribution(String type) {
        TrackGiftContribution trackGiftContribution = new TrackGiftContribution();
        trackGiftContribution.enter = type;
        Trackers.sendTrackData(trackGiftContribution);
    }

    /**
     * Here the argument goes into the event's own type field.
     */
    public static void sendGiftContributionList(String type) {
        TrackGiftContributionList trackGiftContributionList = new TrackGiftContributionList();
        trackGiftContributionList.type = type;
        Trackers.sendTrackData(trackGiftContributionList);
    }

    /**
     * The rule event is sent without any field set here.
     */
    public static void sendGiftContributionRule() {
        TrackGiftContributionRule trackGiftContributionRule = new TrackGiftContributionRule();
        Trackers.sendTrackData(trackGiftContributionRule);
    }

    /**
     * action and button are copied unchanged, null included.
     */
    public static void sendGiftContributionMyStery(String action, String button) {
        TrackGiftContributionMystery trackGiftContributionMystery = new TrackGiftContributionMystery();
        trackGiftContributionMystery.action = action;
        trackGiftContributionMystery.button = button;
        Trackers.sendTrackData(trackGiftContributionMystery);
    }


}
