/*
 * Carries one chat message through the IChatMessage accessors: ids, timestamps, content, status
 * and type codes, read and sender flags, and sequence, version and sort keys. The sorters in this
 * package order these objects by msgid, version_id and seq_id, so those values decide display
 * order. The fields round-trip through an Android Parcel. writeToParcel and the Parcel constructor
 * list them in one shared order and carry the boolean sender flag as a byte.
 */
package com.ralmevia.chatdata.entity;

import android.os.Parcel;
import android.os.Parcelable;

public class ChatMessage implements IChatMessage, Parcelable {

    /**
     * The id is a boxed Long so a message not yet stored can carry null, and it is parceled with
     * writeValue to keep that null.
     */
    private Long id;
    private long create_time;
    private long update_time;
    /**
     * This is the primary key of MessageSorter and MessageMsgIdSorter, and in ascending order a
     * smaller msgid comes first.
     */
    private long msgid;
    private String content;
    private int status;
    private int type;
    private int has_read;
    private boolean is_sender;
    /**
     * Breaks ties in MessageSorter when msgids match and in VersionIdSorter when version_ids
     * match.
     */
    private long seq_id;
    private int delete_flag;
    private int peer_id;
    /**
     * This is the primary key of VersionIdSorter.
     */
    private long version_id;
    private String msg_error;

    //排序键
    private long sort_key;

    @Override
    public String getContent() {
        return this.content;
    }

    @Override
    public long getCreate_time() {
        return this.create_time;
    }

    @Override
    public int getDelete_flag() {
        return this.delete_flag;
    }

    @Override
    public int getHas_read() {
        return this.has_read;
    }

    @Override
    public Long getId() {
        return this.id;
    }

    @Override
    public boolean getIs_sender() {
        return this.is_sender;
    }

    @Override
    public String getMsg_error() {
        return this.msg_error;
    }

    @Override
    public long getMsgid() {
        return this.msgid;
    }

    @Override
    public int getPeer_id() {
        return this.peer_id;
    }

    @Override
    public long getSeq_id() {
        return seq_id;
    }

    /**
     * Returns the same value as getSort_key: this spelling implements the interface method, the
     * other is a plain getter, and both read the same field.
     */
    @Override
    public long getSort_Key() {
        return sort_key;
    }

    public long getSort_key() {
        return sort_key;
    }

    @Override
    public int getStatus() {
        return this.status;
    }

    @Override
    public int getType() {
        return this.type;
    }

    @Override
    public long getUpdate_time() {
        return this.update_time;
    }

    @Override
    public long getVersion_id() {
        return this.version_id;
    }

    /**
     * Only status 0 counts as normal, so every other value, negative ones included, returns false.
     */
    @Override
    public boolean isNormalStatus() {
        return this.getStatus() == 0;
    }

    @Override
    public void setContent(String content) {
        this.content = content;
    }

    @Override
    public void setCreate_time(long create_time) {
        this.create_time = create_time;
    }

    @Override
    public void setDelete_flag(int delete_flag) {
        this.delete_flag = delete_flag;
    }

    @Override
    public void setHas_read(int has_read) {
        this.has_read = has_read;
    }

    @Override
    public void setId(Long id) {
        this.id = id;
    }

    @Override
    public void setIs_sender(boolean is_sender) {
        this.is_sender = is_sender;
    }

    @Override
    public void setMsg_error(String msg_error) {
        this.msg_error = msg_error;
    }

    @Override
    public void setMsgid(long msgid) {
        this.msgid = msgid;
    }

    @Override
    public void setPeer_id(int peer_id) {
        this.peer_id = peer_id;
    }

    @Override
    public void setSeq_id(long seq_id) {
        this.seq_id = seq_id;
    }

    @Override
    public void setSort_key(long sort_key) {
        this.sort_key = sort_key;
    }

    @Override
    public void setStatus(int status) {
        this.status = status;
    }

    @Override
    public void setType(int type) {
        this.type = type;
    }

    @Override
    public void setUpdate_time(long update_time) {
        this.update_time = update_time;
    }

    @Override
    public void setVersion_id(long version_id) {
        this.version_id = version_id;
    }

    /**
     * The arguments follow the field declaration order. Neighbouring arguments of the same type,
     * such as create_time and update_time, swap without any error if passed out of order.
     */
    public ChatMessage(Long id, long create_time, long update_time, long msgid, String content, int status, int type, int has_read, boolean is_sender, long seq_id, int delete_flag, int peer_id, long version_id, String msg_error, long sort_key) {
        this.id = id;
        this.create_time = create_time;
        this.update_time = update_time;
        this.msgid = msgid;
        this.content = content;
        this.status = status;
        this.type = type;
        this.has_read = has_read;
        this.is_sender = is_sender;
        this.seq_id = seq_id;
        this.delete_flag = delete_flag;
        this.peer_id = peer_id;
        this.version_id = version_id;
        this.msg_error = msg_error;
        this.sort_key = sort_key;
    }

    /**
     * Leaves id, content and msg_error null, is_sender false and every number 0.
     */
    public ChatMessage() { }

    /**
     * Reads the fifteen fields in writeToParcel's order, and any byte other than 0 restores
     * is_sender as true.
     */
    public ChatMessage(Parcel in) {
        id = (Long) in.readValue(Long.class.getClassLoader());
        create_time = in.readLong();
        update_time = in.readLong();
        msgid = in.readLong();
        content = in.readString();
        status = in.readInt();
        type = in.readInt();
        has_read = in.readInt();
        is_sender = in.readByte() != 0;
        seq_id = in.readLong();
        delete_flag = in.readInt();
        peer_id = in.readInt();
        version_id = in.readLong();
        msg_error = in.readString();
        sort_key = in.readLong();
    }

    @Override
    public int describeContents() { return 0; }

    /**
     * Adding a field means writing it here and reading it in the Parcel constructor at the same
     * position, because a mismatch shifts every later value.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeValue(id);
        dest.writeLong(create_time);
        dest.writeLong(update_time);
        dest.writeLong(msgid);
        dest.writeString(content);
        dest.writeInt(status);
        dest.writeInt(type);
        dest.writeInt(has_read);
        // The flag goes out as byte 1 for true and 0 for false, matching the readByte check in the
        // Parcel constructor.
        dest.writeByte((byte) (is_sender ? 1 : 0));
        dest.writeLong(seq_id);
        dest.writeInt(delete_flag);
        dest.writeInt(peer_id);
        dest.writeLong(version_id);
        dest.writeString(msg_error);
        dest.writeLong(sort_key);
    }

    /**
     * Rebuilds messages through the Parcel constructor, while newArray returns an array of nulls.
     */
    public static final Parcelable.Creator<ChatMessage> CREATOR = new Parcelable.Creator<ChatMessage>() {
        @Override
        public ChatMessage createFromParcel(Parcel in) {
            return new ChatMessage(in);
        }

        @Override
        public ChatMessage[] newArray(int size) {
            return new ChatMessage[size];
        }
    };
}
