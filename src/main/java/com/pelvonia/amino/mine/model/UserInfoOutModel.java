package com.pelvonia.amino.mine.model;

import com.pelvonia.amino.network.BaseModel;

/**
 * The whole reply of the profile and login calls: the user sits under "data".
 */
public class UserInfoOutModel extends BaseModel {

    private UserInfoModel data;

    public UserInfoModel getData() {
        return data;
    }
}
