/*
 * Plain data holder for a passthrough push message, made of public mutable fields with defaults
 * and a toString that prints most of them. It is Serializable so it can travel as an Intent extra,
 * which PushTransActivity reads back under the key "PUSH_MODEL". The nested Alert and LiveInfo
 * classes group further fields carried in the same message.
 */
package com.quavatro.cyvozo.business.push.passthrough;

import com.quavatro.cyvozo.base.utils.ProguardKeep;
import com.quavatro.cyvozo.business.audio.room.entity.SDKStreamResult;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class PushModel implements java.io.Serializable, ProguardKeep {

    /**
     * These are public string codes, and this class never compares them with its own fields.
     * Changing a value therefore matters only to code that matches against it.
     */
    public static final String PUSH_TYPE_LINK = "link";
    public static final String PUSH_TYPE_LINKNEW = "link_new";
    public static final String PUSH_TYPE_VIDEO = "video";
    public static final String PUSH_TYPE_USER = "user";
    public static final String PUSH_TYPE_TASK = "task";
    public static final String PUSH_TYPE_SDK = "sdk";
    public static final String PUSH_TYPE_SERVICE = "service";
    public static final String PUSH_TYPE_MESSAGE = "msg";
    public static final String PUSH_TYPE_DIAGNOSIS = "diagnosis";
    public static final String PUSH_TYPE_POP = "popup";
    public static final String PUSH_TYPE_FEED_NOTIFY = "feed_notify";
    public static final String PUSH_TYPE_ORDER_RED = "send_order_push";
    public static final String PUSH_AUTO_LINK_RESULT = "auto_link_result";

    /**
     * The fixed serialVersionUID keeps Java serialization of this class stable. Changing it makes
     * previously serialized instances fail to deserialize with InvalidClassException.
     */
    private static final long serialVersionUID = -8268152195856307222L;

    /**
     * Text fields like this one default to an empty string. taskid, title, subtitle, image_url and
     * push_channel start as null and print as "null" in toString.
     */
    public String client_config = "";

    public String cmd = "";

    public String type = "";

    public String abs = "";

    public String link = "";

    public Alert alert;

    public int sys = 0;

    public String user = "";

    public int timestamp = 0;

    public String taskid;

    public String title;

    public String subtitle;

    public String image_url;

    public LiveInfo live_info;

    /**
     * Both lists start empty rather than null, so toString prints [] when nothing was added.
     */
    public ArrayList<String> rand = new ArrayList<String>();

    public List<SDKStreamResult> info = new ArrayList<SDKStreamResult>();

    public String busi_type = "";

    public int sender;

    public String push_channel;

    public int status;

    /**
     * The deprecated fields are private and have no accessors in this class.
     */
    @Deprecated
    private boolean needack;

    @Deprecated
    private String badge = "";

    @Deprecated
    private String msgid = "";

    @Deprecated
    private String logid = "";

    /**
     * Leaves out alert, live_info, sender, push_channel, status and the deprecated fields. Every
     * string is wrapped in single quotes except busi_type.
     */
    @Override
    public String toString() {
        return "PushModel{"
                + "client_config='" + client_config + '\''
                + ", cmd='" + cmd + '\''
                + ", type='" + type + '\''
                + ", abs='" + abs + '\''
                + ", link='" + link + '\''
                + ", sys=" + sys
                + ", user='" + user + '\''
                + ", timestamp=" + timestamp
                + ", taskid='" + taskid + '\''
                + ", title='" + title + '\''
                + ", subtitle='" + subtitle + '\''
                + ", image_url='" + image_url + '\''
                + ", rand=" + rand
                + ", info=" + info
                + ", busi_type=" + busi_type
                + '}';
    }

    /**
     * Serializable like its parent, so a non-null alert serializes together with the PushModel.
     */
    public static class Alert implements Serializable, ProguardKeep {
        public String title;
        public String body;
        public String image;
    }

    public static class LiveInfo implements ProguardKeep {
        public String friend_rand_id;
        public int agree;
        public int gender;
        public int id;
        public String liveid;
        public String nick;
        public String portrait;
    }
}
