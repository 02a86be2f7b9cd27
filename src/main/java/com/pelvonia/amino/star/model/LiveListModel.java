/*
 * Holds one page of a live list: banners, live entries and the paging cursor. Banner keeps private
 * fields behind getters and setters, and Gson fills them from JSON keys named exactly like the
 * fields, such as img_url. ListBean mixes public fields, some renamed from snake_case through
 * @SerializedName, with the private following and tag fields behind accessors.
 */
package com.pelvonia.amino.star.model;

import android.text.TextUtils;

import com.pelvonia.amino.base.utils.ProguardKeep;
import com.google.gson.annotations.SerializedName;

import java.util.List;

public class LiveListModel implements ProguardKeep {
    public List<Banner> banner;
    public List<ListBean> list;
    public PageBean paging;

    public static class Banner {
        private String link;
        private String img_url;
        private int img_height;
        private int img_width;
        private String title;
        private String bg_color;

        public String getBg_color() {
            return bg_color;
        }

        public void setBg_color(String bg_color) {
            this.bg_color = bg_color;
        }

        public String getLink() {
            return link;
        }

        public void setLink(String link) {
            this.link = link;
        }

        public String getImg_url() {
            return img_url;
        }

        public void setImg_url(String img_url) {
            this.img_url = img_url;
        }

        public int getImg_height() {
            return img_height;
        }

        public void setImg_height(int img_height) {
            this.img_height = img_height;
        }

        public int getImg_width() {
            return img_width;
        }

        public void setImg_width(int img_width) {
            this.img_width = img_width;
        }

        public String getTitle() {
            return title;
        }

        public void setTitle(String title) {
            this.title = title;
        }


        /**
         * A banner counts as usable only when both link and img_url are non-empty; title, size and
         * colour are not checked.
         */
        public boolean isValid() {
            return !TextUtils.isEmpty(link) && !TextUtils.isEmpty(img_url);
        }
    }

    /**
     * One live entry; stream_addr keeps its snake_case name as both field and JSON key.
     */
    public static class ListBean {
        @SerializedName("live_id")
        public String liveId;
        public String title;
        public String logo;
        public int score;
        public String nickname;
        @SerializedName("creator_id")
        public int creatorId;
        public String cover;
        public int status;
        @SerializedName("audience_count")
        public int audienceCount;
        public String stream_addr;
        @SerializedName("star_id")
        public int starId;
        @SerializedName("start_time")
        public int startTime;
        @SerializedName("room_id")
        public int roomId;

        /**
         * Gson sets these private fields by reflection, and other code reaches them through the
         * accessors below.
         */
        private int following;
        private String tag;

        public String getTag() {
            return tag;
        }

        public void setTag(String tag) {
            this.tag = tag;
        }

        public int getFollowing() {
            return following;
        }

        public void setFollowing(int following) {
            this.following = following;
        }

        /**
         * Starts as #EEEEEE and is read from cover_bg_color.
         */
        @SerializedName("cover_bg_color")
        public String starCoverBg = "#EEEEEE";
    }
}
