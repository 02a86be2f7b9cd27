/*
 * Binds each contact to an item_chat_list row. A row shows the peer's nick, or the peer id when no
 * user bean can be read, then the last message's text, then the unread count. getPosByPeerId finds
 * a contact's index in the adapter's data.
 */
package com.quavatro.cyvozo.business.imchat.adapter;

import android.text.TextUtils;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.ixvivo.starstar.R;
import com.quavatro.cyvozo.business.imchat.entity.IMChatContactEntity;
import com.quavatro.cyvozo.business.imchat.entity.IMChatContentLastMsg;
import com.quavatro.cyvozo.common.plugin.model.UserModel;
import com.ralmevia.chatdata.entity.IChatContact;

/**
 * Rows of the conversation list: the peer's name, the last message's text and the unread count.
 */
public class ChatListAdapter extends BaseQuickAdapter<IChatContact, BaseViewHolder> {

    public ChatListAdapter() {
        super(R.layout.item_chat_list);
    }

    @Override
    protected void convert(BaseViewHolder helper, IChatContact item) {
        UserModel user = IMChatContactEntity.getContact_user_bean(item);
        helper.setText(R.id.tvChatName, user != null ? user.nick : String.valueOf(item.getPeer_id()));
        IMChatContentLastMsg lastMsg = IMChatContactEntity.getLast_msg_bean(item);
        // Falls back to empty when there is no last message or content, so every bind sets the
        // text and a recycled row keeps no earlier text.
        String text = lastMsg != null && lastMsg.content != null ? lastMsg.content.getText_content().content : null;
        helper.setText(R.id.tvChatLastMsg, TextUtils.isEmpty(text) ? "" : text);
        helper.setText(R.id.tvChatUnread, String.valueOf(item.getUnread_count()));
        // setGone shows the count only when it is above 0.
        helper.setGone(R.id.tvChatUnread, item.getUnread_count() > 0);
    }

    /**
     * Row index of the peer's conversation, or -1.
     */
    public int getPosByPeerId(int peerId) {
        // The scan returns the first match, and its cost grows with the list size.
        for (int i = 0; i < getData().size(); i++) {
            if (getData().get(i).getPeer_id() == peerId) {
                return i;
            }
        }
        return -1;
    }
}
