/*
 * Uploads the log zip: it measures the file, asks the server for upload addresses, then sends the
 * file to each returned address. uploadSdkLog builds a RecordModel through createRecordModel and
 * passes it to uploadRecords. uploadRecords turns records into request entries with
 * buildUploadParams and fetches addresses through requestUploadAddresses. It keeps only successful
 * replies and then uploads in order through uploadToAddresses. While the reply is parsed, each
 * record gets its address attached, and the success callback reads that address to copy the URL to
 * the clipboard.
 */
package com.pelvonia.amino.util.log;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import com.pelvonia.amino.base.ui.toast.HqToastUtils;
import com.pelvonia.amino.base.utils.encrypt.MD5Utils;
import com.pelvonia.amino.network.HttpUtil;
import com.pelvonia.amino.network.http.responser.RspUpLoad;
import com.pelvonia.amino.network.upload.UploadInfo;
import com.pelvonia.amino.network.upload.UploadProgressListener;
import com.pelvonia.amino.network.upload.UploadWorker;
import com.pelvonia.amino.network.upload.param.ReqUploadParam;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.LinkedHashMap;
import java.util.List;

import rx.Observable;
import rx.Subscriber;
import rx.functions.Func1;

/**
 * 日志上传文件夹
 */
public class LogUtils {

    private static final String TAG = "LogUploadUtils";

    /**
     * The upload reads this zip path as it stands; nothing in this class writes the zip.
     */
    private static final String logZipPath = "/sdcard/trivia/log.zip";
    private static final String logDirPath = "/sdcard/trivia/log";

    /**
     * The Handler is bound to the looper of the thread that first loads this class, and posted
     * work runs on that thread.
     */
    private static final Handler mainHandler = new Handler(Looper.myLooper());

    private static boolean initialized;

