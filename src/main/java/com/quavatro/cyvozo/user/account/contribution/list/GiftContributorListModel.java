/*
 * Response model for the contribution ranking request. Gson's SerializedName maps the JSON key
 * rank_list onto contributions, and the other fields keep their own names.
 */
package com.quavatro.cyvozo.user.account.contribution.list;

import com.quavatro.cyvozo.common.plugin.model.BaseModel;

import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;

public class GiftContributorListModel extends BaseModel {
    private static final long serialVersionUID = 1L;

    @SerializedName("rank_list")
    public ArrayList<GiftContributorModel> contributions;

    public int income;

    public int button;

    public int count;

    public int start;

    public String board_type;

    public String share_title;

    public GiftContributorBoardModel my_board_info;

    public int my_rank;

    public int open_all; // 说明是否全开
    
}
