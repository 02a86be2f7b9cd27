/*
 * Fetches server on/off switches as RxJava Observables of Boolean. Each request is a ParamEntity
 * whose @URLBuilder.Path annotation names the URL key and builder class; RequestHelper.sendList
 * sends it and map turns the reply into a Boolean. A null, empty or failed reply becomes false
 * instead of an error value. The two IfBubbleEnter methods run the bubble-enter check first and
 * send the second request only when that check yields true.
 */
package com.quavatro.cyvozo.mechanism.switchinfo;

import com.quavatro.cyvozo.common.plugin.model.BaseModel;
import com.quavatro.cyvozo.mechanism.http.build.InkeDefaultURLBuilder;
import com.quavatro.cyvozo.mechanism.http.build.InkeURLBuilder;
import com.quavatro.cyvozo.mechanism.switchinfo.entity.SwitchPointModel;
import com.quavatro.cyvozo.mechanism.switchinfo.req.ReqPointSwitchParam;
import com.quavatro.cyvozo.network.http.param.ParamEntity;

import com.quavatro.cyvozo.network.builder.URLBuilder;
import app.http.result.ApiResult;
import app.network2.RequestHelper;

import rx.Observable;
import rx.functions.Func1;

public class SwitchNetManager {

    /**
     * Uses InkeDefaultURLBuilder, while the bubble and gift_wall requests use InkeURLBuilder.
     */
    @URLBuilder.Path(builder = InkeDefaultURLBuilder.class, urlKey = "App/api/point/gift_exchange")
    public static class PointExchangeSwitchParam extends ParamEntity {
        /**
         * Private, so only code in SwitchNetManager creates this request.
         */
        private PointExchangeSwitchParam() {
        }
    }

    public static Observable<Boolean> getPointExchangeSwitch() {
        // Checks result, entity and data for null in that order, so any missing level yields
        // false; true needs data.states set.
        return RequestHelper.sendList(new PointExchangeSwitchParam(), new ApiResult<>(SwitchPointModel.class), null, (byte) 0).map(new Func1<ApiResult<SwitchPointModel>, Boolean>() {
            @Override
            public Boolean call(ApiResult<SwitchPointModel> apiResult) {
                return Boolean.valueOf(apiResult != null && apiResult.getResultEntity() != null && apiResult.getResultEntity().data != null && apiResult.getResultEntity().data.states);
            }
        });
    }

    /**
     * Same mapping as getPointExchangeSwitch, but it sends ReqPointSwitchParam for the gift_wall
     * key.
     */
    public static Observable<Boolean> getPrinoLiaSwitch() {
        return RequestHelper.sendList(new ReqPointSwitchParam(), new ApiResult<>(SwitchPointModel.class), null, (byte) 0).map(new Func1<ApiResult<SwitchPointModel>, Boolean>() {
            @Override
            public Boolean call(ApiResult<SwitchPointModel> apiResult) {
                return Boolean.valueOf(apiResult != null && apiResult.getResultEntity() != null && apiResult.getResultEntity().data != null && apiResult.getResultEntity().data.states);
            }
        });
    }

    @URLBuilder.Path(builder = InkeURLBuilder.class, urlKey = "App/api/bubble/enter")
    public static class BubbleEnterParam extends ParamEntity {
        private BubbleEnterParam() {
        }
    }

    /**
     * Has no fields, since the bubble check reads only whether the request succeeded.
     */
    public static class GameBubbleEnter extends BaseModel {
    }

    /**
     * flatMap makes the exchange request wait for the bubble result; on false, Observable.just
     * ends the chain without a second network call.
     */
    public static Observable<Boolean> getPointExchangeSwitchIfBubbleEnter() {
        return getBubbleEnterSwitch().flatMap(new Func1<Boolean, Observable<Boolean>>() {
            @Override
            public Observable<Boolean> call(Boolean bool) {
                // Never null here, because getBubbleEnterSwitch maps through Boolean.valueOf.
                if (bool.booleanValue()) {
                    return SwitchNetManager.getPointExchangeSwitch();
                }
                return Observable.just(Boolean.FALSE);
            }
        });
    }

    public static Observable<Boolean> getPrinoLiaSwitchIfBubbleEnter() {
        return getBubbleEnterSwitch().flatMap(new Func1<Boolean, Observable<Boolean>>() {
            @Override
            public Observable<Boolean> call(Boolean bool) {
                if (bool.booleanValue()) {
                    return SwitchNetManager.getPrinoLiaSwitch();
                }
                return Observable.just(Boolean.FALSE);
            }
        });
    }

    public static Observable<Boolean> getBubbleEnterSwitch() {
        return RequestHelper.sendList(new BubbleEnterParam(), new ApiResult<>(GameBubbleEnter.class), null, (byte) 0).map(new Func1<ApiResult<GameBubbleEnter>, Boolean>() {
            @Override
            public Boolean call(ApiResult<GameBubbleEnter> apiResult) {
                // Requires a non-null entity and isSuccess, but unlike the point switches reads no
                // data field.
                return Boolean.valueOf(apiResult != null && apiResult.getResultEntity() != null && apiResult.isSuccess());
            }
        });
    }
}
