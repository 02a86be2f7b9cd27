/*
 * Holds one link user's state: mute, slot, link id, host and linked-user models, stream addresses
 * and start time. Its getters derive ids that fall back to 0 when a model is missing.
 */
package com.quavatro.cyvozo.business.audio.club.entity;

import android.text.TextUtils;

import com.quavatro.cyvozo.base.utils.ProguardKeep;
import com.quavatro.cyvozo.common.plugin.model.LiveModel;
import com.quavatro.cyvozo.common.plugin.model.UserModel;

/**
 * 连麦用户实体
 */
public class LinkInfo implements ProguardKeep {

    public boolean isHost;

    // 静麦状态
    public int mute;

    // 用户所在卡槽
    public int slot;

    public int dis_slt;

    public String link_id;

    // 主播信息
    public LiveModel liveModel;

    // 连麦用户信息
    public UserModel linkUserModel;

    //连麦流信息
    public String streamUrl;

    // 拉流地址
    public String pull_addr;

    public String location;

    // 连麦开始时间
    public long start_time;

    /**
     * Returns 0 when linkUserModel is null.
     */
    public int getLinkUserId() {
        return linkUserModel != null ? linkUserModel.id : 0;
    }

    /**
     * Needs both liveModel and its creator; if either is null the result is 0.
     */
    public int getHostUid() {
        return liveModel != null && liveModel.creator != null ? liveModel.creator.id : 0;
    }

    // link_id 非空且不为 -99 时显示详情
    public boolean isShowDetail() {
        // TextUtils.isEmpty treats null and "" alike. For example, null gives false, "-99" gives
        // false and "12" gives true.
        return !TextUtils.equals("-99", link_id) && !TextUtils.isEmpty(link_id);
    }
}
