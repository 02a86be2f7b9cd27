/*
 * Gson-mapped service-info response: a content md5, a log id, switches under "switch" and server
 * URLs under "server", plus error fields inherited from BaseModel.
 */
package com.pelvonia.amino.serviceinfo.model;

import com.pelvonia.amino.base.utils.ProguardKeep;
import com.pelvonia.amino.network.BaseModel;
import com.google.gson.annotations.SerializedName;

import java.util.Collections;
import java.util.List;

public class ServiceInfoModel extends BaseModel implements ProguardKeep {

    @SerializedName("md5")
    public String md5 = "";

    @SerializedName("logid")
    public String logId = "";

    /**
     * Defaults to an immutable empty list, which stays in place when the JSON omits the key, so
     * adding to it throws; ServiceInfoStore.merge copies it before adding.
     */
    @SerializedName("switch")
    public List<SwitchModel> switchs = Collections.emptyList();

    @SerializedName("server")
    public List<ServerUrlModel> servers = Collections.emptyList();

    @Override
    public String toString() {
        return "ServiceInfoModel{" +
                "md5='" + md5 + '\'' +
                ", logId='" + logId + '\'' +
                ", dm_error=" + dm_error +
                ", switchs=" + switchs +
                ", error_msg='" + error_msg + '\'' +
                ", servers=" + servers +
                '}';
    }
}
