/*
 * Turns QQ share results, delivered to handleMessage by key, into tracking events, a room share
 * message and toasts. reportResult takes the live id and creator id from the fragment's LiveModel,
 * falls back to RoomManager's current live, and otherwise sends "0"/"0" to ShareTracker.
 * handleMessage reads and then resets the shared RoomRecordShareTypeModel share type, so its value
 * at callback time decides whether a room message goes out.
 */
package app.share.handler;

import com.ixvivo.starstar.R;
import com.quavatro.cyvozo.business.audio.base.AudioLiveRoomBaseFragment;
import com.quavatro.cyvozo.business.audio.room.entity.RoomRecordShareTypeModel;
import com.quavatro.cyvozo.business.room.model.manager.RoomManager;
import com.quavatro.cyvozo.common.plugin.model.LiveModel;

import app.base.AppContext;
import com.pelvonia.amino.base.ui.toast.ToastUtils;
import app.room.connection.RoomMessageSender;

public class QqShareHandler extends ShareHandlerBase {

    public QqShareHandler(AudioLiveRoomBaseFragment fragment) {
        super(fragment);
    }

    /**
     * Does nothing when no fragment is attached; the fragment's live takes precedence over
     * RoomManager's current live.
     */
    public void reportResult(String channel, String status, String errmsg) {

        if (fragment  == null) return;
        LiveModel liveModel = fragment.getLiveModel();
        if (liveModel == null) {
            if (RoomManager.ins().currentLive != null) {
                ShareTracker.trackShareResult(status, errmsg, RoomManager.ins().currentLive.id,
                        String.valueOf(RoomManager.ins().creator.id), channel);
            } else {
                ShareTracker.trackShareResult(status, errmsg, "0", "0", channel);
            }
        } else {
            ShareTracker.trackShareResult(status, errmsg, liveModel.id, String.valueOf(liveModel.creator.id), channel);
        }
    }

    @Override
    public void handleMessage(int type, int key, int value, Object result) {
        // Key 1 reports success with status "0", key 2 reports a cancel and key 4 an unknown
        // failure; any other key is ignored.
        switch (key) {
            case 1: {
                reportResult("qq", "0", "");
                String type1 = RoomRecordShareTypeModel.getInstance().getShareType();
                // A "record" share type stops here after the success is tracked, so no room
                // message, type reset, reportShare or toast follows.
                if ("record".equals(type1)) {
                    return;
                }
                RoomMessageSender.sendShareMessage("qq", type1);
                // Resets the shared type so the next share counts as "live" unless something sets
                // it again.
                RoomRecordShareTypeModel.getInstance().setShareType("live");
                // The result becomes the object id, so a null result gives "null"; value becomes
                // the stage, e.g. 3 gives "status_3".
                String newObjId = String.valueOf(result);
                String stage = "status_" + value;
                // QqShareHandler does not override reportShare, so this reaches the base no-op
                // unless a subclass overrides it.
                reportShare("qq", newObjId, stage);
                ToastUtils.show(AppContext.getString(R.string.a5r));
            }
            break;
            case 4: {
                String newObjId = String.valueOf(result);
                String stage = "status_" + value;
                reportShare("qq", newObjId, stage);
                String channel = "qq";
                reportResult(channel, "-1", "分享失败-原因未知");
            }
            break;

            case 2:{
                String newObjId = String.valueOf(result);
                String stage = "status_" + value;
                reportShare("qq", newObjId, stage);
                String channel = "qq";
                reportResult(channel, "-1", "分享取消");

                ToastUtils.show(AppContext.getString(R.string.a4h));
            }
            break;

            default:
                break;
        }
    }
}
