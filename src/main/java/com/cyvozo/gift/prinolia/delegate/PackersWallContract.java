/*
 * Pairs a packers-wall data source with a presenter that loads it. The data source yields
 * PackersListModel streams either from a PackersWallNetParam or from explicit live, gift and type
 * ids.
 */
package com.cyvozo.gift.prinolia.delegate;

import com.cyvozo.gift.base.IGiftBasePresenter;
import com.cyvozo.gift.prinolia.delegate.model.PackersListModel;
import com.cyvozo.gift.prinolia.delegate.model.manager.packers.PackersWallNetParam;

import rx.Observable;

public interface PackersWallContract {

    interface Model {
        Observable<PackersListModel> getPackersInfoObs(PackersWallNetParam param);

        Observable<PackersListModel> getEquipInfo(int liveUid, int gift_id, int bz_type, int roomType, int from_type);
    }

    interface Presenter extends IGiftBasePresenter {
        void initPackersWallData();
    }
}
