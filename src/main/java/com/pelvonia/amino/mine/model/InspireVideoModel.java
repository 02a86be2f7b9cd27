package com.pelvonia.amino.mine.model;

import com.pelvonia.amino.base.utils.ProguardKeep;

/**
 * Whether a reward video may be watched now: status 1 yes, 0 no chance left (msg says why), 2
 * cooling down.
 */
public class InspireVideoModel implements ProguardKeep {

    private int status;
    private String msg;

    public int getStatus() {
        return status;
    }

    public String getMsg() {
        return msg;
    }
}
