/*
 * Gson model pairing a gift id with letter groups, where each group lists strings under one level.
 */
package app.prinolia.model;

import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;

public class GiftLetterInfo {
    @SerializedName("giftid")
    public int giftId;

    @SerializedName("letters")
    public ArrayList<LetterGroup> letters;

    /**
     * This is a non-static inner class, so every LetterGroup instance is tied to an enclosing
     * GiftLetterInfo.
     */
    public class LetterGroup {
        @SerializedName("level")
        public int level;
        @SerializedName("letter")
        public ArrayList<String> letter;
    }
}
