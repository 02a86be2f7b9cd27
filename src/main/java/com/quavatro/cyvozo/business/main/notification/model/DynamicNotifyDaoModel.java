/*
 * Flattens one feed, with its list of per-type notification entries, into one flat row per entry.
 * Each row repeats the feed's id, text, type and cover next to the entry's counts, time, text,
 * link and last user. The fields are public and also have getters and setters. getCommentId reads
 * a query parameter from the stored link.
 */
package com.quavatro.cyvozo.business.main.notification.model;

import android.net.Uri;

import com.quavatro.cyvozo.base.utils.ProguardKeep;

import app.util2.StringUtils;
import app.deeplink.DeepLinkHandler;

import java.util.ArrayList;
import java.util.List;

/***
 * 
 * 动态通知数据
 */

public class DynamicNotifyDaoModel implements ProguardKeep {
    /**
     * Built by the converter as the feed id followed by the notification type, which gives one id
     * per feed-and-type pair.
     */
    public String id;

    public long feed_id;

    public String feed_text;

    public int feed_type;

    public String feed_cover;

    /**
     * Filled from FeedNotifyContentModel.getType, so rows built by the converter hold "" rather
     * than null when the type is missing.
     */
    public String notify_type;

    public int total_count;

    public int read_count;

    public long update_time;// 时间戳

    public String last_text;

    public String link;// 链接地址

    /**
     * Together with the last_user fields below, this stays at 0 or null when the entry had no last
     * user.
     */
    public long last_user_id;

    public int last_user_gender;

    public int last_user_level;// 等级

    public String last_user_location;// 地址

    public String last_user_nick;// 用户昵称

    public String last_user_portrait;// 头像地址

    /**
     * Null input returns null. A feed with no notify list returns an empty list. Otherwise there
     * is one row per entry, in list order.
     */
    public static List<DynamicNotifyDaoModel> SwitchModelTypeByFeedNotifyListModel(FeedDataModel dynamicNotifyModel) {
        if (dynamicNotifyModel == null) {
            return null;
        }

        List<DynamicNotifyDaoModel> daoModelList = new ArrayList<DynamicNotifyDaoModel>();
        if (dynamicNotifyModel.getNotifyContentModels() != null ) {
            List<FeedNotifyContentModel> notifyContentModels = dynamicNotifyModel.getNotifyContentModels();
            for (FeedNotifyContentModel feedNotifyContentModel : notifyContentModels) {
                DynamicNotifyDaoModel dynamicNotifyDaoModel = new DynamicNotifyDaoModel();
                // String concatenation, for example feed 42 with type "like" gives "42like"; an
                // empty type gives just "42", and two entries with the same type give the same id.
                dynamicNotifyDaoModel.setId(String.valueOf(dynamicNotifyModel.getFeed_id()) + feedNotifyContentModel.getType());
                dynamicNotifyDaoModel.setFeed_id(dynamicNotifyModel.getFeed_id());
                dynamicNotifyDaoModel.setFeed_text(dynamicNotifyModel.getText());
                dynamicNotifyDaoModel.setFeed_type(dynamicNotifyModel.getType()); // 动态类型
                dynamicNotifyDaoModel.setFeed_cover(dynamicNotifyModel.getCover());

                dynamicNotifyDaoModel.setNotify_type(feedNotifyContentModel.getType());
                dynamicNotifyDaoModel.setTotal_count(feedNotifyContentModel.getTotal_count());
                dynamicNotifyDaoModel.setRead_count(feedNotifyContentModel.getRead_count());
                dynamicNotifyDaoModel.setUpdate_time(feedNotifyContentModel.getUpdate_time());
                dynamicNotifyDaoModel.setLast_text(feedNotifyContentModel.getLast_text());
                dynamicNotifyDaoModel.setLink(feedNotifyContentModel.getLink());
                // Without a last user, the six user fields keep their defaults: 0 for the numbers
                // and null for the strings.
                if (feedNotifyContentModel.getLast_user() != null) {
                    dynamicNotifyDaoModel.setLast_user_id(feedNotifyContentModel.getLast_user().getId());
                    dynamicNotifyDaoModel.setLast_user_gender(feedNotifyContentModel.getLast_user().getGender());
                    dynamicNotifyDaoModel.setLast_user_level(feedNotifyContentModel.getLast_user().getLevel());
                    dynamicNotifyDaoModel.setLast_user_location(feedNotifyContentModel.getLast_user().getLocation());
                    dynamicNotifyDaoModel.setLast_user_nick(feedNotifyContentModel.getLast_user().getNick());
                    dynamicNotifyDaoModel.setLast_user_portrait(feedNotifyContentModel.getLast_user().getPortrait());
                }
                daoModelList.add(dynamicNotifyDaoModel);
            }
        }
        return daoModelList;

    }


    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public long getFeed_id() {
        return feed_id;
    }

