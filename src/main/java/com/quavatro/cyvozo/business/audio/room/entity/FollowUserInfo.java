/*
 * BaseModel carrying a type string and a LiveModel; the constant holds the type value "live".
 */
package com.quavatro.cyvozo.business.audio.room.entity;

import com.quavatro.cyvozo.common.plugin.model.LiveModel;
import com.quavatro.cyvozo.common.plugin.model.BaseModel;

public class FollowUserInfo extends BaseModel {
    public static final String FOLLOW_INFO_TYPE_LIVE = "live";
    public LiveModel live;
    public String type;
}
