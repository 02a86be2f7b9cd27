/*
 * Wraps one relation string from JSON, with constants naming the values the code compares against.
 */
package com.quavatro.cyvozo.mechanism.servicecenter.user;

import com.quavatro.cyvozo.common.plugin.model.BaseModel;

import com.google.gson.annotations.SerializedName;

public class UserRelationModel extends BaseModel {


    public static final String BEFOLLOW = "befollow";
    public static final String FOLLOWING = "following";
    public static final String MUTUAL = "mutual";
    /**
     * The literal text null, not Java null; a missing key leaves relation as Java null.
     */
    public static final String NULL = "null";
    public static final String SELF = "self";

    @SerializedName("relation")
    public String relation;
}
