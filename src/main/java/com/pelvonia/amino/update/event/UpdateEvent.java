/*
 * Carries an update response together with the related download information as a single event
 * object.
 */
package com.pelvonia.amino.update.event;

import com.quavatro.cyvozo.network.download.RspDownloadInfo;
import com.pelvonia.amino.update.entity.UpdateModel;

public class UpdateEvent {
    public UpdateModel model;
    public RspDownloadInfo downloadInfo;

    public UpdateEvent(UpdateModel model, RspDownloadInfo downloadInfo) {
        this.model = model;
        this.downloadInfo = downloadInfo;
    }
}
