/*
 * A Serializable, ProguardKeep record for one linked seat: link id, slot numbers, mute and away
 * values, addresses, user and UI flags for select, send mode and follow. Equality and hashing use
 * only slot and link_id. Two records with the same slot and link id therefore count as equal in
 * sets and maps even when their users or flags differ.
 */
package com.quavatro.cyvozo.business.audio.club.entity;

import com.quavatro.cyvozo.base.utils.ProguardKeep;
import com.quavatro.cyvozo.common.plugin.model.UserModel;

import app.login.UserSessionManager;

import java.io.Serializable;
import java.util.Objects;

public class LiveLinkModel implements Serializable, ProguardKeep {

    public String link_id;
    public int slot;
    public int dis_slt;
    public int mute;
    public int is_away;
    public String addr;
    public UserModel user;
    public String pull_cdn;
    //位置信息
    public String location;
    // 连麦开始时间
    public long start_time;
    public String pull_addr;
    public boolean isSelect = false;
    public boolean isSendMode = false;
    public boolean isFollow = false;

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (!(o instanceof LiveLinkModel)) return false;
        LiveLinkModel that = (LiveLinkModel) o;
        if (slot != that.slot) return false;
        return Objects.equals(link_id, that.link_id);
    }

    /**
     * Combines slot and link_id with the usual factor 31, matching equals so that equal objects
     * hash alike. For example, slot 2 with a null link_id gives 62.
     */
    @Override
    public int hashCode() {
        int result = slot;
        result = 31 * result + (link_id != null ? link_id.hashCode() : 0);
        return result;
    }

    /**
     * Joins dis_slt and user.id as decimal text and parses the result, so dis_slt 3 and id 45 give
     * 345. user must be non-null, and the joined digits must fit in an int, or parseInt throws
     * NumberFormatException.
     */
    public int getKey() {
        return Integer.parseInt(dis_slt + "" + user.id);
    }

    // 判断当前用户是否是本人
    public boolean isMy() {
        // A null user gives false.
        return user != null && user.id == UserSessionManager.getInstance().getUid();
    }

    /**
     * Returns 0 when user is null.
     */
    public int getLinkUserId() {
        return user != null ? user.id : 0;
    }

    /**
     * Prints only addr, slot and link_id.
     */
    @Override
    public String toString() {
        return "LiveLinkModel{" +
                ", addr='" + addr + '\'' +
                ", slot=" + slot +
                ", link_id='" + link_id + '\'' +
                '}';
    }
}
