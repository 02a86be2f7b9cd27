/*
 * Contract for deciding whether two dates fall within a time limit.
 */
package com.quavatro.cyvozo.business.imchat.ui.utils;

import java.util.Date;

public interface TimeLimitCalculator {
    boolean isInLimitTime(Date date, Date date2);
}
