/*
 * Holds one msgid range as a minimum and a maximum, parceled as two longs in that order.
 */
package com.ralmevia.chatdata.entity;

import android.os.Parcel;
import android.os.Parcelable;

public class MessageBlock implements Parcelable {
    /**
     * MessageBlockSorter orders blocks by this value alone, and max_msg_id plays no part there.
     */
    public long min_msg_id;
    public long max_msg_id;

    public MessageBlock() {
    }

    public MessageBlock(long min_msg_id, long max_msg_id) {
        this.min_msg_id = min_msg_id;
        this.max_msg_id = max_msg_id;
    }

    /**
     * Reads the minimum and then the maximum, the same order writeToParcel writes them, so
     * swapping either side inverts every range.
     */
    public MessageBlock(Parcel in) {
        this.min_msg_id = in.readLong();
        this.max_msg_id = in.readLong();
    }

    @Override
    public int describeContents() { return 0; }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeLong(this.min_msg_id);
        dest.writeLong(this.max_msg_id);
    }

    public static final Parcelable.Creator<MessageBlock> CREATOR = new Parcelable.Creator<MessageBlock>() {
        @Override
        public MessageBlock createFromParcel(Parcel in) {
            return new MessageBlock(in);
        }

        @Override
        public MessageBlock[] newArray(int size) {
            return new MessageBlock[size];
        }
    };
}
