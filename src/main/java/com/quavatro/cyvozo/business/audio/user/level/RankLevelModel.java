/*
 * Serializable level record mapped by Gson. The JSON keys level, glk and blk fill the same-named
 * fields, and toString prints all three.
 */
package com.quavatro.cyvozo.business.audio.user.level;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class RankLevelModel implements Serializable {
    private static final long serialVersionUID = 1L;
    @SerializedName("level")
    public int level; //		等级
    @SerializedName("glk")
    public String glk;
    @SerializedName("blk")
    public String blk;

    @Override
    public String toString() {
        return "RankLevelModel [level=" + level + ", glk=" + glk + ", blk=" + blk + "]";
    }


}
