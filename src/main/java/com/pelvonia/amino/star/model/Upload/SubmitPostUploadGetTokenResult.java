/*
 * Wraps a list of upload destinations behind a private field with a getter and setter. The list is
 * null until set, so callers must check it before iterating.
 */
package com.pelvonia.amino.star.model.Upload;

import com.pelvonia.amino.base.utils.ProguardKeep;
import com.pelvonia.amino.network.BaseModel;

import java.util.List;

public class SubmitPostUploadGetTokenResult extends BaseModel implements ProguardKeep {

    private List<SubmitPostUploadAliYunDestination> list;

    public List<SubmitPostUploadAliYunDestination> getList() {
        return this.list;
    }

    public void setList(List<SubmitPostUploadAliYunDestination> list) {
        this.list = list;
    }
}
