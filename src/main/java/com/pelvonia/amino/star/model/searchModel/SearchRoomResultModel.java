/*
 * Holds a list of SearchRoomModel results in data alongside an int total.
 */
package com.pelvonia.amino.star.model.searchModel;

import com.pelvonia.amino.network.BaseModel;

import java.util.ArrayList;

public class SearchRoomResultModel extends BaseModel {
    public ArrayList<SearchRoomModel> data;

    public int total;
}
