/*
 * Turns the packers list and equip network responses into plain PackersListModel streams for the
 * model layer. One shared instance is created lazily. Each method maps the RspInkeDefault wrapper
 * to its result entity on success and to null otherwise, so subscribers must drop or handle null
 * items. The equip path also shows the server's error message as a toast before it emits null.
 */
package com.cyvozo.gift.prinolia.delegate.model.manager.packers;

import android.text.TextUtils;

import com.pelvonia.amino.base.ui.toast.HqToastUtils;
import com.cyvozo.gift.prinolia.delegate.model.PackersListModel;
import com.quavatro.cyvozo.network.http.responser.RspInkeDefault;

import rx.Observable;
import rx.functions.Func1;

public final class PackersInfoDataManager {

    /**
     * volatile lets the unlocked first check in getInstance see a fully built instance that
     * another thread created.
     */
    private volatile static PackersInfoDataManager instance = null;

    private PackersInfoDataManager() {
    }

    /**
     * Double-checked locking: the second null check inside the lock stops two threads that both
     * passed the first check from each creating an instance.
     */
    public static PackersInfoDataManager getInstance() {
        if (instance == null) {
            synchronized (PackersInfoDataManager.class) {
                if (instance == null) {
                    instance = new PackersInfoDataManager();
                }
            }
        }
        return instance;
    }

    public Observable<PackersListModel> getPackersInfoObs(PackersWallNetParam packersWallNetParam) {
        Observable<PackersListModel> packersListModelObservable = PackersNetManager.getPackersList(packersWallNetParam.getFrom())
                .map(new Func1<RspInkeDefault<PackersListModel>, PackersListModel>() {
                    @Override
                    public PackersListModel call(RspInkeDefault<PackersListModel> packersListModelRespInkeDefault) {
                        // A failed response becomes a null item rather than an error, so it still
                        // arrives through onNext.
                        if (packersListModelRespInkeDefault.isSuccess) {
                            return packersListModelRespInkeDefault.getResultEntity();
                        }
                        return null;
                    }
                });
        return packersListModelObservable;
    }

    public Observable<PackersListModel> getEquipInfo(int equip_id, int seq, int bz_type, int bz_id, int uid) {
        Observable<PackersListModel> equipModelObservable = PackersNetManager.reqEquipData(equip_id, seq, bz_type, bz_id, uid)
                .map(new Func1<RspInkeDefault<PackersListModel>, PackersListModel>() {
                    @Override
                    public PackersListModel call(RspInkeDefault<PackersListModel> equipModelRespInkeDefault) {
                        if (equipModelRespInkeDefault.isSuccess) {
                            return equipModelRespInkeDefault.getResultEntity();
                        }
                        // Only a non-empty message is toasted; a failure without a message emits
                        // null silently.
                        if (!TextUtils.isEmpty(equipModelRespInkeDefault.errorMessage)) {
                            HqToastUtils.showToast(equipModelRespInkeDefault.errorMessage);
                        }
                        return null;
                    }
                });
        return equipModelObservable;
    }

}
