package app.prinolia.model;

import com.google.gson.annotations.SerializedName;

public class GiftDisplayInfo implements Cloneable {
    @SerializedName("display")
    public GiftDescInfo display;

    /**
     * Posted on the EventBus when a type-4 gift is chosen, instead of sending it.
     */
    public Object event;

    /**
     * Shallow clone: the copy shares the same display object.
     */
    @Override
    public Object clone() throws CloneNotSupportedException {
        return super.clone();
    }
}
