/*
 * Uploads chat images and voice files and returns each server reply as an RxJava Observable of
 * RspUpLoad. Batch image uploads go straight to UploadNetManager with a progress listener. Single
 * image uploads first compress the picture to a cached PNG, then wrap it in a POST ReqUploadParam
 * and send it with reqUploadFile. Voice uploads skip compression and use the voice URL instead.
 * reqUploadFile blocks on the HTTP call and turns the reply into an RspUpLoad through
 * parseNetworkResponse, and getUploadResultUrl then reads the "url" field from that result's
 * response body.
 */
package com.quavatro.cyvozo.business.imchat.utils.upload;

import android.text.TextUtils;

import com.pelvonia.amino.serviceinfo.ServiceInfoManager;
import com.pelvonia.amino.star.utils.FileUtils;
import com.quavatro.cyvozo.mechanism.bitmap.BitmapUtil;
import com.quavatro.cyvozo.mechanism.network.ConfigUrl;
import com.quavatro.cyvozo.network.http.HttpHeaders;
import com.quavatro.cyvozo.network.http.request.BaseBodyRequest;
import com.quavatro.cyvozo.network.http.request.PostRequest;
import com.quavatro.cyvozo.network.http.request.PutRequest;
import com.pelvonia.amino.network.http.responser.RspUpLoad;
import com.quavatro.cyvozo.network.upload.UploadInfo;
import com.pelvonia.amino.network.upload.UploadProgressListener;
import com.pelvonia.amino.network.upload.param.ReqUploadParam;

import java.io.File;
import java.util.ArrayList;
import java.util.Map;

import okhttp3.Response;

import org.json.JSONObject;

import rx.Observable;
import rx.functions.Func1;
import rx.schedulers.Schedulers;

/**
 * 上传管理器
 */
public final class QueenUploadManager {
    private static final String TAG = QueenUploadManager.class.getSimpleName();



    private QueenUploadManager() {

    }

    /**
     * The holder class is loaded on the first call, so the JVM creates the single instance lazily
     * and only once, even across threads.
     */
    public static QueenUploadManager getInstance() {
        return SingletonHolder.INSTANCE;
    }

    /**
     * 上传任务队列
     */
    public Observable<RspUpLoad> uploadImageTask(ArrayList<UploadImageModel> list, UploadProgressListener uiProgressRequestListener) {
        // flatMap merges the per-item streams, so results are not tied to list order; an empty
        // list completes without emitting. This path does no compression, unlike uploadImage.
        return Observable.from(list)
                .flatMap(new Func1<UploadImageModel, Observable<? extends RspUpLoad>>() {
                    @Override
                    public Observable<? extends RspUpLoad> call(UploadImageModel uploadFileModel) {
                        return UploadNetManager.reqUpload(uploadFileModel, uiProgressRequestListener);
                    }
                });
    }



    /**
     * 上传图片
     */
    public Observable<RspUpLoad> uploadImage(UploadImageModel item) {

        return reqUpload(item);
    }

    private Observable<RspUpLoad> reqUpload(UploadImageModel item) {

        // observeOn moves compression, request building and the blocking execute in reqUploadFile
        // onto a computation thread instead of the subscriber's thread.
        return Observable.just(item)
                .observeOn(Schedulers.computation())
                .map(new Func1<UploadImageModel, UploadImageModel>() {
                    @Override
                    public UploadImageModel call(UploadImageModel uploadFileModel) {
                        // The name is the cache path, the current millisecond time and
                        // "_chat.png", for example <cache>/1700000000000_chat.png.
                        final String compressFileName = FileUtils.getImageCachePath() + File.separator + System.currentTimeMillis() + "_chat.png";
                        BitmapUtil.compressPictureAndUpRight(uploadFileModel.fileLocalPath, compressFileName);
                        // This changes the caller's model, so after upload its fileLocalPath
                        // points to the compressed copy, not the original picture.
                        uploadFileModel.fileLocalPath = compressFileName;
                        return uploadFileModel;
                    }
                })
                .map(new Func1<UploadImageModel, ReqUploadParam>() {
                    @Override
                    public ReqUploadParam call(UploadImageModel uploadFileModel) {
                        String filePath = uploadFileModel.fileLocalPath;
                        String uploadUrl = ServiceInfoManager.getInstance().getUrl("IMAGE_UPLOAD");
                        ReqUploadParam reqUpLoade = new ReqUploadParam(uploadUrl, new File(filePath));
                        reqUpLoade.method = "POST";
                        return reqUpLoade;
                    }
                }).flatMap(new Func1<ReqUploadParam, Observable<RspUpLoad>>() {
                    @Override
                    public Observable<RspUpLoad> call(final ReqUploadParam reqUpLoade) {
                        return reqUploadFile(reqUpLoade);
                    }
                });
    }

    /**
     * A null map gives an empty header set rather than an error.
     */
    private HttpHeaders addHeader(Map<String, String> maps) {
        HttpHeaders headers = new HttpHeaders();
        if (null != maps) {
            for (String key : maps.keySet()) {
                headers.put(key, maps.get(key));
            }
        }
        return headers;
    }

