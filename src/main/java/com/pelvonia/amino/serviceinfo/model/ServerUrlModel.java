/*
 * Gson-mapped pair of a lookup key and the URL it resolves to; equality compares both fields.
 */
package com.pelvonia.amino.serviceinfo.model;

import com.pelvonia.amino.base.utils.ProguardKeep;
import com.google.gson.annotations.SerializedName;

public class ServerUrlModel implements ProguardKeep {

    @SerializedName("url")
    public String url = "";

    @SerializedName("key")
    public String key = "";

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;

        ServerUrlModel that = (ServerUrlModel) o;

        if (url != null ? !url.equals(that.url) : that.url != null)
            return false;
        return key != null ? key.equals(that.key) : that.key == null;
    }

    /**
     * Hashes only key. This is consistent with equals, because objects that are equal in both
     * fields share a key, while entries that share a key but differ in url simply collide.
     */
    @Override
    public int hashCode() {
        return key != null ? key.hashCode() : 0;
    }

    @Override
    public String toString() {
        return "ServerUrlModel{url='" + url + '\'' + ", key='" + key + '\'' + '}';
    }
}