    public static void ensureLogDirectory() {
        File file = new File(logDirPath);
        if (!file.exists()) {
            try {
                // mkdirs also creates missing parent folders; its boolean result is not checked.
                file.mkdirs();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        try {
            if (!initialized) initialized = true;
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 上传SDK日志并复制到粘贴板
     */
    public static synchronized void uploadSdkLog(final Context context, final boolean needCopy2clipboard) {
        // The worker thread only posts to mainHandler, so the file MD5 and the request setup run
        // on the handler's thread. The synchronized lock covers only starting the thread, not the
        // upload.
        try {
            new Thread(new Runnable() {
                @Override
                public void run() {
                    try {
                        mainHandler.post(new Runnable() {
                            @Override
                            public void run() {
                                // The record's uploadAddressModel is still null here; it is filled
                                // while the address reply is parsed.
                                final RecordModel model = LogUtils.createRecordModel("log", logZipPath);
                                // The task name is "Android_" followed by the current time in
                                // milliseconds; seq is sent as null.
                                uploadRecords(String.format("Android_%s", String.valueOf(System.currentTimeMillis())), null, new UploadProgressListener() {
                                    @Override
                                    public void onStart(UploadInfo uploadInfo) {
                                    }

                                    @Override
                                    public void onSuccess(RspUpLoad rspUpload) {
                                        Log.d(TAG, String.format("uploadSDKLog onFinish upload taskTag:%s", rspUpload.getUploadParam().taskTag));
                                        try {
                                            // This url comes from the address that
                                            // RspUploadAddress attached to this record, the one at
                                            // index 0 in the reply.
                                            Log.d(TAG, "onFinish():" + model.uploadAddressModel.url);
                                            if (needCopy2clipboard) {
                                                ClipboardManager cmb = (ClipboardManager) context.getSystemService(Context.CLIPBOARD_SERVICE);
                                                // The upload url is copied, not effect_url, and the
                                                // success toast appears only when clipboard copying
                                                // was requested.
                                                cmb.setPrimaryClip(ClipData.newPlainText("sdk_log_url", model.uploadAddressModel.url));
                                                HqToastUtils.showToast("上传日志成功");
                                            }
                                        } catch (Exception e) {
                                            e.printStackTrace();
                                        }
                                    }

                                    @Override
                                    public void onError(UploadInfo uploadInfo, String errCode, Exception e) {
                                        e.printStackTrace();
                                    }
                                }, model)
                                .onErrorReturn(new Func1<Throwable, RspUpLoad>() {
                                    @Override
                                    public RspUpLoad call(Throwable throwable) {
                                        Log.i(TAG, throwable.getMessage());
                                        throwable.printStackTrace();
                                        return null;
                                    }
                                })
                                .subscribe(new Subscriber<RspUpLoad>() {
                                    @Override
                                    public void onCompleted() {

                                    }

                                    @Override
                                    public void onError(Throwable e) {
                                        e.printStackTrace();
                                    }

                                    @Override
                                    public void onNext(RspUpLoad rspUpLoad) {
                                        onResult(rspUpLoad);
                                    }

                                    private void onResult(RspUpLoad rspUpload) {
                                        // do nothing
                                    }
                                });
                            }
                        });
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }).start();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public static RecordModel createRecordModel(String type, String filePath) {
        RecordModel model = new RecordModel();
        // fileName is given the full path as well, not just the last path segment.
        model.fileName = filePath;
        model.filePath = filePath;
        File file = new File(model.filePath);
        model.type = type;
        model.md5 = MD5Utils.getFileMd5(file);
        // File.length returns 0 for a missing file, so the request then reports a zero length.
        model.length = file.length();
        return model;
    }

    public static Observable<RspUpLoad> uploadRecords(String task, String seq, UploadProgressListener uploadProgressListener, final RecordModel... models) {
        // Null entries in models are skipped here, but they are still passed as records to the
        // reply parser, which matches addresses to records by position.
        ArrayList<UploadParamEntity> reqParams = buildUploadParams(task, seq, models);
        final UploadProgressListener listener = uploadProgressListener;
        Observable<RspUpLoad> observable =requestUploadAddresses(models,reqParams.toArray(new UploadParamEntity[reqParams.size()]))
                                .filter(new Func1<RspUploadAddress, Boolean>() {
                                    @Override
                                    public Boolean call(RspUploadAddress rspUploadAddress) {
                                        rspUploadAddress.getParamEntity();
                                        // A reply that fails isSuccess is dropped, so the stream
                                        // completes without any upload or listener call.
                                        return rspUploadAddress.isSuccess();
                                    }
                                })
                                .map(new Func1<RspUploadAddress, ArrayList<UploadAddressModel>>() {
                                    @Override
                                    public ArrayList<UploadAddressModel> call(RspUploadAddress rspUploadAddress) {
                                        return rspUploadAddress.addressList.response;
                                    }
                                })
                                .concatMap(new Func1<ArrayList<UploadAddressModel>, Observable<? extends RspUpLoad>>() {
                                    @Override
                                    public Observable<? extends RspUpLoad> call(ArrayList<UploadAddressModel> addreessList) {
                                        return uploadToAddresses(addreessList, listener);
                                    }
                                });
        return observable;

    }

    /**
     * Uploads run strictly one after another in list order. The first failing upload ends the
     * stream, and later addresses are skipped. Each address needs a non-null fileLocalPath; null
     * headers send none.
     */
    public static Observable<RspUpLoad> uploadToAddresses(List<UploadAddressModel> addressList, UploadProgressListener listener) {
        final UploadProgressListener progressListener = listener;
        return Observable
                .from(addressList)
                .concatMap(new Func1<UploadAddressModel, Observable<RspUpLoad>>() {
                    @Override
                    public Observable<RspUpLoad> call(UploadAddressModel uploadAddressModel) {
                        Log.d(TAG, "call: reqUpload");
                        // fileLocalPath is set by RspUploadAddress.parseData only when the address
                        // count equals the record count.
                        ReqUploadParam param = new ReqUploadParam(uploadAddressModel.url, new File(uploadAddressModel.fileLocalPath));
                        param.method = uploadAddressModel.method;
                        // The headers are copied into a new LinkedHashMap, so the request param
                        // gets its own map, in the source HashMap's iteration order.
                        param.headers(uploadAddressModel.headers != null
                                ? new LinkedHashMap<>(uploadAddressModel.headers.map)
                                : new LinkedHashMap<String, String>());

                        return UploadWorker.upload(progressListener, param);
                    }
                });
    }

    /**
     * 获取上传的链接
     */
    static Observable<RspUploadAddress> requestUploadAddresses(RecordModel[] records, UploadParamEntity[] paramss) {
        ReqUploadAddressParam param = new ReqUploadAddressParam();
        // The request carries one resource entry per non-null record, in record order.
        param.resource = Arrays.asList(paramss);
        // The records are handed to the reply parser so it can attach addresses and local file
        // paths by index.
        return HttpUtil.executeWithCallback(param, new RspUploadAddress(Arrays.asList(records)), null, (byte) 0);
    }


    public static ArrayList<UploadParamEntity> buildUploadParams(String task, String seq, RecordModel... records) {
        // A null array yields null rather than an empty list.
        if (records == null) return null;
        ArrayList<UploadParamEntity> paramList = new ArrayList<>();
        int size = records.length;
        for (int i = 0; i < size; i++) {
            RecordModel recordData = records[i];
            // Skipping null records can make this list shorter than the record array, and then the
            // count check in RspUploadAddress.parseData fails.
            if (recordData != null) {
                UploadParamEntity param = new UploadParamEntity();
                param.type = recordData.type;
                param.length = recordData.length;
                param.md5 = recordData.md5;
                param.task = task;
                // Every entry gets the same task and seq, so entries differ only by file data.
                param.seq = seq;
                paramList.add(param);
            }
        }
        return paramList;
    }



}
