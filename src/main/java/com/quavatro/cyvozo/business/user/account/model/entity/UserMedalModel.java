/*
 * Medals arrive grouped: verify_group holds groups, and each group has a name, a type and its own
 * list of UserMedalBean.
 */
package com.quavatro.cyvozo.business.user.account.model.entity;

import com.quavatro.cyvozo.common.plugin.model.BaseModel;

import java.util.List;

public class UserMedalModel extends BaseModel {
    public List<VerifyGroupBean> verify_group;

    public static class VerifyGroupBean {
        public List<UserMedalBean> list;
        public String name;
        public int type;
    }
}
