package com.pelvonia.amino.mine.model;

import com.google.gson.JsonArray;
import com.pelvonia.amino.network.BaseModel;

/**
 * /api/v1/config/city: data is an array of objects, each mapping a province to its city names.
 */
public class AllCityModel extends BaseModel {

    private JsonArray data;

    public JsonArray getData() {
        return data;
    }
}
