/*
 * Holds one feed as received: cover, id, text, type and notify_list, its per-type notification
 * entries; DynamicNotifyDaoModel copies each value onto every row it builds from this feed.
 */
package com.quavatro.cyvozo.business.main.notification.model;

import com.quavatro.cyvozo.base.utils.ProguardKeep;

import java.util.List;

/**
 * 内容
 */

public class FeedDataModel implements ProguardKeep {
    private String cover;
    private long feed_id;

    /**
     * Read and written through getNotifyContentModels and setNotifyContentModels; when null, the
     * converter produces an empty list.
     */
    private List<FeedNotifyContentModel> notify_list;
    private String text;
    private int type;

    public String getCover() {
        return cover;
    }

    public long getFeed_id() {
        return feed_id;
    }

    public List<FeedNotifyContentModel> getNotifyContentModels() {
        return notify_list;
    }

    public String getText() {
        return text;
    }

    public int getType() {
        return type;
    }

    public void setCover(String cover) {
        this.cover = cover;
    }

    public void setFeed_id(long feed_id) {
        this.feed_id = feed_id;
    }

    public void setNotifyContentModels(List<FeedNotifyContentModel> notify_list) {
        this.notify_list = notify_list;
    }

    public void setText(String text) {
        this.text = text;
    }

    public void setType(int type) {
        this.type = type;
    }
}
