/*
 * Holds one block record, made of a nullable database id, a peer id and a block content string,
 * and moves it across Android Parcels. The Parcel constructor reads the fields in the order
 * writeToParcel writes them, and CREATOR rebuilds instances through that constructor.
 */
package com.ralmevia.chatdata.entity;

import android.os.Parcel;
import android.os.Parcelable;

public class ChatBlock implements Parcelable {

    /**
     * The id is a boxed Long so it can be null, and writeValue and readValue carry that null
     * through a Parcel unchanged.
     */
    public Long id;
    public int peer_id;
    public String blocks_content;

    public String getBlocks_content() {
        return this.blocks_content;
    }

    public ChatBlock(Long id, int peer_id, String blocks_content) {
        this.id = id;
        this.peer_id = peer_id;
        this.blocks_content = blocks_content;
    }

    public Long getId() {
        return this.id;
    }

    public int getPeer_id() {
        return this.peer_id;
    }

    public void setBlocks_content(String blocks_content) {
        this.blocks_content = blocks_content;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public void setPeer_id(int peer_id) {
        this.peer_id = peer_id;
    }

    public ChatBlock() { }

    /**
     * Reads id, peer_id and blocks_content in exactly the order writeToParcel writes them, so
     * reordering either side corrupts every field read after it.
     */
    public ChatBlock(Parcel in) {
        id = (Long) in.readValue(Long.class.getClassLoader());
        peer_id = in.readInt();
        blocks_content = in.readString();
    }

    @Override
    public int describeContents() { return 0; }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeValue(id);
        dest.writeInt(peer_id);
        dest.writeString(blocks_content);
    }

    public static final Parcelable.Creator<ChatBlock> CREATOR = new Parcelable.Creator<ChatBlock>() {
        @Override
        public ChatBlock createFromParcel(Parcel in) {
            return new ChatBlock(in);
        }

        @Override
        public ChatBlock[] newArray(int size) {
            return new ChatBlock[size];
        }
    };
}
