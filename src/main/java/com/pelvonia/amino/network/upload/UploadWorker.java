/*
 * Wraps one RxUpload upload in an Observable that does not emit errors. A failure is logged and
 * replaced by a new RspUpLoad that carries the original param, so subscribers receive an item in
 * both cases.
 */
package com.pelvonia.amino.network.upload;

import android.util.Log;

import com.pelvonia.amino.network.http.responser.RspUpLoad;
import com.pelvonia.amino.network.upload.param.ReqUploadParam;

import rx.Observable;
import rx.functions.Func1;

public class UploadWorker {

    private static final String TAG = "UploadWorker";

    /**
     * @param listener 上传进度Listener
     * @param param 上传参数
     */
    public static Observable<RspUpLoad> upload(final UploadProgressListener listener,
        final ReqUploadParam param){

        // concatMap calls RxUpload only when just emits, which happens on subscription.
        return Observable.just(param).concatMap(new Func1<ReqUploadParam, Observable<RspUpLoad>>() {
            @Override
            public Observable<RspUpLoad> call(ReqUploadParam uploadParam) {
                return RxUpload.getInstance().upload(uploadParam, listener);
            }
        }).onErrorReturn(new Func1<Throwable, RspUpLoad>() {
            @Override
            public RspUpLoad call(Throwable throwable) {
                Log.e(TAG, "call: throwable:" + throwable);
                RspUpLoad rspUpLoad = new RspUpLoad();
                rspUpLoad.setUploadParam(param);
                return rspUpLoad;
            }
        });


    }


}
