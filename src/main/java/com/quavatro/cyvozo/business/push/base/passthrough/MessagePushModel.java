/*
 * Data model for a pass-through message, with strings and lists initialised so a freshly built
 * instance reads them as empty rather than null. Besides message text, link, task id and
 * timestamps it holds connection details in live_info, alert content in alert and SDKStreamResult
 * entries in info. The string constants list the kinds of message the type field is compared
 * against. Apart from toString, it has only the field holders.
 */
package com.quavatro.cyvozo.business.push.base.passthrough;

import com.quavatro.cyvozo.base.utils.ProguardKeep;
import com.quavatro.cyvozo.business.audio.room.entity.SDKStreamResult;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

@SuppressWarnings("unused")
public class MessagePushModel implements Serializable, ProguardKeep {

    /**
     * This set of type values is separate from PushModel's pair, though PUSH_TYPE_MESSAGE shares
     * the "msg" value used there.
     */
    public static final String PUSH_TYPE_DIAGNOSIS = "diagnosis";
    public static final String PUSH_TYPE_FEED_NOTIFY = "feed_notify";
    public static final String PUSH_TYPE_LINK = "link";
    public static final String PUSH_TYPE_LINKNEW = "link_new";
    public static final String PUSH_TYPE_SDK = "sdk";
    // 大图推送（新版）
    public static final String PUSH_TYPE_POP = "popup";
    // 小图推送和大图推送
    public static final String PUSH_TYPE_MESSAGE = "msg";
    public static final String PUSH_TYPE_SERVICE = "service";
    public static final String PUSH_TYPE_TASK = "task";
    public static final String PUSH_TYPE_USER = "user";
    public static final String PUSH_TYPE_VIDEO = "video";

    /**
     * Pins the serialized form, so changing it makes previously serialized instances unreadable.
     */
    private static final long serialVersionUID = -8268152195856307222L;
    public static final String PUSH_AUTO_LINK_RESULT = "auto_link_result";

    /**消息片段，透明传 */
    public String client_config = "";
    /**命令id，透明传 */
    public String cmd = "";
    /**
     * popup : 大图推送（新版）
     * msg : 小图推送和大图推送
     */
    public String type = "";
    /**摘要 */
    public String abs = "";
    /**消息跳转 */
    public String link = "";
    /** 推送渠道 TYPE_XXX */
    public String push_channel;
    /**0：透明传  1：弹框通知 */
    public int sys;

    /** 服务端接受到回包的时间戳 */
    public int timestamp;
    /**服务端生成的msgid */
    public String taskid;
    public String title;
    /**
     * 副标题
     */
    public String subtitle;
    /**
     * 图片地址
     */
    public String image_url;
    /*************** popup 新增字段 ***************/
    /** 业务类型 */
    public String busi_type = "";
    /**动作类型：0-主播加载礼物列表 */
    public int status;
    // 添加连线的信息 rand
    public ArrayList<String> rand = new ArrayList<>();
    public List<SDKStreamResult> info = new ArrayList<>();

    /**
     * The deprecated fields are private with no accessors here and are left out of toString.
     */
    @Deprecated
    private boolean needack;
    @Deprecated
    private String badge = "";
    /**
     * 用户id
     */
    public String user = "";
    @Deprecated
    private String msgid = "";
    @Deprecated
    private String logid = "";
    /**
     * sdk 通知连线的中间操作 创建连接时需要的直播内容 包含 顾客自己直播的 liveid
     */
    public LiveInfo live_info;

    public int peerid;
    public int sender;
    public Alert alert;


    @Override
    public String toString() {
        // Leaves out push_channel, live_info, sender, alert and the deprecated fields.
        return "PushModel{" +
                "client_config='" + client_config + '\'' +
                ", cmd='" + cmd + '\'' +
                ", type='" + type + '\'' +
                ", abs='" + abs + '\'' +
                ", link='" + link + '\'' +
                ", sys=" + sys +
                ", user='" + user + '\'' +
                ", timestamp=" + timestamp +
                ", taskid='" + taskid + '\'' +
                ", title='" + title + '\'' +
                ", subtitle='" + subtitle + '\'' +
                ", image_url='" + image_url + '\'' +
                ", rand=" + rand +
                ", info=" + info +
                ", busi_type=" + busi_type +
                ", peerid=" + peerid +
                '}';
    }


    public static class LiveInfo implements Serializable, ProguardKeep {
        public String portrait;
        public String nick;
        public String friend_rand_id;
        public String liveid;
        public int agree;
        public int gender;
        public int id;
    }

    /**
     * Title, body and image of an alert; all are null until set.
     */
    public static class Alert implements Serializable, ProguardKeep {

        public String title;
        public String body;
        public String image;

    }
}
