/*
 * Declares the three interfaces of the room-template feature: a presenter taking a template string
 * and an action code, a view receiving a boolean result, and a model returning the request as an
 * Observable.
 */
package com.quavatro.cyvozo.business.audio.template;

import com.quavatro.cyvozo.common.plugin.model.BaseModel;
import com.quavatro.cyvozo.network.http.responser.RspInkeDefault;

import rx.Observable;

public interface RoomTemplateContract {

    // 逻辑操作
    interface Presenter {


        //保存模板、预览
        public void reqTemplate(String roomTemplate, int action);

    }

    //结果展示
    interface IRoomTemplateView {
        /**
         * Receives only the success flag of a finished request.
         */
        public void reqResult(boolean b);

    }

    //网络请求
    interface IRoomTemplateModel {
        public Observable<RspInkeDefault<BaseModel>> reqTemplate(String roomTemplate, int action);

    }


}
