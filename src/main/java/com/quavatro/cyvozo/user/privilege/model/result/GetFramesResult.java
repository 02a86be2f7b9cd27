/*
 * Response body for the head-frame list; the head_frame array becomes frame entries.
 */
package com.quavatro.cyvozo.user.privilege.model.result;

import com.quavatro.cyvozo.common.plugin.model.BaseModel;
import com.quavatro.cyvozo.common.plugin.model.UserModel;

import java.util.ArrayList;

public class GetFramesResult extends BaseModel {

    public ArrayList<UserModel.HeadFrameInfo> head_frame;
}
