/*
 * Gson model mapping a level number to an image string.
 */
package app.prinolia.model;

import com.google.gson.annotations.SerializedName;

public class GiftLevelImage {
    @SerializedName("level")
    public int level;

    @SerializedName("image")
    public String image;
}
