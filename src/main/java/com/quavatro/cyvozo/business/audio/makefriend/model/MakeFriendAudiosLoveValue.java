/*
 * Plain data holder pairing a user id with a score, an honor string and a list of
 * MakeFriendRankModel entries, with no logic beyond field access.
 */
package com.quavatro.cyvozo.business.audio.makefriend.model;

import com.quavatro.cyvozo.base.utils.ProguardKeep;

import java.util.List;

public class MakeFriendAudiosLoveValue implements ProguardKeep {
    private String honor;
    /**
     * No setter exists for this list, so getRankList returns null until something outside these
     * setters fills the field.
     */
    private List<MakeFriendRankModel> rank_list;
    private int score;
    private int uid;

    public String getHonor() {
        return this.honor;
    }

    public List<MakeFriendRankModel> getRankList() {
        return this.rank_list;
    }

    public int getScore() {
        return this.score;
    }

    public int getUid() {
        return this.uid;
    }

    public void setHonor(String honor) {
        this.honor = honor;
    }

    public void setScore(int score) {
        this.score = score;
    }

    public void setUid(int uid) {
        this.uid = uid;
    }
}
