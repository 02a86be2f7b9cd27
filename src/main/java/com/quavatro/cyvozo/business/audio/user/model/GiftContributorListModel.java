/*
 * Holds one page of the gift contributor ranking. Gson maps the response key rank_list onto
 * contributions, while every other public field keeps its own name as its key, including
 * my_board_info for the current user's entry and count for the total.
 */
package com.quavatro.cyvozo.business.audio.user.model;

import com.google.gson.annotations.SerializedName;
import com.quavatro.cyvozo.common.plugin.model.BaseModel;

import java.util.ArrayList;

/**
 * 礼物贡献榜 的数据结构
 */
public class GiftContributorListModel extends BaseModel {

    private static final long serialVersionUID = 1L;

    /**
     * 用户列表
     */
    @SerializedName("rank_list")
    public ArrayList<GiftContributorModel> contributions;

    /**
     * 我自己的榜单信息
     */
    public GiftContributorBoardModel my_board_info;

    public int count;//总数

    public int start;

    public int button;

    public int open_all;

    public String share_title;//分享标题

    public String board_type;

    public int income;

    public int my_rank;
}
