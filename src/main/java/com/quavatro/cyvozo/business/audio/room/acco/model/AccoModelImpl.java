/*
 * Bridges the accompaniment requests from AccoDataManager to GenericsResponseListener callbacks.
 * Each method calls onStart first, subscribes to the request Observable and delivers onResult on
 * the Android main thread. On success the listener gets the result entity with the parsed error
 * code; on error it gets null with -1, and the exception is also posted to CrashReport.
 */
package com.quavatro.cyvozo.business.audio.room.acco.model;

import com.pelvonia.amino.base.utils.collection.CollectionUtils;
import com.quavatro.cyvozo.business.audio.room.acco.entity.AccoListModel;
import com.quavatro.cyvozo.business.audio.room.acco.entity.AccoModel;
import com.quavatro.cyvozo.business.audio.room.acco.model.manager.AccoDataManager;
import com.quavatro.cyvozo.business.audio.room.acco.model.manager.AccoNetManager;
import com.quavatro.cyvozo.common.plugin.model.BaseModel;
import com.quavatro.cyvozo.mechanism.http.GenericsResponseListener;
import com.quavatro.cyvozo.network.http.ErrorCode;
import com.quavatro.cyvozo.network.http.responser.RspInkeDefault;
import com.tencent.bugly.crashreport.CrashReport;

import java.util.List;

import rx.Subscriber;
import rx.android.schedulers.AndroidSchedulers;

public class AccoModelImpl implements IAccoModel {

    @Override
    public void getAcco(int type, String pgKey, int limit, final GenericsResponseListener<AccoListModel> listener) {
        listener.onStart();
        AccoDataManager.getInstance().getAcco(type, pgKey, limit).observeOn(AndroidSchedulers.mainThread()).subscribe(new Subscriber<RspInkeDefault<AccoListModel>>() {
            @Override
            public void onCompleted() {

            }

            @Override
            public void onError(Throwable e) {
                listener.onResult(null, -1);
                CrashReport.postCatchedException(e);
            }

            @Override
            public void onNext(RspInkeDefault<AccoListModel> responseModel) {
                listener.onResult(responseModel.getResultEntity(), ErrorCode.parseCode(responseModel.getErrorCode()));
            }
        });
    }

    /**
     * 批量添加伴奏，增加新伴奏时调用该方法。
     */
    @Override
    public void addAccosSilent(List<AccoModel> accos, final GenericsResponseListener<BaseModel> listener) {
        // An empty list returns with no callback at all, not even onStart, so callers must not
        // wait for onResult in that case.
        if (CollectionUtils.isEmpty(accos)) {
            return;
        }
        listener.onStart();
        int[] ids = getTrackIds(accos);
        // All ids go out in one OP_TYPE_ADD_SILENT request rather than one request per track.
        AccoDataManager.getInstance().uploadAcco(AccoNetManager.OP_TYPE_ADD_SILENT, ids).observeOn(AndroidSchedulers.mainThread()).subscribe(new
                Subscriber<RspInkeDefault<BaseModel>>() {
            @Override
            public void onCompleted() {

            }

            @Override
            public void onError(Throwable e) {
                listener.onResult(null, -1);
                CrashReport.postCatchedException(e);

            }

            @Override
            public void onNext(RspInkeDefault<BaseModel> responseModel) {
                listener.onResult(responseModel.getResultEntity(), ErrorCode.parseCode(responseModel.getErrorCode()));

            }
        });
    }

    /**
     * Keeps list positions: an entry that is null or has no track leaves 0 in its slot, so [id 7,
     * null, id 9] gives {7, 0, 9}.
     */
    private int[] getTrackIds(List<AccoModel> accos) {
        int size = accos.size();
        int[] ids = new int[size];
        for (int i = 0; i < size; i++) {
            AccoModel m = accos.get(i);
            if (m != null && m.track != null) {
                ids[i] = m.track.id;
            }
        }
        return ids;
    }
}
