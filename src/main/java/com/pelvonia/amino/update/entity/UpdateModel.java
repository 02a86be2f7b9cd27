/*
 * Gson-mapped response of the update check. The nested Upgrade object carries the target version,
 * download url, description, md5 and mode, plus button and title texts. Both classes are
 * Serializable so the model can travel through Java serialization.
 */
package com.pelvonia.amino.update.entity;

import com.pelvonia.amino.base.utils.ProguardKeep;
import com.pelvonia.amino.network.BaseModel;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class UpdateModel extends BaseModel implements ProguardKeep, Serializable {
    @SerializedName("upgrade")
    public Upgrade upgrade;

    /**
     * 获取升级类型
     *
     * @return 升级模式
     */
    public int getType() {
        // Throws if upgrade is null; UpdateModelImpl only hands a model to its listener after
        // checking that upgrade is non-null.
        return upgrade.mode;
    }

    public static class Upgrade implements ProguardKeep, Serializable {
        @SerializedName("version")
        public String version;
        @SerializedName("url")
        public String url;
        @SerializedName("desc")
        public String desc;
        @SerializedName("md5")
        public String md5;
        /**
         * Primitive field: a response without "mode" leaves it at 0.
         */
        @SerializedName("mode")
        public int mode;
        @SerializedName("cancledesc")
        public String cancledesc;
        @SerializedName("confirmdesc")
        public String confirmdesc;
        @SerializedName("updatetitle")
        public String updatetitle;
    }
}
