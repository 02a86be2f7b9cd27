/*
 * Eagerly created singleton that forwards accompaniment list and upload calls to AccoNetManager's
 * package-private static requests and returns their Observables for callers to subscribe to.
 */
package com.quavatro.cyvozo.business.audio.room.acco.model.manager;

import com.quavatro.cyvozo.business.audio.room.acco.entity.AccoListModel;
import com.quavatro.cyvozo.common.plugin.model.BaseModel;
import com.quavatro.cyvozo.network.http.responser.RspInkeDefault;

import rx.Observable;

public class AccoDataManager {
    private static AccoDataManager ourInstance = new AccoDataManager();

    public static AccoDataManager getInstance() {
        return ourInstance;
    }

    private AccoDataManager() {
    }

    public Observable<RspInkeDefault<AccoListModel>> getAcco(int type, String pgKey, int limit) {
        return AccoNetManager.getAcco(type, pgKey, limit);
    }

    /**
     * optype is one of AccoNetManager's OP_TYPE constants.
     */
    public Observable<RspInkeDefault<BaseModel>> uploadAcco(int optype, int[] ids) {
        return AccoNetManager.uploadAcco(optype, ids);
    }

    /**
     * Single-track shortcuts that wrap the id in a one-element array: addAcco uses OP_TYPE_ADD and
     * deleteAcco uses OP_TYPE_DELETE.
     */
    public Observable<RspInkeDefault<BaseModel>> addAcco(int id) {
        return uploadAcco(AccoNetManager.OP_TYPE_ADD, new int[]{id});
    }

    public Observable<RspInkeDefault<BaseModel>> deleteAcco(int id) {
        return uploadAcco(AccoNetManager.OP_TYPE_DELETE, new int[]{id});
    }
}
