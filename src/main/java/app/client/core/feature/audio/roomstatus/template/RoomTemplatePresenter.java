/*
 * Requests a room template preview for a live room and reports the outcome to a
 * RoomStatusListener. loadTemplate asks the preview model for the given live id and template type
 * and hands the result to handleMessage through the callback given to c0.
 */
package app.client.core.feature.audio.roomstatus.template;

import com.quavatro.cyvozo.business.audio.template.model.RoomTemplatePreviewModel;

import app.http.result.ApiResult;
import com.pelvonia.amino.base.ui.toast.ToastUtils;
import app.client.core.feature.audio.roomstatus.RoomStatusListener;

public class RoomTemplatePresenter {
    public RoomTemplatePreviewModel previewModel = new RoomTemplatePreviewModel();
    public RoomStatusListener listener;

    public RoomTemplatePresenter(RoomStatusListener listener) {
        this.listener = listener;
    }

    public void loadTemplate(String liveId, int templateType) {
        this.previewModel.requestPreview(liveId, templateType).c0(apiResult -> handleMessage(apiResult));
    }

    /**
     * A result is dropped when there is no listener or the result is null; code 711 also shows the
     * result message as a toast before the enabled flag is passed on.
     */
    private void handleMessage(ApiResult tips) {
        if (this.listener != null && tips != null) {
            if (tips.getCode() == 711) {
                ToastUtils.showToast(tips.message);
            }
            this.listener.onStateChanged(tips.enabled);
        }
    }
}
