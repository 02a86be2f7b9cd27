/*
 * Exposes each stored contact column as a getter and setter under its column name, so contacts can
 * be read and changed without the concrete entity class.
 */
package com.ralmevia.chatdata.entity;

/**
 * One conversation-list entry as the data center sees it (ChatContact is the stored form).
 */
public interface IChatContact {

    int getContact_type();
    String getContact_user();
    long getCreate_time();
    int getDelete_flag();
    /**
     * Boxed Long, so the id can be null, unlike the primitive columns.
     */
    Long getId();
    String getLast_msg();
    long getLast_msgid();
    long getLocal_update_time();
    int getPeer_id();
    long getSort_key();
    String getStatus();
    int getStick();
    int getTop_weight();
    int getUnread_count();
    int getUnread_gift_count();
    long getUpdate_time();
    long getVersion_id();
    /**
     * These two delete checks have no setters; the interface only reads them.
     */
    boolean isLocalDelete();
    boolean isNetDelete();
    void setContact_type(int contact_type);
    void setContact_user(String contact_user);
    void setCreate_time(long create_time);
    void setDelete_flag(int delete_flag);
    void setId(Long id);
    void setLast_msg(String last_msg);
    void setLast_msgid(long last_msgid);
    void setLocal_update_time(long local_update_time);
    void setPeer_id(int peer_id);
    void setSort_key(long sort_key);
    void setStatus(String status);
    void setStick(int stick);
    void setTop_weight(int top_weight);
    void setUnread_count(int unread_count);
    void setUnread_gift_count(int unread_gift_count);
    void setUpdate_time(long update_time);
    void setVersion_id(long version_id);
}
