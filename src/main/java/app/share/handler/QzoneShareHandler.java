/*
 * Handles QQ Zone share results the same way the QQ handler does, with the same reportResult
 * fallback for the live and creator ids. Tracking uses "qq_zone", the room message uses "qzone"
 * and reportShare uses "qqzone". Each handled key shows its toast first, before any tracking.
 * handleMessage also reads and resets the shared RoomRecordShareTypeModel share type on success.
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

public class QzoneShareHandler extends ShareHandlerBase {

    public QzoneShareHandler(AudioLiveRoomBaseFragment fragment) {
        super(fragment);
    }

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
        switch (key) {
            case 1: {
                // The toast comes before the record check, so a "record" share still shows the
                // success toast, unlike in the QQ handler.
                ToastUtils.show(AppContext.getString(R.string.a5r));
                reportResult("qq_zone", "0", "");
                String type1 = RoomRecordShareTypeModel.getInstance().getShareType();
                if ("record".equals(type1)) {
                    return;
                }
                // Each call here spells the channel its own way ("qzone", "qq_zone", "qqzone");
                // keep the strings as they are.
                RoomMessageSender.sendShareMessage("qzone", type1);
                RoomRecordShareTypeModel.getInstance().setShareType("live");
                String newObjId = String.valueOf(result);
                String stage = "status_" + value;
                reportShare("qqzone", newObjId, stage);
            }
            break;

            case 2: {
                // On cancel the order is toast, then reportShare, then the result event.
                ToastUtils.show(AppContext.getString(R.string.a4h));
                String newObjId = String.valueOf(result);
                String stage = "status_" + value;
                reportShare("qqzone", newObjId, stage);
                String channel = "qq_zone";
                reportResult(channel, "-1", "分享取消");
            }
            break;

            case 4: {
                // Failure shows its own toast resource, while the QQ handler's failure path shows
                // none.
                ToastUtils.show(AppContext.getString(R.string.a4q));
                String newObjId = String.valueOf(result);
                String stage = "status_" + value;
                reportShare("qqzone", newObjId, stage);
                String channel = "qq_zone";
                reportResult(channel, "-1", "分享失败-原因未知");
            }
            break;

            default:
                break;
        }
    }
}
