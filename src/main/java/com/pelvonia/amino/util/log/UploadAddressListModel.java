/*
 * Parsed upload-address reply; RspUploadAddress fills response by hand from data.list, keeping
 * server order.
 */
package com.pelvonia.amino.util.log;

import com.pelvonia.amino.network.BaseModel;
import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;

public class UploadAddressListModel extends BaseModel {
    private static final long serialVersionUID = -1L;
    @SerializedName(value = "response")
    public ArrayList<UploadAddressModel> response = new ArrayList<>();
}
