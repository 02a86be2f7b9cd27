package com.quavatro.cyvozo.business.main.order.model;

import com.quavatro.cyvozo.base.utils.ProguardKeep;

/**
 * An order waiting to be paid: seconds left to pay, and what has been paid.
 */
public class SkillOrderToBePayInfoModel implements ProguardKeep {
    private int count_down;
    private long paid;

    public int getCount_down() {
        return count_down;
    }

    public long getPaid() {
        return paid;
    }
}
