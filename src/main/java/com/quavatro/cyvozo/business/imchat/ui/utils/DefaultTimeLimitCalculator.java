/*
 * Reports whether two dates differ by under five whole minutes, in either order.
 */
package com.quavatro.cyvozo.business.imchat.ui.utils;

import java.util.Date;

public class DefaultTimeLimitCalculator implements TimeLimitCalculator {
    @Override
    public boolean isInLimitTime(Date date, Date date2) {
        return Math.abs(date2.getTime() - date.getTime()) / 1000 / 60 < 5;
    }
}
