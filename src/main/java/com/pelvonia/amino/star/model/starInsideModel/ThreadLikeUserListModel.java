package com.pelvonia.amino.star.model.starInsideModel;

import com.pelvonia.amino.network.BaseModel;
import com.pelvonia.amino.star.model.StarMembersListModel;

import java.util.List;

/**
 * The users who liked a thread (the first page is shown under the thread).
 */
public class ThreadLikeUserListModel extends BaseModel {

    private List<StarMembersListModel.ListBean> list;

    public List<StarMembersListModel.ListBean> getList() {
        return list;
    }
}
