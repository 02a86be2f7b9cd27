/*
 * Turns a phone shake into an upload of the zipped recorder logs. startShakeListening arms a
 * ShakeShake whose callback sets the shared uploading flag and calls prepareZipLog. The zip
 * callback stores the file and posts requestUploadToken to the main thread, which shows a spinner,
 * fetches a token over OkHttp and hands it to uploadLogFile. Results reach the UI through
 * messageHandler, which dismisses the spinner. uploadCdnFiles holds a second route that sends the
 * same logFile through an Rx chain of address lookup and per-entity UpLoadManager tasks. One
 * shared instance is reached through getInstance.
 */
package com.pelvonia.amino.util.recorder;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.os.Environment;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.text.TextUtils;

import com.pelvonia.amino.base.ui.dialog.LoadingDialog;
import com.pelvonia.amino.base.ui.toast.HqToastUtils;
import com.pelvonia.amino.base.ui.toast.ToastUtils;
import com.pelvonia.amino.base.utils.GlobalContext;
import com.pelvonia.amino.base.utils.collection.CollectionUtils;
import com.pelvonia.amino.base.utils.log.Logger;
import com.pelvonia.amino.base.utils.log.recorder.LogAppender;
import com.pelvonia.amino.network.atom.AtomManager;
import com.pelvonia.amino.network.http.DefaultSubscriber;
import com.pelvonia.amino.network.http.OkHttpClientManager;
import com.pelvonia.amino.network.http.ThrowableFunc1;
import com.pelvonia.amino.network.http.responser.RspDefault;
import com.pelvonia.amino.network.http.responser.RspUpLoad;
import com.pelvonia.amino.network.upload.UploadInfo;
import com.pelvonia.amino.network.upload.UploadProgressListener;
import com.pelvonia.amino.base.UserManager;
import com.chinanetcenter.wcs.android.api.FileUploader;
import com.chinanetcenter.wcs.android.api.ParamsConf;
import com.chinanetcenter.wcs.android.listener.SliceUploaderBase64Listener;
import com.growingio.android.sdk.agent.VdsAgent;
import com.tencent.bugly.crashreport.CrashReport;

import java.io.File;
import java.io.IOException;
import java.lang.ref.WeakReference;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;

import okhttp3.Call;
import okhttp3.Request;
import okhttp3.Response;

import org.json.JSONObject;

import rx.Observable;
import rx.Subscription;
import rx.functions.Action1;
import rx.functions.Func1;
import rx.subscriptions.CompositeSubscription;

/**
 * Per-upload state (logFile, taskId, uploadParam, uploading) lives in the single instance, so only
 * one upload flow is tracked at a time and a new one overwrites these fields.
 */
public class LogUploader {


    private static final long ONE_MEGABYTE = 1048576L;
    /**
     * Static and bound to the main looper, so posts from the zip callback run on the UI thread,
     * whatever thread the callback arrives on.
     */
    private static Handler mainHandler = new Handler(Looper.getMainLooper());
    private final String uploadType = "log";
    private Context context;
    String recorderName = "TriviaRecorder";
    /**
     * Computed once, when the single instance is built, from the external storage root at that
     * moment; logState hands it to the recorder.
     */
    String logDirPath = Environment.getExternalStorageDirectory().getAbsolutePath() + "/Trivia/recorder_log";
    private ProgressDialog progressDialog;
    private CompositeSubscription subscriptions = new CompositeSubscription();
    /**
     * Set when a shake starts an upload. It is cleared when the token request fails or brings no
     * token and in the success and failure callbacks in uploadLogFile, and until then shakes are
     * ignored.
     */
    private boolean uploading;
    /**
     * Set by the zip callback and read by both upload routes; buildEntityList dereferences it, so
     * it must be set before uploadCdnFiles runs.
     */
    private File logFile;
    /**
     * On the shake path this is the current time in milliseconds as a decimal string, a 13-digit
     * number.
     */
    private String taskId;
    private UploadParam uploadParam;
    private ShakeShake shakeShake;
    private final String logTag = "LogUploader";
    private LoadingDialog loadingDialog;

    public LogUploader() {
    }


