/*
 * Gson model of a gift's level with its current and full-level experience. clone makes a shallow
 * copy, which fully copies it because every field is an int.
 */
package app.prinolia.model;

import com.google.gson.annotations.SerializedName;

public class GiftLevelInfo implements Cloneable{
    @SerializedName("gift_level")
    public int giftLevel;
    @SerializedName("full_level_exp")
    public int fullLevelExp;
    @SerializedName("cur_level_exp")
    public int curLevelExp;

    @Override
    public Object clone() throws CloneNotSupportedException {
        return super.clone();
    }
}
