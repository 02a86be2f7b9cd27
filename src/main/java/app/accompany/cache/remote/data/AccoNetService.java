/*
 * Eagerly created singleton that wraps AccoNetManager calls returning Rx Observables of ApiResult.
 * Callers of getAccoList subscribe to the request for the accompaniment list. fetchBaseList sends
 * a scene and an array of track ids through uploadAccoTracks.
 */
package app.accompany.cache.remote.data;

import com.quavatro.cyvozo.business.room.acco.model.manager.AccoNetManager;
import com.quavatro.cyvozo.common.plugin.model.BaseModel;
import com.quavatro.cyvozo.entity.acco.AccoListModel;

import app.http.result.ApiResult;

import rx.Observable;

/**
 * <P>
 * This class 服务
 */

public class AccoNetService {
    public static AccoNetService instance = new AccoNetService();

    public static AccoNetService getInstance() {
        return instance;
    }

    public Observable<ApiResult<BaseModel>> getDefaultList(int scene) {
        // The scene argument is ignored: this always uploads an empty track array with scene 1.
        int[] tracks = new int[]{};
        return fetchBaseList(1, tracks);
    }

    public Observable<ApiResult<AccoListModel>> getAccoList(int dlg_type, String author_uid, int scene) {
        return AccoNetManager.requestAccoList(dlg_type, author_uid, scene);
    }

    public Observable<ApiResult<BaseModel>> fetchBaseList(int scene, int[] tracks) {
        return AccoNetManager.uploadAccoTracks(scene, tracks);
    }
}
