package app.prinolia.model;

import com.google.gson.annotations.SerializedName;

public class GiftDisplayInfo implements Cloneable {
    @SerializedName("display")
    public GiftDescInfo display;

    /**
     * Shallow clone: the copy shares the same display object.
     */
    @Override
    public Object clone() throws CloneNotSupportedException {
        return super.clone();
    }
}
