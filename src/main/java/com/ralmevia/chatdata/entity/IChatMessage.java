/*
 * Exposes each stored message column as a getter and setter under its column name, so messages can
 * be handled without the concrete entity class.
 */
package com.ralmevia.chatdata.entity;

/**
 * One stored chat message as the data center sees it (ChatMessage is the stored form).
 */
public interface IChatMessage {

    String getContent();
    long getCreate_time();
    int getDelete_flag();
    int getHas_read();
    /**
     * Boxed Long, so the id can be null, unlike the primitive columns.
     */
    Long getId();
    boolean getIs_sender();
    String getMsg_error();
    long getMsgid();
    int getPeer_id();
    long getSeq_id();
    long getSort_Key();
    int getStatus();
    int getType();
    long getUpdate_time();
    long getVersion_id();
    /**
     * Read-only here: no setter goes with it.
     */
    boolean isNormalStatus();
    void setContent(String content);
    void setCreate_time(long create_time);
    void setDelete_flag(int delete_flag);
    void setHas_read(int has_read);
    void setId(Long id);
    void setIs_sender(boolean is_sender);
    void setMsg_error(String msg_error);
    void setMsgid(long msgid);
    void setPeer_id(int peer_id);
    void setSeq_id(long seq_id);
    void setSort_key(long sort_key);
    void setStatus(int status);
    void setType(int type);
    void setUpdate_time(long update_time);
    void setVersion_id(long version_id);
}
