/*
 * Callback interface whose two methods each receive a UserModel: one is invoked for a private
 * chat, the other for a reply.
 */
package com.quavatro.cyvozo.business.audio.room.interfaces;

import com.quavatro.cyvozo.common.plugin.model.UserModel;

public interface PrivateChatListener {
    void onPrivateChat(UserModel privateChatUserModel);

    void onReply(UserModel replyUserModel);
}
