/*
 * Groups the msgid ranges (MessageBlock) recorded for one peer with an optional database id. It
 * parcels them as the id, then the peer, then the typed block list.
 */
package com.ralmevia.chatdata.entity;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.List;

public class ChatMsgBlockEntity implements Parcelable {

    public Long db_id;
    public int peer_id;
    public List<MessageBlock> mBlocks;

    public ChatMsgBlockEntity() {
    }

    public ChatMsgBlockEntity(Parcel in) {
        db_id = (Long) in.readValue(Long.class.getClassLoader());
        peer_id = in.readInt();
        // createTypedArrayList builds a fresh list through MessageBlock.CREATOR, or returns null
        // when a null list was written.
        mBlocks = in.createTypedArrayList(MessageBlock.CREATOR);
    }

    @Override
    public int describeContents() { return 0; }

    /**
     * Clears the existing list in place rather than dropping it, so any holder of the same list
     * instance also sees it emptied.
     */
    public void release() {
        this.db_id = null;
        this.peer_id = 0;
        if (mBlocks != null) {
            mBlocks.clear();
        }
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeValue(this.db_id);
        dest.writeInt(this.peer_id);
        dest.writeTypedList(mBlocks);
    }

    public static final Parcelable.Creator<ChatMsgBlockEntity> CREATOR = new Parcelable.Creator<ChatMsgBlockEntity>() {
        @Override
        public ChatMsgBlockEntity createFromParcel(Parcel in) {
            return new ChatMsgBlockEntity(in);
        }

        @Override
        public ChatMsgBlockEntity[] newArray(int size) {
            return new ChatMsgBlockEntity[size];
        }
    };
}
