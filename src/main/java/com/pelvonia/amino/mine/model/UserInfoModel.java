/*
 * A Serializable user profile. Private snake_case fields match reply keys and are read through
 * getters, with setters only for the fan count, relation and photo frame. The camelCase public
 * fields are read and written directly. Login replies also fill the token pair and the
 * first-login, bind-phone and register flags. toUserModel copies part of the profile into the
 * plugin's UserModel.
 */
package com.pelvonia.amino.mine.model;

import com.pelvonia.amino.base.utils.ProguardKeep;
import com.pelvonia.amino.star.model.BadgesBeanModel;
import com.pelvonia.amino.star.model.PhotoFrameBean;
import com.quavatro.cyvozo.common.plugin.model.UserModel;

import java.io.Serializable;
import java.util.List;

/**
 * A user's profile as /api/v1/users/profile, set_profile and the login calls return it. The
 * logged-in user's copy is kept by UserManager.
 */
public class UserInfoModel implements ProguardKeep, Serializable {

    private int uid;
    private String nickname;
    private String avatar;
    private String bg_image;
    private int gender;
    private int age;
    private String birthday;
    private String signature;
    private int following_count;
    private int fans_count;
    private int like_count;
    /**
     * 0 none, 1 following, 2 followed by, 3 each other (PersonalInfoBottomView)
     */
    private int relation;
    private List<BadgesBeanModel> badges;
    private List<StarsBean> stars;

    /**
     * Set only when a reply includes them, as the login calls do. Otherwise they stay null.
     */
    private String access_token;
    private String refresh_token;
    private int is_first_login;
    private int need_bind_phone;
    private int register_state;
    private int registerRewardGold;

    /**
     * These public fields have no getters, apart from photoFrame, and callers read and write them
     * directly.
     */
    public String city;
    public String avatarBgColor;
    public boolean online;
    public PhotoFrameBean photoFrame;
    public int isVerify;
    public String verifyInfo;
    public int isSetBgImg;
    public int goldBalance;
    public int threadCount;
    public int level;
    public int superRole;
    /**
     * 青少年模式状态 (EditMyDataActivity: 0 off)
     */
    public int alter;

    public int getUid() {
        return uid;
    }

    public String getNickname() {
        return nickname;
    }

    public String getAvatar() {
        return avatar;
    }

    public String getBg_image() {
        return bg_image;
    }

    public int getGender() {
        return gender;
    }

    public int getAge() {
        return age;
    }

    public String getBirthday() {
        return birthday;
    }

    public String getSignature() {
        return signature;
    }

    public int getFollowing_count() {
        return following_count;
    }

    public int getFans_count() {
        return fans_count;
    }

    /**
     * Changes only this copy of the profile. Nothing is sent to the server.
     */
    public void setFans_count(int fans_count) {
        this.fans_count = fans_count;
    }

    public int getLike_count() {
        return like_count;
    }

    public int getRelation() {
        return relation;
    }

    /**
     * Takes the same 0–3 values as the field. Changes only this copy.
     */
    public void setRelation(int relation) {
        this.relation = relation;
    }

    public List<BadgesBeanModel> getBadges() {
        return badges;
    }

    public List<StarsBean> getStars() {
        return stars;
    }

    public PhotoFrameBean getPhotoFrame() {
        return photoFrame;
    }

    /**
     * photoFrame is also public, so this setter and direct writes reach the same field.
     */
    public void setPhotoFrame(PhotoFrameBean photoFrame) {
        this.photoFrame = photoFrame;
    }

    public String getAccess_token() {
        return access_token;
    }

    public String getRefresh_token() {
        return refresh_token;
    }

    public int getIs_first_login() {
        return is_first_login;
    }

    public int getNeed_bind_phone() {
        return need_bind_phone;
    }

    public int getRegister_state() {
        return register_state;
    }

    public int getRegisterRewardGold() {
        return registerRewardGold;
    }

    /**
     * The same user as the room and chat code holds it.
     */
    public UserModel toUserModel() {
        // uid, nickname and avatar go through the constructor, and six more values are copied
        // below. signature becomes description, city becomes location, and following_count becomes
        // follow_num. Badges, stars, tokens and the other fields are not carried over.
        UserModel userModel = new UserModel(uid, nickname, avatar);
        userModel.gender = gender;
        userModel.level = level;
        userModel.description = signature;
        userModel.location = city;
        userModel.follow_num = following_count;
        userModel.fans_num = fans_count;
        return userModel;
    }

    /**
     * A star (community) the user belongs to, as shown on the profile page.
     */
    public static class StarsBean implements ProguardKeep, Serializable {
        /**
         * Also Serializable, so the stars list can travel with the profile.
         */
        private int id;
        private String name;
        private String cover;
        private int activity_num;
        /**
         * Null when the reply has no level_info.
         */
        private LevelInfoBean level_info;
        /**
         * 1 星执事, 2 星主, 3 守护者
         */
        public int role;

        public int getId() {
            return id;
        }

        public String getName() {
            return name;
        }

        public String getCover() {
            return cover;
        }

        public int getActivity_num() {
            return activity_num;
        }

        public LevelInfoBean getLevel_info() {
            return level_info;
        }
    }

    /**
     * Holds just the star's level number, reached through StarsBean.getLevel_info().
     */
    public static class LevelInfoBean implements ProguardKeep {
        private int level;

        public int getLevel() {
            return level;
        }
    }
}
