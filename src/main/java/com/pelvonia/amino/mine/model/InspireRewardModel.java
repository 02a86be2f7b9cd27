package com.pelvonia.amino.mine.model;

import com.pelvonia.amino.base.utils.ProguardKeep;

/**
 * The gold given for a watched reward video; msg is shown in the reward dialog.
 */
public class InspireRewardModel implements ProguardKeep {

    private String msg;

    public String getMsg() {
        return msg;
    }
}
