/*
 * Carries what a contributor share needs: a contributor type label, a UserModel, a
 * GiftContributorListModel, an optional share URL and an isMySelf flag. Because it is
 * Serializable, it can be written whole into an Intent or Bundle. That write succeeds only if the
 * UserModel and GiftContributorListModel it holds at that moment are serializable too.
 */
package com.quavatro.cyvozo.business.audio.room.toplist.normal.bean;

import com.quavatro.cyvozo.base.utils.ProguardKeep;
import com.quavatro.cyvozo.business.audio.user.model.GiftContributorListModel;
import com.quavatro.cyvozo.common.plugin.model.UserModel;

import java.io.Serializable;

public class ShareContributorBean implements ProguardKeep, Serializable {
    private String contributorType;
    private UserModel userModel;
    private GiftContributorListModel giftContributorListModel;
    private String shareUrl;
    private boolean isMySelf;

    /**
     * The getter keeps the is prefix and the setter drops it, so bean-style tools see a boolean
     * property named mySelf.
     */
    public boolean isMySelf() {
        return isMySelf;
    }

    public void setMySelf(boolean mySelf) {
        isMySelf = mySelf;
    }

    public String getContributorType() {
        return contributorType;
    }

    public void setContributorType(String contributorType) {
        this.contributorType = contributorType;
    }

    public UserModel getUserModel() {
        return userModel;
    }

    public void setUserModel(UserModel userModel) {
        this.userModel = userModel;
    }

    public GiftContributorListModel getGiftContributorListModel() {
        return giftContributorListModel;
    }

    public void setGiftContributorListModel(GiftContributorListModel giftContributorListModel) {
        this.giftContributorListModel = giftContributorListModel;
    }

    public String getShareUrl() {
        return shareUrl;
    }

    public void setShareUrl(String shareUrl) {
        this.shareUrl = shareUrl;
    }


    /**
     * isMySelf is left false with this constructor.
     */
    public ShareContributorBean(String contributorType, UserModel userModel, GiftContributorListModel giftContributorListModel, String shareUrl) {
        this.contributorType = contributorType;
        this.userModel = userModel;
        this.giftContributorListModel = giftContributorListModel;
        this.shareUrl = shareUrl;
    }

    /**
     * Leaves every reference field null and isMySelf false, so they must be filled through the
     * setters.
     */
    public ShareContributorBean() {

    }

    /**
     * shareUrl stays null here, so callers that need a link must set it afterwards.
     */
    public ShareContributorBean(String contributorType, UserModel userModel, GiftContributorListModel giftContributorListModel, boolean isMySelf) {
        this.contributorType = contributorType;
        this.userModel = userModel;
        this.giftContributorListModel = giftContributorListModel;
        this.isMySelf = isMySelf;
    }

    /**
     * Sets all five fields at once.
     */
    public ShareContributorBean(String contributorType, UserModel userModel, GiftContributorListModel giftContributorListModel, String shareUrl, boolean isMySelf) {
        this.contributorType = contributorType;
        this.userModel = userModel;
        this.giftContributorListModel = giftContributorListModel;
        this.shareUrl = shareUrl;
        this.isMySelf = isMySelf;
    }
}
