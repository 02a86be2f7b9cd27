package com.pelvonia.amino.star.model.searchModel;

import com.pelvonia.amino.network.BaseModel;

import java.util.List;

/**
 * The hot search words shown as chips on the search page.
 */
public class SearchHotWordModel extends BaseModel {

    private List<String> list;

    public List<String> getList() {
        return list;
    }
}
