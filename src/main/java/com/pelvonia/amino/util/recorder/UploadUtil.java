/*
 * Helpers for the upload flow. fillFileHash stores a file's MD5 on an UploadFileEntity as hex and
 * Base64. buildUploadJson turns such entities into a JSON array of type, length, md5 and task.
 * parseUploadAddresses reads the server's address list into an UploadAddressResultEntity.
 * uploadLogs hashes log files on a background thread, then on the main thread starts one
 * LogUtils.uploadRecords upload per file, reporting each outcome to a FileUploadListener.
 */
package com.pelvonia.amino.util.recorder;

import android.os.Handler;
import android.os.Looper;
import android.util.Base64;
import android.util.Log;

import com.pelvonia.amino.base.utils.collection.CollectionUtils;
import com.pelvonia.amino.base.utils.encrypt.MD5Utils;
import com.pelvonia.amino.network.http.responser.RspUpLoad;
import com.pelvonia.amino.network.upload.UploadInfo;
import com.pelvonia.amino.network.upload.UploadProgressListener;
import com.pelvonia.amino.util.log.LogUtils;
import com.pelvonia.amino.util.log.RecordModel;

import java.io.File;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import rx.Subscriber;
import rx.functions.Func1;

public class UploadUtil {
    private static final String logTag = "UploadUtil";

    /**
     * Bound to the main looper when the class loads, so runnables posted by uploadLogs run on the
     * main thread whichever thread calls it.
     */
    private static Handler mainHandler = new Handler(Looper.getMainLooper());

    public static void fillFileHash(UploadFileEntity uploadFileEntity, File file) {
        // A null digest leaves the entity untouched, so realMd5 and base64 keep whatever they held
        // before.
        byte[] digest = Md5ForLargeFiles.computeFileMd5Bytes(file);
        if (digest != null) {
            uploadFileEntity.realMd5 = Md5ForLargeFiles.toHex(digest);
            String base64 = "";

            try {
                // NO_WRAP keeps the output on one line; a 16-byte digest gives 24 characters, e.g.
                // 16 bytes form 6 groups of 3 and each group becomes 4 characters. Any Error
                // thrown here is swallowed, leaving base64 empty while realMd5 is already set.
                base64 = android.util.Base64.encodeToString(digest,
                        android.util.Base64.NO_WRAP);
            } catch (Error e) {
            }
            uploadFileEntity.base64 = base64;
        }
    }

