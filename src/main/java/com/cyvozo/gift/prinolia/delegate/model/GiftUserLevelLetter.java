/*
 * Gson-mapped letters for one gift id: lettersList pairs each level number with its own list of
 * letter strings.
 */
package com.cyvozo.gift.prinolia.delegate.model;

import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;

public class GiftUserLevelLetter {
    @SerializedName("giftid")
    public int giftid;

    @SerializedName("letters")
    public ArrayList<Letters> lettersList;

    public class Letters {
        @SerializedName("level")
        public int level;

        @SerializedName("letter")
        public ArrayList<String> levelLetters;
    }
}
