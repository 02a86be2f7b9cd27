/*
 * Builds request parameters for two star home reads and hands them to HttpUtil, which returns an
 * Observable and reports the parsed RspDefault to the caller's NetworkCallback. Each public method
 * fills one private ParamEntity subclass. That subclass's @URLBuilder.Path annotation names the
 * endpoint, turns retry on and picks AminoDefaultURLBuilder, while the RspDefault built with the
 * model class fixes the response type.
 */
package com.pelvonia.amino.star.mvp;

import com.pelvonia.amino.network.HttpUtil;
import com.pelvonia.amino.network.builder.AminoDefaultURLBuilder;
import com.pelvonia.amino.network.builder.URLBuilder;
import com.pelvonia.amino.network.http.NetworkCallback;
import com.quavatro.cyvozo.network.http.param.ParamEntity;
import com.pelvonia.amino.network.http.responser.RspDefault;
import com.pelvonia.amino.star.model.StarHomeModel;
import com.pelvonia.amino.star.model.StarsListModel;

import rx.Observable;

public class StarHomeNetManager {
    /**
     * type_id and page are copied into the parameter object without checks, so a zero or negative
     * page is sent as given. StarHomePresenter.loadStarHome is the caller that subscribes to the
     * returned Observable.
     */
    public static Observable<RspDefault<StarHomeModel>> getStarHome(int type_id, int page, NetworkCallback<RspDefault<StarHomeModel>> callback) {
        MessageListParams params = new MessageListParams();
        params.type_id = type_id;
        params.page = page;
        return HttpUtil.executeDefaultWithCallback(params, new RspDefault<>(StarHomeModel.class), callback, (byte) 0);
    }
    /**
     * uid, after and count go out unchanged; nothing here bounds count or validates after.
     */
    public static Observable<RspDefault<StarsListModel>> getStarsList(int uid, int after, int count, NetworkCallback<RspDefault<StarsListModel>> callback) {
        GetStarsListParams params = new GetStarsListParams();
        params.uid=uid;
        params.after = after;
        params.count = count;
        return HttpUtil.executeDefaultWithCallback(params, new RspDefault<>(StarsListModel.class), callback, (byte) 0);
    }

    @URLBuilder.Path(value = " https://service.example/api/v1/star/stars", retry = true, builderClass = AminoDefaultURLBuilder.class)
    private static class GetStarsListParams extends ParamEntity {

        public int uid;
        public int after;
        public int count;
    }

    @URLBuilder.Path(value = "http://result.eolinker.com/PROJECT_KEY?uri=/api/game/video/me/notice", retry = true, builderClass = AminoDefaultURLBuilder.class)
    private static class MessageListParams extends ParamEntity {

        public int type_id;
        public int page;
    }
}
