/*
 * Holds the current user's own entry on the gift contributor board: contribution value, rank, rank
 * change, new-marker flag, uid and the nested UserModel, each read and written through a plain
 * getter and setter. GiftContributorListModel carries it as my_board_info next to the full
 * ranking.
 */
package com.quavatro.cyvozo.business.audio.user.model;

import com.quavatro.cyvozo.common.plugin.model.BaseModel;
import com.quavatro.cyvozo.common.plugin.model.UserModel;

/**
 * 礼物贡献榜-"我自己的 榜"的数据结构
 */
public class GiftContributorBoardModel extends BaseModel {


    /**
     * 贡献值
     */
    private int contribution;

    /**
     * 排名变化
     */
    private int rank_diff;


    /**
     * 是否显示new标记
     */
    private int is_new;


    /**
     * 排名
     */
    private int rank;

    private int num;


    /**
     * 用户id
     */
    private int uid;

    private int hide;

    /**
     * Nested profile of the ranked user. It is the only non-primitive field, so it alone can be
     * null, and nothing in this class checks it.
     */
    private UserModel user;

    public int getContribution() {
        return contribution;
    }

    public void setContribution(int contribution) {
        this.contribution = contribution;
    }

    public int getNum() {
        return num;
    }

    public void setNum(int num) {
        this.num = num;
    }

    public int getUid() {
        return uid;
    }

    public void setUid(int uid) {
        this.uid = uid;
    }

    public int getRank() {
        return rank;
    }

    public void setRank(int rank) {
        this.rank = rank;
    }

    public int getRank_diff() {
        return rank_diff;
    }

    public void setRank_diff(int rank_diff) {
        this.rank_diff = rank_diff;
    }

    public int getIs_new() {
        return is_new;
    }

    public void setIs_new(int is_new) {
        this.is_new = is_new;
    }

    public UserModel getUser() {
        return user;
    }

    public void setUser(UserModel user) {
        this.user = user;
    }

    public int getHide() {
        return hide;
    }

    public void setHide(int hide) {
        this.hide = hide;
    }
}
