/*
 * Holds one notification entry of a feed: its type, read and total counts, update time, last text,
 * link and the last user who acted; DynamicNotifyDaoModel copies these onto one row each.
 */
package com.quavatro.cyvozo.business.main.notification.model;

import com.quavatro.cyvozo.base.utils.ProguardKeep;

import app.util2.StringUtils;

/**
 * 通知内容
 */

public class FeedNotifyContentModel implements ProguardKeep {
    private String last_text;
    /**
     * Can be null; the converter then leaves the row's user fields at their defaults.
     */
    private FeedNotifyUserBean last_user;
    private String link;

    private int read_count;

    private int total_count;

    private String type;
    private long update_time;

    public String getLast_text() {
        return last_text;
    }

    public FeedNotifyUserBean getLast_user() {
        return last_user;
    }

    public String getLink() {
        return link;
    }

    public int getRead_count() {
        return read_count;
    }

    public int getTotal_count() {
        return total_count;
    }

    /**
     * Null or empty is returned as "", so callers that concatenate or compare the type never see
     * null.
     */
    public String getType() {
       return  StringUtils.isEmpty(type)?"":type;
    }

    public long getUpdate_time() {
        return update_time;
    }

    public void setLast_text(String last_text) {
        this.last_text = last_text;
    }

    public void setLast_user(FeedNotifyUserBean last_user) {
        this.last_user = last_user;
    }

    public void setLink(String link) {
        this.link = link;
    }

    public void setRead_count(int read_count) {
        this.read_count = read_count;
    }

    public void setTotal_count(int total_count) {
        this.total_count = total_count;
    }

    public void setType(String type) {
        this.type = type;
    }

    /**
     * Takes an int, which is widened into the long field.
     */
    public void setUpdate_time(int update_time) {
        this.update_time = update_time;
    }
}
