/*
 * Requests the list of enter-room vehicle resources. The parameter class has no fields, so the
 * request is defined wholly by its path annotation; RequestHelper.sendList sends it and parses the
 * answer into VehicleResListModel, whose info list holds one model per vehicle.
 */
package com.cyvozo.gift.prinolia.slider.vehicle;

import com.cyvozo.gift.prinolia.slider.vehicle.model.VehicleResModel;
import com.quavatro.cyvozo.common.plugin.model.BaseModel;
import com.quavatro.cyvozo.mechanism.http.build.InkeDefaultURLBuilder;
import com.quavatro.cyvozo.network.builder.URLBuilder;
import com.quavatro.cyvozo.network.http.param.ParamEntity;

import java.util.List;

import app.http.result.ApiResult;
import app.network2.RequestHelper;
import rx.Observable;

public class VehicleWallNetManager {
    /**
     * Fetches every enter-room vehicle resource, so they can be downloaded ahead of use.
     */
    public static Observable<ApiResult<VehicleResListModel>> fetchVehicleRes() {
        return RequestHelper.sendList(new VehicleResParam(), new ApiResult<>(VehicleResListModel.class), null, (byte) 0);
    }

    public static class VehicleResListModel extends BaseModel {
        public List<VehicleResModel> info;
    }

    /**
     * The annotation names the URL key, the builder that resolves it, and sets retry on; changing
     * the key changes which endpoint fetchVehicleRes calls.
     */
    @URLBuilder.Path(
        builder = InkeDefaultURLBuilder.class,
        isRetry = true,
        urlKey = "App/api/vehicle/res_list"
    )
    public static class VehicleResParam extends ParamEntity {
    }
}
