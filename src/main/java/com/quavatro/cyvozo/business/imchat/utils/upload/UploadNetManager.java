/*
 * Sends one chat image to the "IMAGE_UPLOAD" service URL as a POST through UploadWorker, passing
 * along a listener for upload progress.
 */
package com.quavatro.cyvozo.business.imchat.utils.upload;

import com.pelvonia.amino.serviceinfo.ServiceInfoManager;
import com.pelvonia.amino.network.http.responser.RspUpLoad;
import com.pelvonia.amino.network.upload.UploadProgressListener;
import com.pelvonia.amino.network.upload.UploadWorker;
import com.pelvonia.amino.network.upload.param.ReqUploadParam;

import java.io.File;

import rx.Observable;
import rx.functions.Func1;

public class UploadNetManager {

    private static final String TAG = UploadNetManager.class.getSimpleName();

    /**
     * Package-private, so only classes in this package can call it. The file at fileLocalPath is
     * sent as is, with no compression. concatMap over the single item just swaps it for the
     * UploadWorker stream, so the listener and the result come from UploadWorker.upload.
     */
    static Observable<RspUpLoad> reqUpload(UploadImageModel item, final UploadProgressListener uiProgressRequestListener) {

        return Observable.just(item)
                .concatMap(new Func1<UploadImageModel, Observable<RspUpLoad>>() {
                    @Override
                    public  Observable<RspUpLoad> call(UploadImageModel uploadImageModel) {
                        String filePath = uploadImageModel.fileLocalPath;
                        String uploadUrl = ServiceInfoManager.getInstance().getUrl("IMAGE_UPLOAD");
                        final ReqUploadParam reqUpLoade = new ReqUploadParam(uploadUrl, new File(filePath));
                        reqUpLoade.method = "POST";

                        return UploadWorker.upload(uiProgressRequestListener, reqUpLoade);
                    }
                });
    }
}
