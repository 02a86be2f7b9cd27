package com.quavatro.cyvozo.user.room.model.entity;

import com.quavatro.cyvozo.common.plugin.model.BaseModel;
import com.quavatro.cyvozo.common.plugin.model.LiveModel;

/**
 * The room another user is in now (App/api/current/live), shown on that user's page.
 */
public class UserRelationRoomModel extends BaseModel {

    public UserRelationRoomData data;

    public static class UserRelationRoomData {
        /**
         * 1 = in a room, live_info names it.
         */
        public int status;
        public LiveModel live_info;

        public boolean isInRoom() {
            return status == 1 && live_info != null;
        }
    }
}