    /**
     * 解析返回的数据
     */
    private RspUpLoad parseNetworkResponse(ReqUploadParam upLoade, Response response) throws Exception {
        RspUpLoad result = new RspUpLoad();
        result.setUploadParam(upLoade);
        if (response.isSuccessful()) {
            // string() reads the whole body into memory, and the body can be read only once.
            String content = response.body().string();
            if(TextUtils.isEmpty(content)) {
                // 空响应视为上传成功
                result.setSuccess(true);
                result.setErrorCode(0);
            } else {
                result.handleBody(content);
            }
        } else {
            // 错误处理
            result.setSuccess(false);
            result.setErrorMsg(response.message());
        }
        return result;
    }

    //成功上传后返回UrL
    public String getUploadResultUrl(RspUpLoad rspUpLoad) {
        // Returns "" for a null result, an empty body, JSON that fails to parse, or JSON without
        // "url"; a body of {"url":"a.png"} returns "a.png".
        if (rspUpLoad == null || TextUtils.isEmpty(rspUpLoad.getResponseBody())) {
            return "";
        }
        JSONObject jsonObject = null;
        try {
            jsonObject = new JSONObject(rspUpLoad.getResponseBody());
        } catch (Exception e) {
            e.printStackTrace();
        }
        if (jsonObject != null && jsonObject.has("url")) {
            return jsonObject.optString("url");
        }
        return "";
    }


    public  Observable<RspUpLoad> uploadVoice(UploadFileModel item){
        return reqUploadVoice(item);
    }

    private Observable<RspUpLoad> reqUploadVoice(UploadFileModel item){
        return Observable.just(item)
                .observeOn(Schedulers.computation())
                .map(new Func1<UploadFileModel, ReqUploadParam>() {
                    @Override
                    public ReqUploadParam call(UploadFileModel uploadFileModel) {
                        String filePath = uploadFileModel.fileLocalPath;
                        // Voice uses the fixed ConfigUrl entry, while images look up
                        // "IMAGE_UPLOAD" from ServiceInfoManager.
                        String uploadUrl = ConfigUrl.VOICE_UPLOAD.getUrl();
                        final ReqUploadParam reqUpLoade = new ReqUploadParam(uploadUrl, new File(filePath));
                        reqUpLoade.method = "POST";

                        return reqUpLoade;
                    }
                }).flatMap(new Func1<ReqUploadParam, Observable<RspUpLoad>>() {
                    @Override
                    public Observable<RspUpLoad> call(ReqUploadParam reqUpLoade) {
                        return reqUploadFile(reqUpLoade);
                    }
                });


    }

    /**
     * Sets no scheduler of its own, so the blocking execute runs on whatever thread the upstream
     * delivers on. On any failure it emits null instead of an error, so subscribers must
     * null-check.
     */
    public Observable<RspUpLoad> reqUploadFile(ReqUploadParam model ){

        return Observable.just(model)
                .map(uploadParam -> {
                    BaseBodyRequest body;
                    // Only the exact string "PUT" selects PutRequest; every other method value
                    // falls back to POST.
                    if (uploadParam.method.equals("PUT")) {
                        body = new PutRequest(uploadParam.requestUrl);
                    } else {
                        body = new PostRequest(uploadParam.requestUrl);
                    }
                    body.headers(addHeader(uploadParam.headerMap));
                    body.params(uploadParam.file);

                    UploadInfo uploadInfo = new UploadInfo();
                    uploadInfo.setTaskKey(uploadParam.taskTag);
                    // The state moves from 0 to 2 before the call, then to 3 after a successful
                    // parse or to 4 on failure, and the speed is reset to 0 each time.
                    uploadInfo.setState(0);
                    uploadInfo.setRequest(body);
                    uploadInfo.setNetworkSpeed(0);

                    try {
                        uploadInfo.setState(2);
                        Response response = uploadInfo.getRequest().execute();
                        // Only a successful reply is parsed; otherwise the response is closed here
                        // so its connection is released, and null is emitted.
                        if (response.isSuccessful()) {
                            RspUpLoad result = parseNetworkResponse(uploadParam, response);
                            uploadInfo.setNetworkSpeed(0);
                            uploadInfo.setState(3);
                            return result;
                        } else {
                            response.close();
                            uploadInfo.setNetworkSpeed(0);
                            uploadInfo.setState(4);
                            return null;
                        }
                    } catch (Exception e) {
                        // Exceptions from execute or parsing are printed and swallowed, so the
                        // stream completes with null rather than calling onError.
                        e.printStackTrace();
                        uploadInfo.setNetworkSpeed(0);
                        uploadInfo.setState(4);
                        return null;
                    }
                });

    }

    /**
     * 内部类  静态初始化对象
     */
    private static class SingletonHolder {
        private static final QueenUploadManager INSTANCE = new QueenUploadManager();
    }

}
