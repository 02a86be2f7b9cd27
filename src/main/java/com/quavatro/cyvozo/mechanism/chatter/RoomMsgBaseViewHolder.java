package com.quavatro.cyvozo.mechanism.chatter;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import com.ixvivo.starstar.R;
import com.quavatro.cyvozo.business.room.entity.PublicMessage;

/**
 * Base for the chat rows whose text sits in txt_chat_content, either the TextView the adapter
 * builds for TEXT_VIEW_TYPE or a view of that id in an inflated layout.
 */
public class RoomMsgBaseViewHolder extends MsgBaseViewHolder implements View.OnLongClickListener {

    /**
     * Passed to createItemView in place of a layout id; no layout has this value.
     */
    public static final int TEXT_VIEW_TYPE = 0;

    public TextView contentView;

    public PublicMessage currentMessage;

    public String liveType;

    public RoomMsgBaseViewHolder(View itemView, String liveType) {
        this(itemView);
        this.liveType = liveType;
    }

    public RoomMsgBaseViewHolder(View itemView) {
        super(itemView);
    }

    @Override
    public void initView() {
        contentView = (TextView) findView(R.id.txt_chat_content);
        contentView.setOnClickListener(this);
        contentView.setOnLongClickListener(this);
    }

    @Override
    public void bindData(PublicMessage message, int position) {
        currentMessage = message;
        // Marks the row's message, so a late badge or image load for an earlier message is dropped.
        contentView.setTag(R.id.txt_chat_content, message);
    }

    @Override
    public boolean onLongClick(View v) {
        return false;
    }

    public Context getContext() {
        return itemView.getContext();
    }

    /**
     * The content text's current size in pixels.
     */
    public int getTextSize() {
        return (int) contentView.getTextSize();
    }
}
