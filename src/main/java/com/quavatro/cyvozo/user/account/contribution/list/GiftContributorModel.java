/*
 * Serializable entry of the contribution list, holding the user, privilege info, relation text,
 * contribution, rank change and new and hide flags.
 */
package com.quavatro.cyvozo.user.account.contribution.list;

import com.quavatro.cyvozo.common.plugin.model.PrivilegeModel;
import com.quavatro.cyvozo.common.plugin.model.UserModel;

import java.io.Serializable;

public class GiftContributorModel implements Serializable {
    private static final long serialVersionUID = 1;

    public int is_new;
    public int hide;
    public PrivilegeModel privilege_info;
    public String relation;
    public UserModel user;

    public int contribution;
    public int rank_diff = 0;
    /**
     * The boolean constructor lets a list hold a row flagged isNoneData; the no-argument
     * constructor leaves it false and rank_diff 0.
     */
    public boolean isNoneData = false;

    public GiftContributorModel(boolean isNoneData) {
        this.isNoneData = isNoneData;
    }
    public GiftContributorModel() {
    }
}