    /**
     * Never throws JSONException. On malformed JSON it returns whatever was filled before the
     * failure, which may be an entity with no addresses.
     */
    public static UploadAddressResultEntity parseUploadAddresses(String data) {
        UploadAddressResultEntity resultEntity = new UploadAddressResultEntity();
        try {
            JSONObject jsonObject = new JSONObject(data);
            // optInt gives 0 and optString an empty string when the key is absent.
            resultEntity.dm_error = jsonObject.optInt("dm_error");
            resultEntity.error_msg = jsonObject.optString("error_msg");
            JSONArray array = jsonObject.optJSONArray("response");
            if (array != null && array.length() > 0) {
                for (int i = 0, len = array.length(); i < len; i++) {
                    JSONObject jobj = array.optJSONObject(i);
                    UploadAddressEntity addressEntity = new UploadAddressEntity();
                    addressEntity.method = jobj.optString("method");
                    addressEntity.url = jobj.optString("url");
                    addressEntity.effect_url = jobj.optString("effect_url");

                    UploadAddressHeaderEntity headerEntity = new UploadAddressHeaderEntity();
                    // Each header value must be a JSON array, and only its first element is kept.
                    // For example, {"X-Key":["a","b"]} stores X-Key as "a". Values that are not
                    // arrays, or are empty arrays, are skipped.
                    JSONObject headerObj = jobj.optJSONObject("headers");
                    if (headerObj != null) {
                        Iterator<String> iterator = headerObj.keys();
                        while (iterator.hasNext()) {
                            String key = iterator.next().toString();
                            JSONArray temp = headerObj.optJSONArray(key);
                            if (temp != null && temp.length() > 0) {
                                headerEntity.map.put(key, temp.optString(0));
                            }
                        }
                        // Headers are set only when the object exists, even if every entry was
                        // skipped. When it is absent they stay null, which uploadToAddress handles
                        // with an empty map.
                        addressEntity.headers = headerEntity;
                    }

                    UploadAddressFormEntity formEntity = new UploadAddressFormEntity();
                    JSONObject formObj = jobj.optJSONObject("form");
                    if (formObj != null) {
                        Iterator<String> iterator = formObj.keys();
                        while (iterator.hasNext()) {
                            String key = iterator.next().toString();
                            JSONArray temp = formObj.optJSONArray(key);
                            if (temp != null && temp.length() > 0) {
                                formEntity.map.put(key, temp.optString(0));
                            }
                        }
                        // Filled by the same first-element rule as the headers, and likewise left
                        // null when the response has no "form" object.
                        addressEntity.formModel = formEntity;
                    }

                    // Addresses keep the order of the response array.
                    resultEntity.response.add(addressEntity);
                }
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }

        return resultEntity;
    }

    public static JSONArray buildUploadJson(List<UploadFileEntity> fileEntityList) {
        // Returns null for a null or empty list rather than an empty array, so callers must check.
        if (CollectionUtils.isEmpty(fileEntityList)) {
            return null;
        }

        JSONArray jsonArray = new JSONArray();
        for (UploadFileEntity entity : fileEntityList) {
            JSONObject object = new JSONObject();
            try {
                object.put("type", entity.type);
                object.put("length", entity.length);
                // The md5 key carries the Base64 digest, not the hex realMd5, so fillFileHash must
                // run first. org.json's put removes a key whose value is null, so a missing base64
                // or task leaves that key out.
                object.put("md5", entity.base64);
                object.put("task", entity.task);

                // If putting a field fails, that entity is left out and the rest of the array is
                // still built.
                jsonArray.put(object);
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }

        return jsonArray;
    }

    /**
     * 上传日志文件
     *
     */
    public static void uploadLogs(final String type, final FileUploadListener listener, final String... paths) {

        // Hashing and size reads run on a new thread so the caller is not blocked by file I/O; the
        // uploads themselves start on the main thread through mainHandler.
        try {
            new Thread(new Runnable() {
                @Override
                public void run() {
                    try {
                        // Any exception thrown here lands in the catch below and is only printed,
                        // so the listener is never told.
                        final ArrayList<RecordModel> task_list = buildRecordModels(type, paths);
                        mainHandler.post(new Runnable() {
                            @Override
                            public void run() {
                                for (final RecordModel model : task_list) {
                                    // 对所有需要上传的文件逐一发起上传请求
                                    LogUtils.uploadRecords("Android_" + System.currentTimeMillis(), null, new UploadProgressListener() {

                                        @Override
                                        public void onSuccess(RspUpLoad upLoad) {
                                            Log.d(logTag, String.format("uploadSDKLog onFinish upload taskTag:%s", upLoad.getUploadParam().taskTag));

                                            try {
                                                /*********** 将上传成功的链接返回 **********************/
                                                Log.d(logTag, "onFinish():" + model.uploadAddressModel.effect_url);
                                                // The URL passed on is the effect_url of this
                                                // model's uploadAddressModel, not anything read from
                                                // upLoad. An exception thrown by the listener, or by
                                                // a null uploadAddressModel, is caught here and
                                                // printed.
                                                listener.onSuccess(model.uploadAddressModel.effect_url);
                                            }catch (Exception e) {
                                                e.printStackTrace();
                                            }

                                        }

                                        @Override
                                        public void onError(UploadInfo uploadInfo, String error, Exception exception) {
                                            // onFailure runs for every error, with or without
                                            // an accompanying exception.
                                            if (exception != null) {
                                                exception.printStackTrace();
                                            }
                                            listener.onFailure(error, exception);

                                        }

                                        @Override
                                        public void onStart(UploadInfo uploadInfo) {
                                        }
                                    }, model).onErrorReturn(new Func1<Throwable, RspUpLoad>() {

                                        @Override
                                        public RspUpLoad call(Throwable t) {
                                            // Errors emitted by the upload Observable become a
                                            // single null item, so onNext below receives null and
                                            // the subscriber's onError is not reached for them.
                                            Log.i(logTag, t.getMessage());
                                            t.printStackTrace();
                                            return null;
                                        }
                                    }).subscribe(new Subscriber<Object>() {

                                        @Override
                                        public void onCompleted() {

                                        }

                                        @Override
                                        public void onError(Throwable e) {
                                            // Reached only for errors that occur after
                                            // onErrorReturn, since upstream errors were already
                                            // turned into a null item.
                                            e.printStackTrace();
                                        }

                                        @Override
                                        public void onNext(Object o) {
                                            // The value may be null after onErrorReturn.
                                            handleResult((RspUpLoad) o);
                                        }

                                        private void handleResult(RspUpLoad o) {
                                        }
                                    });
                                }

                            }
                        });
                    } catch (Exception e) {
                        // Covers hashing and posting on the background thread; nothing is reported
                        // to the listener from here.
                        e.printStackTrace();
                    }
                }
            }).start();
        } catch (Exception e) {
            // Covers only creating and starting the thread; work inside it is handled by the inner
            // catch.
            e.printStackTrace();
        }
    }

    /**
     * Called once per uploaded file: onSuccess with the file's effect_url, or onFailure with the
     * error text and the exception, which may be null.
     */
    public interface FileUploadListener {

        void onSuccess(String url);
        void onFailure(String error, Throwable throwable);
    }


    /**
     * Returns null when paths is null; otherwise one model per path, in order, all sharing the
     * given type.
     */
    public static ArrayList<RecordModel> buildRecordModels(String type, String[] paths) {
        if (paths == null) {
            return null;
        }
        ArrayList<RecordModel> task_list = new ArrayList<RecordModel>();
        for (String path : paths) {
            RecordModel logModel = new RecordModel();
            logModel.fileName = path;
            // The path as given is used as both the name and the location of the file.
            logModel.filePath = logModel.fileName;
            File logFile = new File(logModel.filePath);
            logModel.type = type;
            // Hashes the whole file synchronously, which is why uploadLogs calls this off the main
            // thread.
            logModel.md5 = MD5Utils.getFileMd5(logFile);
            // File.length returns 0 for a file that does not exist, so a wrong path still yields a
            // model with length 0.
            logModel.length = logFile.length();
            task_list.add(logModel);
        }
        return task_list;
    }
}
