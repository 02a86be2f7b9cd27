/*
 * Wraps a single-file upload as an RxJava Observable. upload copies the file's local path onto the
 * address entity the file already carries, then passes that address to uploadToAddress.
 * uploadToAddress builds a ReqUploadParam from the address's url, method, headers and file, and
 * hands it to UploadWorker.upload with the caller's listener. No request is built until the
 * returned Observable is subscribed.
 */
package com.pelvonia.amino.util.recorder;

import com.pelvonia.amino.network.http.responser.RspUpLoad;
import com.pelvonia.amino.network.upload.UploadProgressListener;
import com.pelvonia.amino.network.upload.UploadWorker;
import com.pelvonia.amino.network.upload.param.ReqUploadParam;

import java.io.File;
import java.util.LinkedHashMap;

import rx.Observable;
import rx.functions.Func1;

public final class UpLoadManager {

    /**
     * Private so that the holder's instance is the only one.
     */
    private UpLoadManager() {
    }

    /**
     * The JVM initialises this holder on the first getInstance call, so the instance is created
     * lazily and exactly once without explicit locking.
     */
    private static class SingletonHolder {
        private final static UpLoadManager instance = new UpLoadManager();
    }


    public static UpLoadManager getInstance() {
        return UpLoadManager.SingletonHolder.instance;
    }


    /**
     * The entity must already carry a uploadAddressEntity. If it is null, the map step throws and
     * subscribers receive onError instead of a result.
     */
    public Observable<RspUpLoad> upload(final UploadProgressListener listener, UploadFileEntity entity) {
        return Observable.just(entity)
                .map(new Func1<UploadFileEntity, UploadAddressEntity>() {
                    @Override
                    public UploadAddressEntity call(UploadFileEntity uploadFileEntity) {
                        UploadAddressEntity uploadAddressEntity = uploadFileEntity.uploadAddressEntity;
                        // This writes into the address entity object itself, so two file entities
                        // sharing one address object would overwrite each other's path.
                        uploadAddressEntity.fileLocalPath = uploadFileEntity.filePath;
                        return uploadAddressEntity;
                    }
                })
                .flatMap(new Func1<UploadAddressEntity, Observable<? extends RspUpLoad>>() {
                    @Override
                    public Observable<? extends RspUpLoad> call(UploadAddressEntity uploadAddressEntity) {
                        return uploadToAddress(uploadAddressEntity, listener);
                    }
                });
    }

    /**
     * Uploads the local file to the address's url, using its method and headers.
     */
    static Observable<RspUpLoad> uploadToAddress(final UploadAddressEntity uploadAddressEntity, final UploadProgressListener listener) {
        return Observable.just(uploadAddressEntity)
                .concatMap(new Func1<UploadAddressEntity, Observable<RspUpLoad>>() {
                    @Override
                    public Observable<RspUpLoad> call(UploadAddressEntity uploadAddressEntity) {
                        // A null fileLocalPath makes the File constructor throw
                        // NullPointerException, which reaches subscribers as onError.
                        ReqUploadParam param = new ReqUploadParam(uploadAddressEntity.url, new File(uploadAddressEntity.fileLocalPath));
                        param.method = uploadAddressEntity.method;
                        // Copies the headers so the request cannot alter the address entity's map.
                        // parseUploadAddresses leaves headers null when the response has no
                        // "headers" object; an empty map is used then.
                        param.headers(uploadAddressEntity.headers != null
                                ? new LinkedHashMap<String, String>(uploadAddressEntity.headers.map)
                                : new LinkedHashMap<String, String>());
                        return UploadWorker.upload(listener, param);
                    }
                });
    }
}
