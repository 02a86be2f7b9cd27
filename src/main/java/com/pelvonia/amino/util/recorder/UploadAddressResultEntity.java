/*
 * Result of the upload-address request: the inherited dm_error and error_msg, plus the addresses
 * read from the response key.
 */
package com.pelvonia.amino.util.recorder;

import com.pelvonia.amino.network.BaseModel;
import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;

public class UploadAddressResultEntity extends BaseModel {
    private static final long serialVersionUID = -1l;
    @SerializedName("response")
    public ArrayList<UploadAddressEntity> response = new ArrayList<UploadAddressEntity>();
}
