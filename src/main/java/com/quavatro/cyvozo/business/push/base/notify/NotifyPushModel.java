/*
 * Data model for a system notification push, filled from its JSON payload, with a nested push_info
 * object (id, token, business type) and a data object (link, texts, image and its size). isValid
 * is the gate used across the push code, and the tracking code relies on it before dereferencing
 * data.link and push_info fields. Being Serializable lets a subclass instance travel in an Intent
 * extra.
 */
package com.quavatro.cyvozo.business.push.base.notify;

import android.text.TextUtils;

import com.quavatro.cyvozo.base.utils.ProguardKeep;

import java.io.Serializable;

@SuppressWarnings("unused")
public class NotifyPushModel implements ProguardKeep, Serializable {
    /**
     * Sent to StarTraceUtils as 1 when true and 2 when false.
     */
    public boolean inke_push;
    /**
     * 推送类型, 如 deeplink、msg
     */
    public String type;
    public long timestamp;
    public NotifyPushModel.DataInfo data;
    public NotifyPushModel.PushInfo push_info;

    /**
     * Returns false for a missing data or push_info object as well as for a null or empty link or
     * push_id, so callers past this check can read those four without null checks.
     */
    public boolean isValid() {
        return data != null && !TextUtils.isEmpty(data.link) &&
                push_info != null && !TextUtils.isEmpty(push_info.push_id);
    }

    @Override
    public String toString() {
        return "NotifyPushModel{" +
                "inke_push=" + inke_push +
                ", type='" + type + '\'' +
                ", timestamp='" + timestamp + '\'' +
                ", data=" + data +
                ", push_info=" + push_info +
                '}';
    }

    /**
     * Identity of a push: push_id feeds duplicate filtering and is tracked as task_id, push_token
     * is reported with it, and type is tracked as busi_type.
     */
    public static class PushInfo implements Serializable, ProguardKeep {
        /**
         * push_info : {"type":1,"push_id":"DDAE80DBC9B6E8610C66DBF3096A030E6CA11C61","push_token":""}
         */

        public int type;
        public String push_id;
        public String push_token;


        @Override
        public String toString() {
            return "PushInfo{" +
                    "type=" + type +
                    ", push_id='" + push_id + '\'' +
                    ", push_token='" + push_token + '\'' +
                    '}';
        }
    }

    /**
     * Display content of a notification; link is the only field isValid requires, and the int
     * sizes default to 0 when absent.
     */
    public static class DataInfo implements Serializable, ProguardKeep {

        public String link;
        public String title;
        public String body;
        public String img_url;
        public int img_height;
        public int img_width;

        @Override
        public String toString() {
            return "DataInfo{" +
                    "link='" + link + '\'' +
                    ", title='" + title + '\'' +
                    ", body='" + body + '\'' +
                    ", img_url='" + img_url + '\'' +
                    ", img_height=" + img_height +
                    ", img_width=" + img_width +
                    '}';
        }
    }
}
