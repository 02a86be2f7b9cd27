/*
 * Rows are built in two steps the adapter drives: getViewType picks one of three layouts from the
 * message, create inflates that layout into a MessageViewHolder that remembers its type, and bind
 * fills the held views on every (re)bind. Because holders are reused for other messages of the
 * same type, bind sets each view's visibility both ways rather than relying on the inflated
 * defaults.
 */
package com.quavatro.cyvozo.business.imchat.ui.messages;

import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.ixvivo.starstar.R;
import com.quavatro.cyvozo.business.imchat.entity.IMChatMessageImageContent;
import com.quavatro.cyvozo.business.imchat.ui.commons.ImageLoader;

import app.imchat.emoticon.ui.message.view.base.contract.ChatMessageItem;
import app.imchat.emoticon.ui.message.view.base.contract.MessageContent;
import json.JsonUtils;

/**
 * Makes and binds the message rows: the peer's messages on the left, the current user's on the
 * right (with the failed mark for status 5), tips in the middle. A row shows the message's text,
 * or its picture when it carries one.
 */
public class MessageHolders {

    /**
     * These three values are the adapter's non-header view types; the adapter's header type is -1
     * so it cannot collide with them.
     */
    static final int VIEW_TYPE_INCOMING = 1;
    static final int VIEW_TYPE_OUTGOING = 2;
    static final int VIEW_TYPE_TIP = 3;

    /**
     * Send status of a message whose sending failed.
     */
    static final int STATUS_FAILED = 5;

    /**
     * A TipContent whose tip text is empty is not treated as a tip: it falls through to the sender
     * check and is shown as a normal bubble.
     */
    int getViewType(ChatMessageItem message, String senderId) {
        if (message instanceof MessageContent.TipContent
                && !TextUtils.isEmpty(((MessageContent.TipContent) message).getTipContent())) {
            return VIEW_TYPE_TIP;
        }
        // A message with no user is always incoming; outgoing needs an exact id match, e.g. user
        // id "42" with senderId "42".
        boolean outgoing = message.getMsgUiUser() != null && TextUtils.equals(message.getMsgUiUser().getId(), senderId);
        return outgoing ? VIEW_TYPE_OUTGOING : VIEW_TYPE_INCOMING;
    }

    MessageViewHolder create(ViewGroup parent, int viewType) {
        // Any type other than TIP or OUTGOING, including unexpected values, gets the incoming
        // layout.
        int layout = viewType == VIEW_TYPE_TIP ? R.layout.item_chat_msg_tip
                : viewType == VIEW_TYPE_OUTGOING ? R.layout.item_chat_msg_out : R.layout.item_chat_msg_in;
        return new MessageViewHolder(LayoutInflater.from(parent.getContext()).inflate(layout, parent, false), viewType);
    }

    static class MessageViewHolder extends RecyclerView.ViewHolder {
        private final int viewType;
        private final TextView messageText;
        private final ImageView image;
        private final ImageView avatar;
        private final View failed;

        MessageViewHolder(@NonNull View itemView, int viewType) {
            super(itemView);
            this.viewType = viewType;
            messageText = itemView.findViewById(R.id.messageText);
            image = itemView.findViewById(R.id.image);
            avatar = itemView.findViewById(R.id.messageUserAvatar);
            // Some layouts have no msg_fail view, so failed may be null; bind checks it.
            failed = itemView.findViewById(R.id.msg_fail);
        }

        void bind(ChatMessageItem message, ImageLoader imageLoader) {
            // The cast holds because getViewType returns TIP only for TipContent messages.
            if (viewType == VIEW_TYPE_TIP) {
                messageText.setText(((MessageContent.TipContent) message).getTipContent());
                return;
            }
            String imageJson = message instanceof MessageContent.ImageContent
                    ? ((MessageContent.ImageContent) message).getImageContent() : null;
            // Only ImageContent messages with non-empty image JSON are parsed; if parsing yields
            // null the row falls back to text.
            IMChatMessageImageContent picture = TextUtils.isEmpty(imageJson) ? null
                    : JsonUtils.fromJsonClass(imageJson, IMChatMessageImageContent.class);
            if (picture != null) {
                messageText.setVisibility(View.GONE);
                image.setVisibility(View.VISIBLE);
                imageLoader.loadImage(image, picture.url, picture.url, picture.localUrl, picture.width, picture.height, viewType);
            } else {
                image.setVisibility(View.GONE);
                messageText.setVisibility(View.VISIBLE);
                messageText.setText(message.getMsgUiText());
            }
            // The avatar is requested at the size its layout params declare.
            if (message.getMsgUiUser() != null && !TextUtils.isEmpty(message.getMsgUiUser().getAvatar())) {
                String avatarUrl = message.getMsgUiUser().getAvatar();
                imageLoader.loadImage(avatar, avatarUrl, avatarUrl, null, avatar.getLayoutParams().width, avatar.getLayoutParams().height, viewType);
            }
            // Only layouts containing msg_fail show the failed mark, and only when the status
            // equals STATUS_FAILED.
            if (failed != null) {
                failed.setVisibility(message.getMsgUiStatus() == STATUS_FAILED ? View.VISIBLE : View.GONE);
            }
        }
    }
}
