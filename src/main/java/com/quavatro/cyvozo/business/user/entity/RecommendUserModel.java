package com.quavatro.cyvozo.business.user.entity;

import com.quavatro.cyvozo.common.plugin.model.UserModel;

/**
 * A user in the search results: live_id/live_type name the room the user is in now ("audiolive"),
 * reason why the user is recommended.
 */
public class RecommendUserModel {
    public UserModel user;
    public String relation;
    public String live_id;
    public String live_type;
    public String reason;
}