    /**
     * Creates the spinner lazily with the stored context, so startShakeListening must have run
     * first, and later calls reuse the dialog bound to that first context. It must run on the UI
     * thread, which is why requestUploadToken is posted through mainHandler.
     */
    private void showProgressDialog() {
        if (progressDialog == null) {
            progressDialog = new ProgressDialog(context);
            progressDialog.setMessage("Uploading...");
            progressDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
            progressDialog.setCancelable(false);
            progressDialog.setIndeterminate(true);
        }
        // ProgressDialogs are shown through VdsAgent so the analytics agent can track them
        if (!(progressDialog instanceof ProgressDialog)){
            progressDialog.show();
        }else {
            VdsAgent.showDialog((ProgressDialog) progressDialog);
        }

    }


    private void dismissProgressDialog() {
        if (progressDialog != null) {
            progressDialog.dismiss();
        }
    }

    /**
     * Lazy holder idiom: the JVM creates INSTANCE once, thread-safely, on the first call, and that
     * call's thread also builds messageHandler.
     */
    public static LogUploader getInstance() {
        return HolderClass.INSTANCE;
    }

    public void logState() {
        Logger.initRecorder(recorderName, logDirPath);
    }

    /**
     * Each call builds a new ShakeShake into the field. While an upload is running, the ShakeShake
     * is created but neither started nor given a listener.
     */
    public void startShakeListening(Context context) {
        this.context = context;
        // The listener reaches the context only through this weak reference and drops the shake
        // once it has been collected.
        final WeakReference ref = new WeakReference(context);
        if (ref.get() == null) return;
        shakeShake = new ShakeShake((Context) ref.get());
        if (uploading) return;
        shakeShake.start();
        shakeShake.setOnShakeListener(new ShakeShake.OnShakeListener() {

            @Override
            public void onShake() {
                if (ref.get() == null) return;
                // No upload is started for an Activity that is already finishing.
                if (ref.get() instanceof Activity && ((Activity) ref.get()).isFinishing()){
                    return;
                }
                if (uploading) return;
                try {
                    // Set before zipping begins, so further shakes during the zip, token request
                    // and upload are dropped.
                    uploading = true;
                    Logger.info(true, "LogUploader执行", new Object[0]);
                    prepareZipLog(String.valueOf(System.currentTimeMillis()), true);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });

    }

    public void stopShakeListening() {
        if (shakeShake != null) {
            shakeShake.stop();
            shakeShake=null;
        }

    }

    /**
     * Works without a shake as well: it records taskId, asks Logger to zip the logs and continues
     * on the main thread once the zip file is handed back.
     */
    public void prepareZipLog(String taskId, boolean reportStat) {
        this.taskId = taskId;
        Logger.zipLogs(new LogAppender.ZipLogListener() {

            @Override
            public void onZipped(File logFile) {
                LogUploader.this.logFile = logFile;
                mainHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        requestUploadToken();
                    }
                });
            }
        });
    }


    /**
     * Runs on the main thread to show the spinner, then enqueues the GET so the network call and
     * JSON parsing happen on OkHttp's callback thread. uploadLogFile therefore starts from that
     * thread, and dialog changes go through messageHandler.
     */
    private void requestUploadToken() {
        showProgressDialog();
        String url = "https://service.logupload.example/api/file/get_token?" + AtomManager.getInstance().getCommonParams();

        Request request = new Request.Builder()
                .url(url)
                .build()
                ;
        OkHttpClientManager.getClient().newCall(request).enqueue(new okhttp3.Callback() {
            /** Without a token there is no upload: clear uploading and dismiss the dialog. */
            private void tokenFailed() {
                uploading = false;
                messageHandler.sendEmptyMessage(MSG_ERROR);
            }

            @Override
            public void onFailure(Call call, IOException e) {
                e.printStackTrace();
                tokenFailed();
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                // The flag is cleared before the IOException is thrown back to OkHttp; nothing
                // after the throw runs.
                if (!response.isSuccessful()) {
                    tokenFailed();
                    throw new IOException("Unexpected code " + response);
                }
                // OkHttp's string() reads the whole body into memory and closes it, so the body
                // can be read only once.
                final String result = response.body().string();
                Logger.info("OkHttpClientManager response length: " + result.length(), new Object[0]);
                JSONObject responseJSON;
                try {
                    responseJSON = new JSONObject(result);
                    // getString throws JSONException when "token" is absent. Any exception in this
                    // block, including one from uploadLogFile, lands in the catch and is handled
                    // like a missing token.
                    String resulttoken = responseJSON.getString("token");
                    Logger.debug(true, "LogUploader--resulttoken received: " + !TextUtils.isEmpty(resulttoken), new Object[0]);

                    if (TextUtils.isEmpty(resulttoken)) {
                        ToastUtils.show("token null");
                        tokenFailed();
                    } else {
                        uploadLogFile(resulttoken);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    tokenFailed();
                }

            }
        });
    }


    /**
     * Configures the uploader and starts sending logFile with the token. It is called on the
     * OkHttp callback thread, and anything it throws is caught by requestUploadToken.
     */
    private void uploadLogFile(String uploadToken) {
        String uploadUrl = "https://upload.logupload.example";
        FileUploader.a(uploadUrl);


        ParamsConf paramsConf = new ParamsConf();
        Date date = new Date();
        SimpleDateFormat dateFormat = new SimpleDateFormat("yyyyMMddHHmmss");
        // The name is "recorder_log", then a 14-digit local timestamp, then the user id in
        // parentheses. For example, user 42 gives recorder_log, 14 digits and "(42)". The same
        // string goes into both fields.
        paramsConf.a = paramsConf.b = "recorder_log" + dateFormat.format(date) + "(" + UserManager.getInstance().getUserId() + ")";
        FileUploader.a(paramsConf);

        int slice = 8;
        int preMemory = 512;
        FileUploader.a(slice, preMemory);

        HashMap<String, String> customParams = new HashMap<>();

        customParams.put("x:test", "customParams");

        FileUploader.a(logTag, GlobalContext.getAppContext(), uploadToken, logFile, null,
                new SliceUploaderBase64Listener() {
                    @Override
                    public void a(String responseJSON) {
                        // Clears the flag, toasts and sends MSG_SUCCESS; handler case 1 then
                        // dismisses the spinner.
                        uploading = false;
                        Logger.debug(true, "LogUploader--onSuccess: " + responseJSON.toString(), new Object[0]);
                        ToastUtils.show("upload success");
                        Message message = new Message();
                        message.what = MSG_SUCCESS;
                        message.obj = "responseJSON : " + responseJSON;
                        messageHandler.sendMessage(message);
                    }

                    @Override
                    public void a(HashSet<String> errorSet) {
                        uploading = false;
                        ToastUtils.show("upload fail");
                        StringBuilder errorMsg = new StringBuilder();

                        for (String error : errorSet) {
                            errorMsg.append(error + "\r\n");
                            Logger.debug(true, "LogUploader--onFailure: " + error, new Object[0]);
                        }
                        Message message = new Message();
                        message.what = MSG_SUCCESS;
                        message.obj = errorMsg.toString();
                        messageHandler.sendMessage(message);
                    }

                    @Override
                    public void a(long totalSend, long totalSize) {
                        super.a(totalSend, totalSize);
                        // Division is in float. For example, 512 of 2048 gives 25.0 and the string
                        // "25.0%". A totalSize of zero gives NaN or Infinity instead of throwing.
                        float percent =(float) totalSend / (float) totalSize * 100;
                        String percentStr = percent + "%";

                        String totalMsg = "当前上传进度: " + totalSend +", 总: " +totalSize +", 比例: "+ percentStr + "\r\n";
                        Logger.debug(true, "LogUploader--" + totalMsg, new Object[0]);


                        Message.obtain(messageHandler,MSG_PROGRESS, totalMsg).sendToTarget();


                    }
                });
    }

    /**
     * Builds one entity for logFile, pauses shake detection, then chains token request, address
     * parsing and one uploadCdnTask per entity. Each filter logs and ends the chain without
     * emitting when its check fails. With showResultMsg false, a missing file returns silently.
     */
    private void uploadCdnFiles(boolean showResultMsg) {
        uploadParam = buildUploadParam();
        if (uploadParam == null || CollectionUtils.isEmpty(uploadParam.entityList)) {
            if (showResultMsg)
                HqToastUtils.show("日志文件不存在！");
            return;
        }
        if (shakeShake != null) {
            // Shake detection is paused here; the error paths in uploadCdnTask start it again.
            shakeShake.stop();
        }

        Subscription subscription = UploadUrlCtrl.requestUploadTokens(UploadUtil.buildUploadJson(uploadParam.entityList),
                null)
                .filter(new Func1<RspDefault<String>, Boolean>() {
                    @Override
                    public Boolean call(RspDefault<String> result) {
                        if (result == null || TextUtils.isEmpty(result.getData()))
                            Logger.debug("LogUploader" + "getUploadToken error!!!");
                        return result != null && !TextUtils.isEmpty(result.getData());
                    }
                })
                .map(new Func1<RspDefault<String>, UploadAddressResultEntity>() {
                    @Override
                    public UploadAddressResultEntity call(RspDefault<String> result) {
                        Logger.debug("LogUploader" + "resolveUploadJson");
                        return UploadUtil.parseUploadAddresses(result.getData());
                    }
                })
                .filter(new Func1<UploadAddressResultEntity, Boolean>() {
                    @Override
                    public Boolean call(UploadAddressResultEntity uploadAddressResultEntity) {
                        if (uploadAddressResultEntity == null || !uploadAddressResultEntity.isSuccess() || CollectionUtils.isEmpty(uploadAddressResultEntity.response)) {
                            Logger.debug("LogUploader" + "UploadAddressResultEntity error!!!");
                        }
                        return uploadAddressResultEntity != null
                                && uploadAddressResultEntity.isSuccess()
                                && !CollectionUtils.isEmpty(uploadAddressResultEntity.response);
                    }
                })
                .doOnNext(new Action1<UploadAddressResultEntity>() {
                    @Override
                    public void call(UploadAddressResultEntity uploadAddressResultEntity) {
                        // Addresses are paired with entities by index, so the response must hold
                        // at least as many entries as entityList, or get(i) throws.
                        int size = uploadParam.entityList.size();
                        for (int i = 0; i < size; i++) {
                            UploadFileEntity entry = uploadParam.entityList.get(i);
                            entry.uploadAddressEntity = uploadAddressResultEntity.response.get(i);
                            entry.uploadState = 0;

                            uploadCdnTask(entry, showResultMsg);
                        }
                    }
                })
                .subscribe(new DefaultSubscriber("UploadBusinessModel uploadCDNTask()"));

        // Kept in subscriptions so the whole chain can be unsubscribed together.
        subscriptions.add(subscription);
    }

    /**
     * Starts one UpLoadManager upload for entry and maps its callbacks back to entities by URL,
     * comparing the upload key or request URL with each entity's uploadAddressEntity.url. States
     * written here are 2 on success and 3 on error, following the 0 set in uploadCdnFiles.
     */
    private void uploadCdnTask(final UploadFileEntity entry, final boolean showResultMsg) {
        Logger.debug("LogUploader" + "uploadCDNTask---type="
                + entry.type + ", state="
                + entry.uploadState + ", filePath="
                + entry.filePath + ", length="
                + entry.length + ", base64="
                + entry.base64
        );
        UpLoadManager.getInstance().upload(new UploadProgressListener() {
            @Override
            public void onStart(UploadInfo info) {
                // Logs progress for the first entity whose address URL equals the upload key;
                // entities with no address yet are skipped.
                if (uploadParam.entityList == null) {
                    return;
                }
                int size = uploadParam.entityList.size();
                for (int i = 0; i < size; i++) {
                    UploadFileEntity entry = uploadParam.entityList.get(i);
                    if (entry.uploadAddressEntity == null) {
                        continue;
                    }
                    if (info.getKey() != null && info.getKey().equals(entry.uploadAddressEntity.url)) {
                        logProgress(entry.type, info.getProgress());
                        return;
                    }
                }
            }

            @Override
            public void onError(UploadInfo info, String message, Exception e) {
                // Re-enables the shake detection that uploadCdnFiles paused, marks matching
                // entities 3 and, when showResultMsg is set, reports code 1, which leaves the
                // clipboard alone.
                if (shakeShake != null) {
                    shakeShake.start();
                }
                Observable.from(uploadParam.entityList)
                        .filter(new Func1<UploadFileEntity, Boolean>() {
                            @Override
                            public Boolean call(UploadFileEntity entry) {
                                return entry.uploadAddressEntity != null
                                        && info != null
                                        && entry.uploadAddressEntity.url.equals(info.getKey());
                            }
                        })
                        .doOnNext(new Action1<UploadFileEntity>() {
                            @Override
                            public void call(UploadFileEntity entry) {
                                entry.uploadState = 3;
                                if (showResultMsg) {
                                    reportUploadStatus(1, entry.uploadAddressEntity.url);
                                }
                            }
                        })
                        .subscribe(new DefaultSubscriber("uploadCDNTask onError"));
            }

            @Override
            public void onSuccess(final RspUpLoad data) {
                Observable.from(uploadParam.entityList)
                        .filter(new Func1<UploadFileEntity, Boolean>() {
                            @Override
                            public Boolean call(UploadFileEntity entry) {


                                return entry.uploadAddressEntity != null
                                        && (data.getUploadParam() != null)
                                        && entry.uploadAddressEntity.url.equals(data.getUploadParam().requestUrl);
                            }
                        })
                        .doOnNext(new Action1<UploadFileEntity>() {
                            @Override
                            public void call(UploadFileEntity entry) {
                                entry.uploadState = 2;
                                // logProgress turns progress 1 into 100.
                                logProgress(entry.type, 1);
                                if (showResultMsg) {
                                    // Code 0 makes reportUploadStatus copy this URL to the
                                    // clipboard.
                                    reportUploadStatus(0, data.getUploadParam().requestUrl);
                                }
                            }
                        })
                        .subscribe(new DefaultSubscriber("uploadCDNTask onFinish"));
            }
        }, entry)
                .onErrorReturn(new ThrowableFunc1<RspUpLoad>() {
                    @Override
                    public RspUpLoad fallback(Throwable throwable) {
                        if (shakeShake != null) {
                            shakeShake.start();
                        }
                        CrashReport.postCatchedException(throwable);
                        return null;
                    }
                })
                .subscribe(new DefaultSubscriber("UploadBusinessModel handleGetUploadUrlResult()"));
    }


    /**
     * Always returns a new UploadParam whose list holds zero or one entity.
     */
    private UploadParam buildUploadParam() {
        UploadParam uploadParam = new UploadParam("1");
        uploadParam.entityList = buildEntityList();

        return uploadParam;
    }

    /**
     * Requires logFile to be non-null. A file that no longer exists yields an empty list, which
     * uploadCdnFiles reports as a missing log file. Otherwise one entity gets the path, type
     * "log", the current length and taskId before UploadUtil.fillFileHash completes it.
     */
    private List<UploadFileEntity> buildEntityList() {
        List<UploadFileEntity> entityList = new ArrayList<>();

        if (!logFile.exists()) {
            return entityList;
        }

        UploadFileEntity uploadFileEntity = new UploadFileEntity();
        uploadFileEntity.filePath = logFile.getAbsolutePath();
        uploadFileEntity.type = uploadType;
        uploadFileEntity.length = logFile.length();
        uploadFileEntity.task = taskId;
        UploadUtil.fillFileHash(uploadFileEntity, logFile);

        entityList.add(uploadFileEntity);
        return entityList;
    }

    /**
     * The cast truncates toward zero: progress 0.376 logs 37, and 1 logs 100.
     */
    private synchronized void logProgress(String uploadType, float progress) {
        Logger.debug("LogUploader"+ "type=%s, progress=%s, uploadProgress=%s", uploadType, progress, (int) (100 * progress));
    }

    /**
     * Logs the code with taskId and url. Only code 0 puts url on the primary clipboard as plain
     * text labelled "text", replacing what was there.
     */
    private void reportUploadStatus(int errorCode, String url) {
        Logger.debug("LogUploader" + "uploadCDNTask report status:%s taskid:%s content:%s", errorCode, taskId, url);

        if (errorCode == 0) {
            ClipboardManager clipboardManager = (ClipboardManager) GlobalContext.getAppContext()
                    .getSystemService(Context.CLIPBOARD_SERVICE);
            ClipData clip = ClipData.newPlainText("text", url);
            clipboardManager.setPrimaryClip(clip);
        }

    }

    public void release() {
        Logger.flushRecorder();
        Logger.stopRecorder();
    }


    /**
     * The switch in messageHandler matches the literal values 1 to 3, so renumbering these
     * constants would split them from their cases.
     */
    private final int MSG_SUCCESS = 1;
    private final int MSG_ERROR = 2;
    private final int MSG_FINISH = 3;
    private final int MSG_PROGRESS = 4;

    // Closes the upload dialog once the upload has reported back
    Handler messageHandler = new Handler() {

        // The no-arg Handler constructor binds to the looper of the thread that first called
        // getInstance. That thread needs a looper, and dismissing the dialog relies on it being
        // the UI thread.
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 1:
                    String obj = (String) msg.obj;
                    dismissProgressDialog();
                    break;
                case 2:
                    dismissProgressDialog();
                    break;
                case 3:
                    dismissProgressDialog();
                    break;
            }
        }
    };


    private static final class HolderClass {
        private static final LogUploader INSTANCE = new LogUploader();
    }
}
