/*
 * Turns an upload into an RxJava Observable. upload switches to the work scheduler, then uses
 * concatMap to subscribe to an emitter-based Observable that UploadAfterRequestOnSubscribe drives
 * against the shared UploadManager.
 */
package com.pelvonia.amino.network.upload;

import com.pelvonia.amino.network.http.WorkSchedulers;
import com.pelvonia.amino.network.http.responser.RspUpLoad;
import com.pelvonia.amino.network.upload.param.ReqUploadParam;

import rx.Emitter;
import rx.Observable;
import rx.functions.Func1;

public class RxUpload {

    /**
     * Returns a new object on each call, so the synchronized upload only serializes calls made on
     * the same instance.
     */
    public static RxUpload getInstance() {
        return new RxUpload();
    }

    private RxUpload() {
    }

    public synchronized Observable<RspUpLoad> upload(final ReqUploadParam uploadParam, final UploadProgressListener progressListener) {

        final UploadManager uploadManager = UploadManager.getInstance();//上传任务管理者
        return Observable.just(uploadManager)
                .observeOn(WorkSchedulers.getScheduler())
                .concatMap(new Func1<UploadManager, Observable<RspUpLoad>>() {
                    @Override
                    public Observable<RspUpLoad> call(UploadManager uploadManager) {
                        // BUFFER keeps each emitted RspUpLoad until the subscriber requests it,
                        // and each subscription starts its own upload.
                        return Observable.<RspUpLoad>fromEmitter(new UploadAfterRequestOnSubscribe(uploadManager, uploadParam, progressListener),
                                Emitter.BackpressureMode.BUFFER);
                    }
                });

    }

}
