/*
 * Forwards a template save or preview request to a RoomTemplatePreviewModel it creates itself,
 * subscribes to the returned Observable, and passes each response's isSuccess flag to the view
 * given at construction.
 */
package com.quavatro.cyvozo.business.audio.template.presenter;

import com.quavatro.cyvozo.business.audio.template.RoomTemplateContract;
import com.quavatro.cyvozo.business.audio.template.model.RoomTemplatePreviewModel;
import com.quavatro.cyvozo.common.plugin.model.BaseModel;
import com.quavatro.cyvozo.network.http.responser.RspInkeDefault;

import rx.functions.Action1;

public class RoomTemplatePreviewPresenter implements RoomTemplateContract.Presenter {
    private RoomTemplatePreviewModel model = new RoomTemplatePreviewModel();
    private RoomTemplateContract.IRoomTemplateView view;

    public RoomTemplatePreviewPresenter(RoomTemplateContract.IRoomTemplateView view) {
        this.view = view;
    }

    @Override
    public void reqTemplate(String roomTemplate, int action) {
        // Each call starts a new request and a new subscription, and the subscription is not kept.
        model.reqTemplate(roomTemplate, action).subscribe(new Action1<RspInkeDefault<BaseModel>>() {
            @Override
            public void call(RspInkeDefault<BaseModel> baseModelRspInkeDefault) {
                // A null view drops the response, so nothing is reported.
                if (view == null) {
                    return;
                }
                // Only isSuccess is passed on, and the rest of the response is not read.
                view.reqResult(baseModelRspInkeDefault.isSuccess);
            }
        });
    }
}
