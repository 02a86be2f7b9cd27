package com.quavatro.cyvozo.business.main.home.model.entity;

import com.quavatro.cyvozo.base.utils.ProguardKeep;

/**
 * A confession being written, kept locally so the dialog can restore it: its type, count, text
 * and the user it is for.
 */
public class ConfessionEntity implements ProguardKeep {
    public int confessionType;
    public int confessionNum;
    public String confessionContent;
    public ConfessionUserInfo confessionUserInfo;

    public ConfessionEntity(int confessionType, int confessionNum, String confessionContent, ConfessionUserInfo confessionUserInfo) {
        this.confessionType = confessionType;
        this.confessionNum = confessionNum;
        this.confessionContent = confessionContent;
        this.confessionUserInfo = confessionUserInfo;
    }

    public static class ConfessionUserInfo implements ProguardKeep {
        public int uid;
        public String nickname;
        public String userHeadUrl;

        public ConfessionUserInfo(int uid, String nickname, String userHeadUrl) {
            this.uid = uid;
            this.nickname = nickname;
            this.userHeadUrl = userHeadUrl;
        }
    }
}
