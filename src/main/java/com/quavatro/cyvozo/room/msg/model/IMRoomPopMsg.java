package com.quavatro.cyvozo.room.msg.model;

import com.quavatro.cyvozo.business.push.passthrough.PushModel;

/**
 * Message shown in the room pop: the push's alert image, title and body, and its link.
 */
public class IMRoomPopMsg {
    public String portrait;
    public String title;
    public String content;
    public String link;

    /**
     * Null when the push carries no alert, so callers drop it.
     */
    public static IMRoomPopMsg buildRoomPopMsg(PushModel pushModel) {
        if (pushModel == null || pushModel.alert == null) {
            return null;
        }
        IMRoomPopMsg msg = new IMRoomPopMsg();
        msg.portrait = pushModel.alert.image;
        msg.title = pushModel.alert.title;
        msg.content = pushModel.alert.body;
        msg.link = pushModel.link;
        return msg;
    }
}
