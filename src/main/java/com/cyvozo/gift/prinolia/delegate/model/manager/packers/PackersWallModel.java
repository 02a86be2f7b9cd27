/*
 * Adapts the shared PackersInfoDataManager to the PackersWallContract model interface and holds
 * the request parameters built from the caller's from value.
 */
package com.cyvozo.gift.prinolia.delegate.model.manager.packers;

import com.cyvozo.gift.prinolia.delegate.PackersWallContract;
import com.cyvozo.gift.prinolia.delegate.model.PackersListModel;

import rx.Observable;

public class PackersWallModel implements PackersWallContract.Model {
    /**
     * Public because PackersWallPresenter.initPackersWallData casts its model to this class and
     * reads this field to start the list request.
     */
    public PackersWallNetParam packersWallNetParam;

    public PackersWallModel(int from) {
        packersWallNetParam = new PackersWallNetParam(from);
    }

    @Override
    public Observable<PackersListModel> getPackersInfoObs(PackersWallNetParam packersWallNetParam) {
        return PackersInfoDataManager.getInstance().getPackersInfoObs(packersWallNetParam);
    }

    @Override
    public Observable<PackersListModel> getEquipInfo(int equip_id, int seq, int bz_type, int bz_id, int uid) {
        return PackersInfoDataManager.getInstance().getEquipInfo(equip_id, seq, bz_type, bz_id, uid);
    }
}
