/*
 * Builds the request for one page of home-page data and hands it to HttpUtil, which returns an
 * Observable and reports the parsed RspDefault<MainPageModel> to the given callback.
 */
package com.pelvonia.amino.mainpage.mvp;

import com.pelvonia.amino.mainpage.model.MainPageModel;
import com.pelvonia.amino.network.HttpUtil;
import com.pelvonia.amino.network.builder.AminoDefaultURLBuilder;
import com.pelvonia.amino.network.builder.URLBuilder;
import com.pelvonia.amino.network.http.NetworkCallback;
import com.quavatro.cyvozo.network.http.param.ParamEntity;
import com.pelvonia.amino.network.http.responser.RspDefault;

import rx.Observable;

/**
 * function: 首页接口管理类
 */
public class MainNetManager {

    /**
     * Copies the type id and page number into a fresh parameter object on each call; the caller
     * subscribes to the returned Observable, as MainPresenter does.
     */
    public static Observable<RspDefault<MainPageModel>> fetchMainPage(int id, int page, NetworkCallback<RspDefault<MainPageModel>> callback) {
        MessageListParams params = new MessageListParams();
        params.type_id = id;
        params.page = page;
        return HttpUtil.executeDefaultWithCallback(params, new RspDefault<MainPageModel>(MainPageModel.class), callback, (byte) 0);
    }


    //首页数据
    @URLBuilder.Path(value = "http://result.eolinker.com/YOUR_EOLINKER_PROJECT_KEY?uri=/api/game/video/me/notice", retry = true, builderClass = AminoDefaultURLBuilder.class)
    private static class MessageListParams extends ParamEntity {
        /**
         * Filled by fetchMainPage before each request; public so the request layer can read them.
         */
        public int page;
        public int type_id;
    }


}
