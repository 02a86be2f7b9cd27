/*
 * Builds the two bag requests, the item list and the equip action, and sends each through
 * HttpClient with the app context. Each returns an Observable of an ApiResult whose body is parsed
 * as PackersListModel. Each request class names its URL key in its path annotation, and its fields
 * are filled one by one before the call.
 */
package com.cyvozo.gift.prinolia.delegate.model.manager.packers;

import com.cyvozo.gift.prinolia.delegate.model.PackersListModel;
import com.quavatro.cyvozo.mechanism.http.build.InkeDefaultURLBuilder;
import com.quavatro.cyvozo.network.http.param.ParamEntity;

import com.quavatro.cyvozo.network.builder.URLBuilder;
import app.network.HttpClient;
import app.http.result.ApiResult;
import app.base.AppContext;

import rx.Observable;

public class PackersNetManager {

    @URLBuilder.Path(builder = InkeDefaultURLBuilder.class, urlKey = "App/api/bubble/bag")
    public static class ReqPackersListModelParam extends ParamEntity {
        public int from;

        /**
         * Private, so these parameters can only be constructed by code inside the enclosing class,
         * which does so in getPackersList.
         */
        private ReqPackersListModelParam() {
        }
    }

    @URLBuilder.Path(builder = InkeDefaultURLBuilder.class, urlKey = "BAG_ITEM_EQUIP")
    public static class ReqEquipParam extends ParamEntity {
        public int action;
        public int from;
        public int item_id;
        public int src_type;
        public int uid;

        /**
         * Private, so equip parameters can only be constructed inside the enclosing class, which
         * does so in reqEquipData.
         */
        private ReqEquipParam() {
        }
    }

    public static Observable<ApiResult<PackersListModel>> getPackersList(int i) {
        ReqPackersListModelParam reqPackersListModelParam = new ReqPackersListModelParam();
        reqPackersListModelParam.from = i;
        return HttpClient.with(AppContext.getContext()).request(reqPackersListModelParam, new ApiResult(PackersListModel.class), null, (byte) 3);
    }

    /**
     * Sends the equip request for one bag item and returns the result wrapper, with the body parsed
     * as PackersListModel.
     */
    public static Observable<ApiResult<PackersListModel>> reqEquipData(int equip_id, int seq, int bz_type, int bz_id, int uid) {
        // The argument names differ from the request fields: equip_id goes to item_id, seq to
        // action, bz_type to src_type and bz_id to from, while uid keeps its name.
        ReqEquipParam reqEquipParam = new ReqEquipParam();
        reqEquipParam.item_id = equip_id;
        reqEquipParam.action = seq;
        reqEquipParam.src_type = bz_type;
        reqEquipParam.from = bz_id;
        reqEquipParam.uid = uid;
        return HttpClient.with(AppContext.getContext()).request(reqEquipParam, new ApiResult(PackersListModel.class), null, (byte) 3);
    }
}
