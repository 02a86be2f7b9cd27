/*
 * Builds the score list request and sends it as a GET through the HttpWorker obtained with the
 * application context.
 */
package com.cyvozo.gift.prinolia.delegate.model.manager.score;

import com.cyvozo.gift.prinolia.delegate.model.GiftListModel;
import com.cyvozo.gift.prinolia.delegate.model.req.ReqGiftListModelParam;
import com.quavatro.cyvozo.base.utils.GlobalContext;
import com.quavatro.cyvozo.network.http.HttpWorker;
import com.quavatro.cyvozo.network.http.responser.RspInkeDefault;

import rx.Observable;

public class ScoreWallNetManager {
    public static Observable<RspInkeDefault<GiftListModel>> reqScoreListModel(int bz_type) {
        // The request carries the caller's bz_type and a fixed type of 2.
        ReqGiftListModelParam param = new ReqGiftListModelParam();
        param.bz_type = bz_type;
        param.type = 2;
        // The response holder is created with GiftListModel.class and handed to get together with
        // the parameters.
        RspInkeDefault<GiftListModel> resp = new RspInkeDefault<>(GiftListModel.class);
        HttpWorker instace = HttpWorker.getInstace(GlobalContext.getAppContext());
        return instace.get(param, resp, null, (byte) 3);
    }

}
