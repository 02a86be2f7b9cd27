/*
 * One page of CpUserInfo entries; has_more arrives as an int rather than a boolean, and total_num
 * gives the overall count.
 */
package com.quavatro.cyvozo.business.user.account.model.entity;

import com.google.gson.annotations.SerializedName;
import com.quavatro.cyvozo.common.plugin.model.BaseModel;

import java.util.List;

public class UserCpListModel extends BaseModel {
    @SerializedName("has_more")
    public int hasMore;
    public List<CpUserInfo> list;
    @SerializedName("total_num")
    public int totalNum;
}
