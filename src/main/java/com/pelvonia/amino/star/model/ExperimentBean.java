/*
 * Holds integer feature flags parsed from server JSON, each mapped from a snake_case key through
 * @SerializedName. The key login_user_homepage fills loginUserJumpSquareOrStar, so the two names
 * differ. An int whose key is absent from the JSON stays 0.
 */
package com.pelvonia.amino.star.model;

import com.pelvonia.amino.base.utils.ProguardKeep;
import com.pelvonia.amino.network.BaseModel;
import com.google.gson.annotations.SerializedName;

public class ExperimentBean extends BaseModel implements ProguardKeep {

    @SerializedName("use_new_hot_groups")
    public int useNewHotGroups;

    @SerializedName("auto_feed_audio")
    public int autoFeedAudio;

    @SerializedName("enable_signin_reward")
    public int enableSigninReward;

    @SerializedName("login_user_homepage")
    public int loginUserJumpSquareOrStar;

    @SerializedName("advertising_status")
    public int advertisingStatus;

    @SerializedName("login_visitor")
    public int loginVisitor;
}
