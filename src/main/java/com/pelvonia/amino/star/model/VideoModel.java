package com.pelvonia.amino.star.model;

import com.google.gson.annotations.SerializedName;

/**
 * The video of a thread: a played file (url, cover, duration in seconds, size), or an external
 * link (is_external_link, title, href) that opens in the web page.
 */
public class VideoModel {

    private String url;
    private String cover;
    private int duration;
    private String title;
    private String href;
    private boolean is_external_link;
    @SerializedName("bg_color")
    private String bgColor;
    public int width;
    public int height;

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public String getCover() {
        return cover;
    }

    public void setCover(String cover) {
        this.cover = cover;
    }

    public int getDuration() {
        return duration;
    }

    public void setDuration(int duration) {
        this.duration = duration;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getHref() {
        return href;
    }

    public void setHref(String href) {
        this.href = href;
    }

    public boolean isExternalLink() {
        return is_external_link;
    }

    public void setIs_external_link(boolean is_external_link) {
        this.is_external_link = is_external_link;
    }

    public String getBgColor() {
        return bgColor;
    }
}
