/*
 * Holds one row of the gift contributor ranking: contribution, rank change, new and hidden flags,
 * the user, relation and privilege info.
 */
package com.quavatro.cyvozo.business.audio.user.model;

import com.quavatro.cyvozo.common.plugin.model.PrivilegeModel;
import com.quavatro.cyvozo.common.plugin.model.UserModel;

import java.io.Serializable;

/**
 * 礼物贡献榜 的数据结构
 */
public class GiftContributorModel implements Serializable {

    private static final long serialVersionUID = 1L;

    /**
     * 贡献值
     */
    public int contribution;

    /**
     * 排名变化
     */
    public int rank_diff = 0;


    /**
     * 是否显示new标记
     */
    public int is_new;

    public int hide;//是否隐身


    /**
     * 用户信息
     */
    public UserModel user;
    /**
     * 关系
     */
    public String relation;

    /**
     * 是否是空的,没有数据为空的情况
     */
    public boolean isNoneData = false;

    /**
     * Passing true builds a placeholder row that marks the no-data case rather than a real
     * contributor.
     */
    public GiftContributorModel(boolean isNoneData) {
        super();
        this.isNoneData = isNoneData;
    }

    /**
     * The no-arg constructor lets Gson run the field initializers, so rank_diff and isNoneData
     * start at 0 and false.
     */
    public GiftContributorModel() {
        super();
    }

    //身份信息
    public PrivilegeModel privilege_info;


}
