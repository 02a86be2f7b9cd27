/*
 * Carries one conversation-list entry through the IChatContact accessors: the peer, timestamps,
 * last message, unread counters, top weight, delete flag, and the version and sort keys. The same
 * fields round-trip through an Android Parcel, where writeToParcel and the Parcel constructor list
 * them in one shared order. ContactSorter ranks these entries by top_weight and then sort_key,
 * falling back to version_id and local_update_time. Those values therefore decide where a contact
 * appears in a sorted list.
 */
package com.ralmevia.chatdata.entity;

import android.os.Parcel;
import android.os.Parcelable;

public class ChatContact implements IChatContact, Parcelable {

    /**
     * The id is a boxed Long so an entry without a database row can carry null, and it is parceled
     * with writeValue so that null survives the round trip.
     */
    public Long id;
    public int peer_id;
    public long create_time;
    public long update_time;
    public long last_msgid;
    public String last_msg;
    public String contact_user;
    public int unread_count;
    public int contact_type;
    public String status;
    /**
     * ContactSorter compares this first, and with order 1 a higher weight places the contact ahead
     * of any lower-weight contact, whatever its sort_key.
     */
    public int top_weight;
    /**
     * This is the last tiebreaker in ContactSorter, used when the earlier keys compare equal or
     * are all 0.
     */
    public long local_update_time;
    /**
     * Only the value 1 makes isLocalDelete return true.
     */
    public int delete_flag;
    /**
     * ContactSorter consults this only when both contacts have a sort_key of 0.
     */
    public long version_id;
    public int unread_gift_count;
    public int stick;

    //排序键
    public long sort_key;

    @Override
    public int getContact_type() {
        return this.contact_type;
    }

    @Override
    public String getContact_user() {
        return this.contact_user;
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
    public Long getId() {
        return this.id;
    }

    @Override
    public String getLast_msg() {
        return this.last_msg;
    }

    @Override
    public long getLast_msgid() {
        return this.last_msgid;
    }

    @Override
    public long getLocal_update_time() {
        return this.local_update_time;
    }

    @Override
    public int getPeer_id() {
        return this.peer_id;
    }

    /**
     * ContactSorter compares this before version_id, and there a value of 0 is treated as a
     * missing key rather than as the smallest value.
     */
    @Override
    public long getSort_key() {
        return sort_key;
    }

    @Override
    public String getStatus() { return this.status; }

    @Override
    public int getStick() {
        return this.stick;
    }

    @Override
    public int getTop_weight() {
        return this.top_weight;
    }

    @Override
    public int getUnread_count() {
        return this.unread_count;
    }

    @Override
    public int getUnread_gift_count() {
        return this.unread_gift_count;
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
     * Tests for exactly 1, so any other nonzero delete_flag, such as 2, reports false.
     */
    @Override
    public boolean isLocalDelete() {
        return this.getDelete_flag() == 1;
    }

    /**
     * Returns false for every contact, because no field of this class feeds it.
     */
    @Override
    public boolean isNetDelete() {
        return false;
    }

    @Override
    public void setContact_type(int contact_type) {
        this.contact_type = contact_type;
    }

    @Override
    public void setContact_user(String contact_user) {
        this.contact_user = contact_user;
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
    public void setId(Long id) {
        this.id = id;
    }

    @Override
    public void setLast_msg(String last_msg) {
        this.last_msg = last_msg;
    }

    @Override
    public void setLast_msgid(long last_msgid) {
        this.last_msgid = last_msgid;
    }

    @Override
    public void setLocal_update_time(long local_update_time) {
        this.local_update_time = local_update_time;
    }

    @Override
    public void setPeer_id(int peer_id) {
        this.peer_id = peer_id;
    }

    @Override
    public void setSort_key(long sort_key) {
        this.sort_key = sort_key;
    }

    @Override
    public void setStatus(String status) {
        this.status = status;
    }

    @Override
    public void setStick(int stick) {
        this.stick = stick;
    }

    @Override
    public void setTop_weight(int top_weight) {
        this.top_weight = top_weight;
    }

    @Override
    public void setUnread_count(int unread_count) {
        this.unread_count = unread_count;
    }

    @Override
    public void setUnread_gift_count(int unread_gift_count) {
        this.unread_gift_count = unread_gift_count;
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
     * The arguments follow the field order except that sort_key comes before stick. Neighbouring
     * arguments of the same type, such as unread_count and contact_type, compile without complaint
     * if swapped but then store the wrong values.
     */
    public ChatContact(Long id, int peer_id, long create_time, long update_time, long last_msgid, String last_msg, String contact_user, int unread_count, int contact_type, String status, int top_weight, long local_update_time, int delete_flag, long version_id, int unread_gift_count, long sort_key, int stick) {
        this.id = id;
        this.peer_id = peer_id;
        this.create_time = create_time;
        this.update_time = update_time;
        this.last_msgid = last_msgid;
        this.last_msg = last_msg;
        this.contact_user = contact_user;
        this.unread_count = unread_count;
        this.contact_type = contact_type;
        this.status = status;
        this.top_weight = top_weight;
        this.local_update_time = local_update_time;
        this.delete_flag = delete_flag;
        this.version_id = version_id;
        this.unread_gift_count = unread_gift_count;
        this.sort_key = sort_key;
        this.stick = stick;
    }

    /**
     * Leaves id and the strings null and every number 0. When two such entries are compared, their
     * 0 sort_key and version_id make ContactSorter fall back to local_update_time.
     */
    public ChatContact() { }

    /**
     * Reads the seventeen fields in writeToParcel's order. A field added to one method must be
     * added at the same position in the other, or every later read is shifted.
     */
    public ChatContact(Parcel in) {
        id = (Long) in.readValue(Long.class.getClassLoader());
        peer_id = in.readInt();
        create_time = in.readLong();
        update_time = in.readLong();
        last_msgid = in.readLong();
        last_msg = in.readString();
        contact_user = in.readString();
        unread_count = in.readInt();
        contact_type = in.readInt();
        status = in.readString();
        top_weight = in.readInt();
        local_update_time = in.readLong();
        delete_flag = in.readInt();
        version_id = in.readLong();
        unread_gift_count = in.readInt();
        sort_key = in.readLong();
        stick = in.readInt();
    }

    @Override
    public int describeContents() { return 0; }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // writeValue records a type tag together with the id, which lets the reader restore null
        // as well as a Long.
        dest.writeValue(id);
        dest.writeInt(peer_id);
        dest.writeLong(create_time);
        dest.writeLong(update_time);
        dest.writeLong(last_msgid);
        dest.writeString(last_msg);
        dest.writeString(contact_user);
        dest.writeInt(unread_count);
        dest.writeInt(contact_type);
        dest.writeString(status);
        dest.writeInt(top_weight);
        dest.writeLong(local_update_time);
        dest.writeInt(delete_flag);
        dest.writeLong(version_id);
        dest.writeInt(unread_gift_count);
        dest.writeLong(sort_key);
        dest.writeInt(stick);
    }

    /**
     * Rebuilds contacts from a Parcel through the Parcel constructor, while newArray only
     * allocates an array of nulls.
     */
    public static final Parcelable.Creator<ChatContact> CREATOR = new Parcelable.Creator<ChatContact>() {
        @Override
        public ChatContact createFromParcel(Parcel in) {
            return new ChatContact(in);
        }

        @Override
        public ChatContact[] newArray(int size) {
            return new ChatContact[size];
        }
    };
}
