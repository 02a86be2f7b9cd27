/*
 * Requests the accompaniment list through AccoNetService and sends the outcome to the callback on
 * the Android main thread. onStart is called synchronously before the request begins. Each emitted
 * ApiResult passes its data and status to the callback. Any error gives a null result with status
 * -1, and the throwable is also reported to Bugly as a caught exception.
 */
package app.accompany.cache.remote;

import com.quavatro.cyvozo.entity.acco.AccoListModel;
import com.tencent.bugly.crashreport.CrashReport;

import app.accompany.cache.remote.data.AccoNetService;
import app.http.result.ApiResult;
import app.network2.ResultCallback;

import rx.Subscriber;

/**
 * <P>
 * This class 实现
 */

public class AccoListSourceImpl implements AccoListSource {
    @Override
    public void loadAccoList(int dlg_type, String authorUID, int scene, ResultCallback<AccoListModel> callback) {
        callback.onStart();
        AccoNetService.getInstance().getAccoList(dlg_type, authorUID, scene).observeOn(rx.android.schedulers.AndroidSchedulers.mainThread()).subscribe(new Subscriber<ApiResult<AccoListModel>>() {
            @Override
            public void onError(Throwable throwable) {
                // Callers must expect a null model here, with status -1 marking a failure that is
                // not a server status.
                callback.onResult(null, -1);
                CrashReport.postCatchedException(throwable);
            }

            @Override
            public void onNext(ApiResult<AccoListModel> result) {
                callback.onResult(result.getData(), result.getStatus());
            }

            @Override
            public void onCompleted() {
            }
        });
    }
}
