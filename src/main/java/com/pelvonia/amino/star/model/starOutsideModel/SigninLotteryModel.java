/*
 * Gson-mapped sign-in lottery result, with the JSON key reward_count bound to rewardCount.
 */
package com.pelvonia.amino.star.model.starOutsideModel;

import com.pelvonia.amino.base.utils.ProguardKeep;
import com.google.gson.annotations.SerializedName;

public class SigninLotteryModel implements ProguardKeep {
    public int reward ;
    @SerializedName("reward_count")
    public int rewardCount;
}
