/*
 * Gson-mapped holder of a desc string. clone goes through Object.clone, so it makes a shallow
 * copy.
 */
package app.prinolia.model;

import com.google.gson.annotations.SerializedName;

public class GiftDescInfo implements Cloneable {
    @SerializedName("desc")
    public String desc;

    @Override
    public Object clone() throws CloneNotSupportedException {
        return super.clone();
    }
}
