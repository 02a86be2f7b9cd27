/*
 * Response listing UserModel entries with a total count stored separately from the list.
 */
package com.quavatro.cyvozo.business.audio.room.entity.live;

import com.quavatro.cyvozo.common.plugin.model.BaseModel;
import com.quavatro.cyvozo.common.plugin.model.UserModel;

import java.util.ArrayList;

public class LiveUsersResultModel extends BaseModel {


    public int total;

    public ArrayList<UserModel> users;
}
