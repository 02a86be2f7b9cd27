/*
 * Serializable holder of a user's counters and balances, all of them zero by default. The fixed
 * serialVersionUID lets stored copies be read back as long as the fields stay compatible.
 */
package com.quavatro.cyvozo.business.user;

import java.io.Serializable;

public class SelfCenterCacheModel implements Serializable {

    private static final long serialVersionUID = 1L;

    public int send_gold = 0;
    public int live_num = 0;
    public int follow_num = 0;
    public int fans_num = 0;

    // gold count
    public double gold_count = 0;

    public double point_count = 0;
}