    public void setFeed_id(long feed_id) {
        this.feed_id = feed_id;
    }

    public String getFeed_text() {
        return feed_text;
    }

    public void setFeed_text(String feed_text) {
        this.feed_text = feed_text;
    }

    public int getFeed_type() {
        return feed_type;
    }

    public void setFeed_type(int feed_type) {
        this.feed_type = feed_type;
    }

    public String getFeed_cover() {
        return feed_cover;
    }

    public void setFeed_cover(String feed_cover) {
        this.feed_cover = feed_cover;
    }

    public String getNotify_type() {
        return notify_type;
    }

    public void setNotify_type(String notify_type) {
        this.notify_type = notify_type;
    }

    public int getTotal_count() {
        return total_count;
    }

    public void setTotal_count(int total_count) {
        this.total_count = total_count;
    }

    public int getRead_count() {
        return read_count;
    }

    public void setRead_count(int read_count) {
        this.read_count = read_count;
    }

    public long getUpdate_time() {
        return update_time;
    }

    public void setUpdate_time(long update_time) {
        this.update_time = update_time;
    }

    public String getLast_text() {
        return last_text;
    }

    public void setLast_text(String last_text) {
        this.last_text = last_text;
    }

    public String getLink() {
        return link;
    }

    public void setLink(String link) {
        this.link = link;
    }

    public long getLast_user_id() {
        return last_user_id;
    }

    public void setLast_user_id(long last_user_id) {
        this.last_user_id = last_user_id;
    }

    public int getLast_user_gender() {
        return last_user_gender;
    }

    public void setLast_user_gender(int last_user_gender) {
        this.last_user_gender = last_user_gender;
    }

    public int getLast_user_level() {
        return last_user_level;
    }

    public void setLast_user_level(int last_user_level) {
        this.last_user_level = last_user_level;
    }

    public String getLast_user_location() {
        return last_user_location;
    }

    public void setLast_user_location(String last_user_location) {
        this.last_user_location = last_user_location;
    }

    public String getLast_user_nick() {
        return last_user_nick;
    }

    public void setLast_user_nick(String last_user_nick) {
        this.last_user_nick = last_user_nick;
    }

    public String getLast_user_portrait() {
        return last_user_portrait;
    }

    public void setLast_user_portrait(String last_user_portrait) {
        this.last_user_portrait = last_user_portrait;
    }

    /**
     * Returns null for a null or empty link. Otherwise it passes link through
     * DeepLinkHandler.addQueryMarker and stores the result back in the field, so every call
     * changes link and later calls work on the already marked value. It then parses the link with
     * Uri and returns the "commendId" query parameter, or null when that parameter is absent.
     */
    public String getCommentId() {
        if (!StringUtils.isEmpty(this.link)) {
            link = DeepLinkHandler.addQueryMarker(this.link);
            Uri uri = Uri.parse(link); 
            String comentId = uri.getQueryParameter("commendId");

            return comentId;
        }
        return null;
    }
}
