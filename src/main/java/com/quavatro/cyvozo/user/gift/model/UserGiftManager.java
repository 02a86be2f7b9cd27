package com.quavatro.cyvozo.user.gift.model;

import com.quavatro.cyvozo.mechanism.http.build.InkeDefaultURLBuilder;
import com.quavatro.cyvozo.network.http.param.ParamEntity;
import com.quavatro.cyvozo.user.gift.model.entity.UserGiftModel;

import f.n.c.n0.a.ApiAnnotations;
import f.n.c.n0.f.HttpClient;
import f.n.c.n0.f.u.ApiResult;
import f.n.c.x.c.AppContext;

import q.e_2;
import q.l_2;
import q.m.b.a;
import q.o.b;

/**
 * 用户相关的的礼物
 */

public class UserGiftManager {

    public l_2 subscribeGiftInfos(b<ApiResult<UserGiftModel>> callback, int id) {
        e_2<ApiResult<UserGiftModel>> observable = fetchGiftInfos(id);
        // Unlike a bare fetchGiftInfos call, this passes the request through J with a.c() before
        // attaching the callback.
        e_2<ApiResult<UserGiftModel>> sio = observable.J(a.c());
        return sio.c0(callback);
    }

    public static e_2<ApiResult<UserGiftModel>> fetchGiftInfos(int id) {
        UserGiftInfosParam param = new UserGiftInfosParam();
        // The only request field: the id is sent as other_uid.
        param.other_uid = id;
        return HttpClient.getInstance(AppContext.getContext()).request(param, new ApiResult<UserGiftModel>(UserGiftModel.class), null, (byte) 0);
    }

    @ApiAnnotations.ApiEndpoint(builder = InkeDefaultURLBuilder.class, urlKey = "App/api/gift/user_statistic")
    public static class UserGiftInfosParam extends ParamEntity {
        public int other_uid;

    }
}
