package com.pelvonia.amino.mine.model;

import com.pelvonia.amino.network.BaseModel;

import java.util.List;

/**
 * A user's labels (/api/v2/label/get) or the recommended ones (/api/v2/label/recommend), as plain
 * texts under "data".
 */
public class LabelModel extends BaseModel {

    private List<String> data;

    public List<String> getData() {
        return data;
    }

    public void setData(List<String> data) {
        this.data = data;
    }
}
