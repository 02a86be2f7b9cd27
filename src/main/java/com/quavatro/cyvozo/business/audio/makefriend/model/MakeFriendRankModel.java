/*
 * Carries one ranked user's profile and ranking data: id, nickname, level, gender, points, avatar
 * frame URLs, VIP flags and verification badges. Several fields take JSON keys that differ from
 * their names via @SerializedName, so renaming an annotation changes which key Gson reads. Most
 * getters return fields as stored. getPortrait converts the stored URL through ImageUrlUtils, and
 * getSelectedVerifyList filters verify_list down to the selected entries.
 */
package com.quavatro.cyvozo.business.audio.makefriend.model;

import com.quavatro.cyvozo.base.utils.ProguardKeep;
import com.quavatro.cyvozo.common.plugin.model.UserModel;

import com.google.gson.annotations.SerializedName;
import app.fresco.util.ImageUrlUtils;
import modules.base.common.kit.app.utils.ListUtils;

import java.util.ArrayList;
import java.util.List;

public class MakeFriendRankModel implements ProguardKeep {
    private int gender;
    /**
     * Both frame URL fields below read JSON keys that differ from their field names;
     * head_frame_url has no annotation and uses its own name as the key.
     */
    @SerializedName("dy_head_widget_url")
    private String headFramePluginUrl;
    @SerializedName("dy_head_frame_url")
    private String head_frame_dy_url;
    private String head_frame_url;
    /**
     * Starts at -1 rather than 0, so an id the payload leaves out stays -1 and can be told apart
     * from a real id of 0.
     */
    private int id = -1;
    private int level;
    private String nick;
    private int point;
    private String portrait;
    @SerializedName("room_vip_flag")
    public String roomVipFlag;
    @SerializedName("select_verify_list")
    public ArrayList<UserModel.VerifyInfo> select_verify;
    private int stranger;
    @SerializedName("verify_list")
    public ArrayList<UserModel.VerifyInfo> verify_list;
    public int vip_lv;

    public int getGender() {
        return this.gender;
    }

    public String getHeadFramePluginUrl() {
        return this.headFramePluginUrl;
    }

    public String getHead_frame_dy_url() {
        return this.head_frame_dy_url;
    }

    public String getHead_frame_url() {
        return this.head_frame_url;
    }

    public int getId() {
        return this.id;
    }

    public int getLevel() {
        return this.level;
    }

    public String getNick() {
        return this.nick;
    }

    public int getPoint() {
        return this.point;
    }

    public String getPortrait() {
        // Returns a thumbnail form built from the stored value, so getPortrait does not simply
        // echo what setPortrait stored.
        return ImageUrlUtils.buildThumbUrl(this.portrait);
    }

    public String getRoomVipFlag() {
        return this.roomVipFlag;
    }

    /**
     * Returns the separately stored select_verify field, which is not derived from verify_list;
     * getSelectedVerifyList computes its own filtered list.
     */
    public ArrayList<UserModel.VerifyInfo> getSelect_verify() {
        return this.select_verify;
    }

    // Returns null when there is no verify list at all.
    public List<UserModel.VerifyInfo> getSelectedVerifyList() {
        if (ListUtils.isEmpty(this.verify_list)) {
            return null;
        }
        // A fresh list is built on each call. With three entries of which one is selected, the
        // result has one entry. With none selected, it is empty, not null.
        List<UserModel.VerifyInfo> list = new ArrayList();
        for (UserModel.VerifyInfo vInfo : this.verify_list) {
            // Null entries are skipped rather than causing a NullPointerException.
            if (vInfo != null && vInfo.is_selected) {
                list.add(vInfo);
            }
        }
        return list;
    }

    public int getStranger() {
        return this.stranger;
    }

    public void setGender(int gender) {
        this.gender = gender;
    }

    public void setHeadFramePluginUrl(String headFramePluginUrl) {
        this.headFramePluginUrl = headFramePluginUrl;
    }

    public void setHead_frame_dy_url(String dyUrl) {
        this.head_frame_dy_url = dyUrl;
    }

    public void setHead_frame_url(String url) {
        this.head_frame_url = url;
    }

    public void setId(int id) {
        this.id = id;
    }

    public void setLevel(int level) {
        this.level = level;
    }

    public void setNick(String nick) {
        this.nick = nick;
    }

    public void setPoint(int point) {
        this.point = point;
    }

    public void setPortrait(String portrait) {
        this.portrait = portrait;
    }

    public void setRoomVipFlag(String flag) {
        this.roomVipFlag = flag;
    }

    public void setSelect_verify(ArrayList<UserModel.VerifyInfo> selectVerify) {
        this.select_verify = selectVerify;
    }

    public void setStranger(int stranger) {
        this.stranger = stranger;
    }
}
