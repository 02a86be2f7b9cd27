/*
 * Reply holding a user's two relation counts as plain ints, which stay 0 when the reply omits
 * them.
 */
package com.quavatro.cyvozo.business.user.entity;

import com.quavatro.cyvozo.common.plugin.model.BaseModel;

/**
 * 关注数、粉丝数 (user/relation/numrelations)
 */
public class UserNumrelationsModel extends BaseModel {
    public int num_followings;
    public int num_followers;
}
