package app.tracking;

import com.quavatro.cyvozo.mechanism.track.codegen.TrackShareAction;
import com.quavatro.cyvozo.mechanism.track.codegen.TrackShareResult;
import com.quavatro.cyvozo.tracker.Trackers;

/**
 * 分享产生的追踪工具
 */
public class ShareTracker {

    /**
     * Shared across calls. trackShareAction writes it and trackShareResult reads it, so a result
     * carries the timestamp of the latest action.
     */
    public static volatile String timestamp;


    /**
     * 采集 share result 事件
     *
     * @param id       分享内容 id
     * @param uid      分享内容作者 id
     * @param platform 分享平台
     * @param status   分享结果
     * @param errmsg   错误信息
     */
    public static void trackShareResult(String id, int uid, String platform, String status, String errmsg, String enter) {
        TrackShareResult trackShareResult = new TrackShareResult();
        trackShareResult.obj_uid = String.valueOf(uid);
        trackShareResult.obj_id = id;
        trackShareResult.errmsg = errmsg;
        trackShareResult.platform = platform;
        trackShareResult.status = status;
        // Before any action has run the field is null, and String.valueOf turns it into "null".
        trackShareResult.timestamp = String.valueOf(timestamp);
        Trackers.getInstance().sendTrackData(trackShareResult);
    }


    /**
     * @param id       分享内容 id
     * @param uid      分享内容作者 id
     * @param role     分享发起者身份，分为房间管理员 manager，房主 liver，普通用户 user
     * @param platform 分享平台
     * @param method   分享执行方法
     * @param status   分享执行状态
     */
    public static void trackShareAction(String id, int uid, String role, String enterType, String platform, String method, String type, String module, String status) {
        TrackShareAction shareAction = new TrackShareAction();
        shareAction.method = method;
        shareAction.type = type;
        shareAction.stage = status;
        shareAction.obj_id = id;
        shareAction.obj_uid = String.valueOf(uid);
        shareAction.role = mapShareRole(role);
        // Each action overwrites the shared timestamp with the current wall-clock milliseconds.
        setTimestamp(String.valueOf(System.currentTimeMillis()));
        shareAction.timestamp = timestamp;
        shareAction.platform = platform;
        Trackers.getInstance().sendTrackData(shareAction);
    }

    public static void setTimestamp(String timestamp) {
        ShareTracker.timestamp = timestamp;
    }

    /**
     * 处理 role，数字改为英文
     */
    public static String mapShareRole(String role) {
        if ("0".equalsIgnoreCase(role)) {
            role = "liver";
        } else if ("1".equalsIgnoreCase(role)) {
            role = "user";
        } else if ("2".equalsIgnoreCase(role)) {
            role = "manager";
        }
        return role;
    }

}
