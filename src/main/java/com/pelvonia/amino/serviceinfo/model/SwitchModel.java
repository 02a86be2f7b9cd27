/*
 * Gson-mapped named switch holding two integers read from "default" and "switch"; equality and
 * hashing both cover all three fields.
 */
package com.pelvonia.amino.serviceinfo.model;

import com.pelvonia.amino.base.utils.ProguardKeep;
import com.google.gson.annotations.SerializedName;

public class SwitchModel implements ProguardKeep {

    @SerializedName("name")
    public String name = "";

    /**
     * The trailing underscores avoid the Java keywords default and switch, while SerializedName
     * keeps the JSON keys unchanged.
     */
    @SerializedName("default")
    public int default_ = 0;

    @SerializedName("switch")
    public int switch_ = 0;

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;

        SwitchModel model = (SwitchModel) o;

        if (default_ != model.default_) return false;
        if (switch_ != model.switch_) return false;
        return name != null ? name.equals(model.name) : model.name == null;
    }

    /**
     * Combines name, default_ and switch_ with multiplier 31, the same fields equals compares, so
     * equal objects always hash alike.
     */
    @Override
    public int hashCode() {
        int result = name != null ? name.hashCode() : 0;
        result = 31 * result + default_;
        result = 31 * result + switch_;
        return result;
    }

    @Override
    public String toString() {
        return "SwitchModel{" + "name='" + name + '\'' + ", default_=" + default_ + ", switch_=" + switch_ + '}';
    }
}
