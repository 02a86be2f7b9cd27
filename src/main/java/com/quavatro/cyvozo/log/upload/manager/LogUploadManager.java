/*
 * Gathers every file under the given directories, zips them into one cache file, asks a token
 * service for an upload URL for that zip, uploads the zip straight to that URL and reports the
 * download link through a progress dialog, the clipboard and an optional callback. startUpload and
 * the shake handler set up by startShakeListener run the work off the main thread; it passes
 * through uploadLogs, compressAndUpload, zipFiles, uploadZip and requestUploadUrl, and UI changes
 * are posted back through mainHandler. The singleton holds shared state: the isZipping and
 * isUploading flags that turn away a second start, the current dialog, the shake detector (stopped
 * while a dialog is up and restarted on dismiss), the pending result callback and the files2 list
 * filled by collectFiles.
 */
package com.quavatro.cyvozo.log.upload.manager;

import android.app.Activity;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import com.quavatro.cyvozo.log.upload.model.ReqUploadUrlModel;
import com.quavatro.cyvozo.log.upload.model.ReqUploadUrlParamEntity;
import com.quavatro.cyvozo.log.upload.model.UploadFileModel;
import com.quavatro.cyvozo.log.upload.model.UploadUrlEntity;
import com.quavatro.cyvozo.log.upload.model.UploadUrlFormEntity;
import com.quavatro.cyvozo.log.upload.model.UploadUrlHeaderEntity;
import com.quavatro.cyvozo.log.upload.model.UploadUrlResultEntity;
import com.pelvonia.amino.util.recorder.ShakeShake;
import com.quavatro.cyvozo.log.upload.ui.IKLogUploadDialog;
import com.quavatro.cyvozo.logger.IKLog;
import com.quavatro.cyvozo.network.http.DefaultSubscriber;
import com.quavatro.cyvozo.network.http.param.ParamEntity;
import com.pelvonia.amino.network.upload.param.ReqUploadParam;

import app.base.AppContext;
import app.base.io.IoUtils;
import app.lib.core.common.env.executor.AppInitializer;
import com.pelvonia.amino.base.ui.toast.ToastUtils;
import app.network.url.UrlDomainResolver;
import app.json.JsonUtil;
import app.stats.uid.UidParams;
import app.lib.core.logs.upload.utils.FileDirUtils;
import app.crypto.md5.Md5Utils;
import com.quavatro.cyvozo.network.builder.URLBuilder;
import app.lib.core.net.http.ErrorReturnFunc;
import app.network.http.HttpCallback;
import app.network.HttpClient;
import app.http.result.ApiResult;
import app.lib.core.net.http.result.UploadResult;
import app.lib.core.net.upload.UploadHelper;
import app.lib.core.net.upload.UploadListener;
import app.lib.core.net.upload.UploadTask;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.lang.ref.WeakReference;
import java.net.SocketTimeoutException;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import rx.Observable;
import rx.Subscription;
import rx.functions.Action1;
import rx.functions.Func1;
import rx.subscriptions.CompositeSubscription;

/**
 * 采用直传方式上传日志
 */
public class LogUploadManager {

    /**
     * Single shared instance; every field is instance state on it, so all callers share the busy
     * flags, the dialog and the pending callback.
     */
    public static final LogUploadManager INSTANCE = new LogUploadManager();

    public static LogUploadManager getInstance() {
        return INSTANCE;
    }

    /**
     * Bound to the main looper; progress, results and errors arrive on worker and Rx threads and
     * are posted here so the dialog and toast calls they make run on the main thread.
     */
    public Handler mainHandler = new Handler(Looper.getMainLooper());

    public IKLogUploadDialog uploadDialog;

    public ShakeShake shakeDetector;

    public CompositeSubscription subscriptions = new CompositeSubscription();

    /**
     * Set by uploadLogs for each run and cleared after its single delivery in postUploadResult; a
     * newer uploadLogs call overwrites one that is still pending.
     */
    public UploadResultCallback resultCallback;
    /**
     * isZipping stays true from the start of compression until zipFiles reports success or error;
     * isUploading stays true from uploadZip until the upload finishes or fails or a token step
     * rejects the result. Both are volatile because worker threads write them and the UI thread
     * reads them.
     */
    public volatile boolean isZipping = false;
    public volatile boolean isUploading = false;

    /**
     * Accumulator for collectFiles; its recursive calls append here, so it must be cleared before
     * each top-level call, as compressAndUpload does.
     */
    public ArrayList<File> files2 = new ArrayList<>();

    /**
     * Request body for the token endpoint; requestUploadToken also sets requestUrl directly from
     * the same path after domain replacement.
     */
    @URLBuilder.Path(urlKey = "Uploadlog/api/upload/token", builder = UploadUrlBuilder.class)
    public class ReqUploadTokenParam extends ParamEntity {
        /**
         * One entry per file to upload, parsed from the array that buildUploadFileArray produces.
         */
        public List<ReqUploadUrlParamEntity> resource;
    }

    /**
     * Parser that keeps the raw response body string instead of mapping it to a model;
     * parseUploadUrlJson does the real parsing later in uploadZip's chain.
     */
    public class StringResponseParser extends ApiResult<String> {

        public StringResponseParser(Class<String> clz) {
            super(clz);
        }

        @Override
        public boolean parserBody(String data, JSONObject apiResult) {
            // Success is reported whenever the body is non-null, so an empty string gets through
            // here and is turned away by the isEmpty filter in uploadZip.
            this.resultEntity = data;
            return data != null;
        }

        @Override
        public String getData() {
            return (String) resultEntity;
        }
    }


    /**
     * zipFiles calls exactly one of these per call: onSuccess after the archive is closed, onError
     * for any IOException.
     */
    public interface ZipResultCallback {

        void onSuccess(File zipFile);

        void onError(Exception e);
    }

    /**
     * Receives the effect URL on success, or null on failure, from postUploadResult.
     */
    public interface UploadResultCallback {

        // 返回下载地址
        void onResult(String url);
    }


    /**
     * Converts the JSON array into ReqUploadUrlParamEntity objects and issues the token request,
     * returning an Observable of the ApiResult that holds the raw body; uploadZip passes a null
     * callback and consumes the Observable instead.
     */
    public final Observable<ApiResult<String>> requestUploadToken(Context context, JSONArray array, HttpCallback<ApiResult<String>> callback) {

        ReqUploadTokenParam param = new ReqUploadTokenParam();
        param.requestUrl = UrlDomainResolver.INSTANCE.replaceDomain("Uploadlog/api/upload/token");
        param.resource = JsonUtil.parseList(array.toString(), ReqUploadUrlParamEntity.class);

        return HttpClient.with(context).request(param,
                new StringResponseParser(String.class), callback, (byte) 0);
    }

    /**
     * Builds one JSON object per file with type, length, md5 and task; the md5 key carries the
     * Base64 digest that encodeFile stores in base64, not realMd5. For a 1234-byte zip the entry
     * is {"type":"log","length":1234,"md5":<base64>,"task":"<task>/<millis>"}. Returns null for a
     * null or empty list, and an entry whose put throws is left out while the rest are kept.
     */
    public final JSONArray buildUploadFileArray(List<UploadFileModel> entityList) {
        if (entityList != null && entityList.size() > 0) {
            JSONArray jsonArray = new JSONArray();
            for (UploadFileModel uploadFileModel : entityList) {
                JSONObject jsonObject = new JSONObject();
                try {
                    jsonObject.put("type", uploadFileModel.type);
                    jsonObject.put("length", uploadFileModel.length);
                    jsonObject.put("md5", uploadFileModel.base64);
                    jsonObject.put("task", uploadFileModel.task);
                    jsonArray.put(jsonObject);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
            return jsonArray;
        }
        return null;
    }

    /**
     * Manual entry point. It refuses while zipping, returns silently if the context is gone or its
     * Activity is finishing, and during an upload re-shows or rebuilds the dialog instead of
     * starting a second run. Otherwise it pauses the shake detector, creates a dialog without
     * showing it (uploadZip shows it once the zip exists), hooks dismissal to restart the
     * detector, sets isZipping and runs the pipeline on the background executor.
     */
    public void startUpload(final Context context, final String task,
                            final String uid,
                            final ArrayList<String> paths, int themeId) {
        if (isZipping) {
            ToastUtils.show("正在压缩，请稍后重试");
            return;
        }

        // The queued runnable reads the context through this weak reference, so the task doesn't
        // hold the caller's context strongly while it waits.
        final WeakReference<Context> contextRef = new WeakReference<>(context);
        if (contextRef.get() == null)
            return;
        // A finishing Activity can't host a dialog, so the request is dropped without a message.
        if (contextRef.get() instanceof Activity) {
            Activity activity = (Activity) contextRef.get();
            if (activity.isFinishing())
                return;
        }
        if (isUploading) {
            ToastUtils.show("正在上传，请稍等~");
            // When the field is null, as after release, a new dialog is created with show set to
            // true; later progress and result posts read the field, so they reach this new dialog.
            if (uploadDialog != null && !uploadDialog.isShowing()) {
                uploadDialog.show();
            } else if (uploadDialog == null) {
                //重新创建dialog并且show出来
                createDialog(themeId, contextRef.get(), true);
            }
            return;
        }

        // Stopped so shakes don't start another run while this dialog is up; the dismiss listener
        // below restarts it.
        if (shakeDetector != null) {
            shakeDetector.stop();
        }
        createDialog(themeId, contextRef.get(), false);
        uploadDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialog) {
                if (shakeDetector != null) {
                    shakeDetector.start();
                }
            }
        });
        // Set before the hand-off so a second call made before compressAndUpload runs is already
        // turned away; compressAndUpload sets it again.
        isZipping = true;
        //在子线程上传
        AppInitializer.backgroundExecutor.get().execute(new Runnable() {
            @Override
            public void run() {
                uploadWithoutCallback(contextRef.get(), task, uid, paths);
            }
        });
    }

    /**
     * Creates a new shake detector bound to the context, stores it in the field and starts it.
     * Each shake runs the same checks as startUpload and, when nothing is running, builds a
     * non-cancelable dialog and runs the pipeline on a new plain thread instead of the shared
     * executor.
     */
    public void startShakeListener(final Context context, final String task, final String uid,
                                   final ArrayList<String> paths, final int themeId) {

        final WeakReference<Context> contextRef = new WeakReference<Context>(context);
        if (contextRef.get() == null)
            return;
        shakeDetector = new ShakeShake(contextRef.get());
        shakeDetector.start();


        shakeDetector.setOnShakeListener(new ShakeShake.OnShakeListener() {

            @Override
            public void onShake() {
                if (contextRef.get() == null)
                    return;
                if (contextRef.get() instanceof Activity) {
                    Activity activity = (Activity) contextRef.get();
                    if (activity.isFinishing())
                        return;
                }
                if (isZipping) {
                    ToastUtils.show("正在压缩，请稍后重试");
                    return;
                }
                if (isUploading) {
                    ToastUtils.show("正在上传，请稍等~");
                    if (uploadDialog != null && !uploadDialog.isShowing()) {
                        uploadDialog.show();
                    } else if (uploadDialog == null) {
                        //重新创建dialog并且show出来
                        createDialog(themeId, contextRef.get(), true);
                    }
                    return;
                }
                if (shakeDetector != null) {
                    shakeDetector.stop();
                }
                // Theme 0 selects the dialog's default constructor; any other value is passed as
                // the theme, matching createDialog.
                if (themeId == 0) {
                    uploadDialog = new IKLogUploadDialog(contextRef.get());
                } else {
                    uploadDialog = new IKLogUploadDialog(contextRef.get(), themeId);
                }
                // Back presses and outside taps don't close it; it closes through
                // dismissDialogDelayed, showErrorToast or release.
                uploadDialog.setCancelable(false);

                uploadDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
                    @Override
                    public void onDismiss(DialogInterface dialog) {
                        if (shakeDetector != null) {
                            shakeDetector.start();
                        }
                    }
                });

                new Thread(new Runnable() {
                    @Override
                    public void run() {
                        uploadWithoutCallback(contextRef.get(), task, uid, paths);
                    }
                }).start();
            }
        });
    }

    /**
     * Same pipeline with no result callback; because uploadLogs assigns resultCallback, this call
     * also drops any callback a previous run left pending.
     */
    public final void uploadWithoutCallback(Context context, String task, String uid, ArrayList<String> paths) {
        uploadLogs(context, task, uid, paths, null);
    }

    /**
     * Turns task "crash" into "crash/<current millis>" so each run gets its own task key.
     * Compression and the directory walk run synchronously on the calling thread, so callers
     * invoke this off the main thread. The application context is passed on so the pipeline
     * doesn't keep an Activity.
     */
    public void uploadLogs(Context context, String task, String uid, ArrayList<String> paths, UploadResultCallback callback) {
        String currentTask = task + "/" + String.valueOf(System.currentTimeMillis());
        resultCallback = callback;
        compressAndUpload(context.getApplicationContext(), currentTask, uid, paths);
    }

    /**
     * Result 0 means success: the URL goes to the clipboard and into the dialog; any other value
     * shows a failure status. Either way the dialog closes five seconds later, and the pending
     * callback gets the url, which is null on the failure path from requestUploadUrl.
     */
    public final void postUploadResult(final int result, final String task, final String url) {
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                if (uploadDialog != null) {
                    if (result == 0) {
                        ClipboardManager cmb = (ClipboardManager) AppContext.getContext().getSystemService(Context.CLIPBOARD_SERVICE);
                        cmb.setPrimaryClip(ClipData.newPlainText("text", url));
                        uploadDialog.hideProgress();
                        uploadDialog.setResultText("上传成功,下载地址：\n" + url);
                        uploadDialog.setStatusText("已复制到剪贴板");
                    } else {
                        uploadDialog.setStatusText("上传失败");
                    }

                    dismissDialogDelayed();
                }

                // Runs whether or not a dialog exists, so uploadLogs callers still get their
                // result when no dialog was created.
                if (resultCallback != null) {
                    resultCallback.onResult(url);
                    //收取后置空
                    resultCallback = null;
                }
            }
        });
    }

    /**
     * Builds an upload request for the local file using the URL, method and headers the token
     * service returned, and hands it to UploadHelper, which reports progress, finish and error to
     * the listener. The header map is copied into a new LinkedHashMap so the request holds its own
     * map.
     */
    public final Observable<UploadResult> uploadFile(UploadUrlEntity uploadUrl, UploadListener handler) {

        final ReqUploadParam param = new ReqUploadParam(uploadUrl.url, new File(uploadUrl.fileLocalPath));
        param.method = uploadUrl.method;
        param.headers(new LinkedHashMap<>(uploadUrl.headers.map));
        return UploadHelper.upload(handler, param);
    }

    /**
     * Reads dm_error (defaulting to -1 when absent), error_msg and a response array whose items
     * give method, url, effect_url and optional headers and form objects with array values; only
     * the first element of each array is kept. Headers {"Content-Type":["application/zip","x"]}
     * yield Content-Type mapped to application/zip, and keys with empty or non-array values are
     * dropped. Malformed JSON gives dm_error -1 with a fixed message instead of an exception.
     */
    public final UploadUrlResultEntity parseUploadUrlJson(String jsonResponse) {
        UploadUrlResultEntity resultEntity = new UploadUrlResultEntity();
        try {
            JSONObject rootJS = new JSONObject(jsonResponse);
            resultEntity.dm_error = rootJS.optInt("dm_error", -1);
            resultEntity.error_msg = rootJS.optString("error_msg");
            JSONArray responseJA = rootJS.optJSONArray("response");
            if (responseJA != null && responseJA.length() > 0) {
                for (int i = 0; i < responseJA.length(); i++) {
                    JSONObject itemJO = responseJA.optJSONObject(i);
                    UploadUrlEntity uploadUrlModel = new UploadUrlEntity();
                    uploadUrlModel.method = itemJO.optString("method");
                    uploadUrlModel.url = itemJO.optString("url");
                    uploadUrlModel.effect_url = itemJO.optString("effect_url");
                    //header map
                    UploadUrlHeaderEntity headerMap = new UploadUrlHeaderEntity();
                    JSONObject headersJO = itemJO.optJSONObject("headers");
                    if (headersJO != null) {
                        Iterator<String> iterator = headersJO.keys();
                        while (iterator.hasNext()) {
                            String key = iterator.next().toString();
                            JSONArray headerValJA = headersJO.optJSONArray(key);
                            if (headerValJA != null && headerValJA.length() > 0) {
                                String value = headerValJA.optString(0);
                                headerMap.map.put(key, value);
                            }
                        }
                        // Headers and form are assigned only when their object is present;
                        // otherwise the entity keeps its default values.
                        uploadUrlModel.headers = headerMap;
                    }
                    //params map
                    UploadUrlFormEntity formMap = new UploadUrlFormEntity();
                    JSONObject formJO = itemJO.optJSONObject("form");
                    if (formJO != null) {
                        Iterator<String> iterator = formJO.keys();
                        while (iterator.hasNext()) {
                            String key = iterator.next().toString();
                            JSONArray formValJA = formJO.optJSONArray(key);
                            if (formValJA != null && formValJA.length() > 0) {
                                String value = formValJA.optString(0);
                                formMap.map.put(key, value);
                            }
                        }
                        uploadUrlModel.formModel = formMap;
                    }
                    // Items keep response order; uploadZip pairs them with files by index.
                    resultEntity.response.add(uploadUrlModel);
                }
            }
        } catch (JSONException e) {
            e.printStackTrace();
            // Replaces any dm_error already read, so a parse failure always ends as a failed
            // result carrying the fixed message.
            resultEntity.dm_error = -1;
            resultEntity.error_msg = "Json解析错误";
            IKLog.d("log upload", jsonResponse);
        }
        return resultEntity;
    }

    /**
     * 释放摇一摇监听和弹窗
     */
    public void release() {
        // Pending main-thread posts go first, including the delayed dismiss and any queued result
        // delivery, so none of them run after the dialog is released; then the detector is stopped
        // and the dialog dismissed, and both fields are cleared.
        mainHandler.removeCallbacksAndMessages(null);

        if (shakeDetector != null) {
            shakeDetector.stop();
            shakeDetector = null;
        }
        if (uploadDialog != null) {
            uploadDialog.dismiss();
            uploadDialog = null;
        }
    }

    /**
     * progress is a fraction; it is scaled to a whole percent, truncated and capped at 100, so
     * 0.537 shows 53% and 1.2 shows 100%.
     */
    public final void updateProgress(final String type, final float progress) {
        int temp = (int) (progress * 100);

        final int percent = temp > 100 ? 100 : temp;
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                if (uploadDialog != null) {
                    uploadDialog.setStatusText(percent + "%");
                }
            }
        });
    }

    /**
     * Each file goes into the archive under its base name with a running counter in front, so
     * /a/log.txt and /b/log.txt become 1_log.txt and 2_log.txt and don't collide. On success the
     * stream is finished and closed before onSuccess runs; on IOException any open streams are
     * closed quietly and onError gets the exception. An empty file list still gives a valid, empty
     * archive and reports success.
     */
    public void zipFiles(File zipFile, Iterable<File> files, boolean deleteSourceFile, ZipResultCallback callback) {
        ZipOutputStream zipOut = null;
        InputStream fileIn = null;
        try {
            zipOut = new ZipOutputStream(new FileOutputStream(zipFile));
            Iterator<File> iterator = files.iterator();
            int i = 1; // 加序号前缀重命名
            while (iterator.hasNext()) {
                File file = iterator.next();
                String fileName = file.getAbsolutePath();
                int index = fileName.lastIndexOf("/");
                String entryName;
                // A path with no slash keeps its full name and doesn't advance the counter.
                if (index != -1) {
                    entryName = fileName.substring(index + 1);
                    entryName = i + "_" + entryName;
                    i += 1;
                } else {
                    entryName = fileName;
                }
                zipOut.putNextEntry(new ZipEntry(entryName));
                fileIn = new FileInputStream(file);
                copyStream(fileIn, zipOut);
                // Each input is closed after its entry, so only one file is open at a time; if
                // copying throws, the catch block closes it.
                fileIn.close();
                zipOut.closeEntry();
            }
            zipOut.finish();
            zipOut.close();
            if (callback != null) {
                callback.onSuccess(zipFile);
            }
            if (deleteSourceFile) {
                deleteFile(zipFile);
            }
        } catch (IOException e) {
            IoUtils.closeQuietly(fileIn);
            IoUtils.closeQuietly(zipOut);
            if (callback != null) {
                callback.onError(e);
            }
            e.printStackTrace();
        }
    }

    /**
     * Best effort: a failed delete or an exception is swallowed and the caller is never told.
     */
    public static void deleteFile(File file) {
        try {
            if (!file.delete()) {
                String messg = "delete file failed, file = " + file;
            }
        } catch (Exception e) {
        }

    }

    /**
     * Copies 2 KB at a time until read returns -1; neither stream is closed here, so zipFiles can
     * keep the zip stream open for the next entry.
     */
    public static void copyStream(InputStream source, OutputStream target) throws IOException {
        byte[] buf = new byte[2048];

        while (true) {
            int n = source.read(buf);
            if (n == -1) {
                return;
            }

            target.write(buf, 0, n);
        }
    }

    /**
     * Replaces the dialog field without dismissing any earlier dialog; theme 0 selects the default
     * constructor. startUpload passes false because uploadZip shows the dialog once compression is
     * done.
     */
    public final void createDialog(int themeId, Context context, boolean isShow) {
        if (themeId == 0) {
            uploadDialog = new IKLogUploadDialog(context);
        } else {
            uploadDialog = new IKLogUploadDialog(context, themeId);
        }
        if (isShow) {
            uploadDialog.show();
        }
    }

    //显示异常导致的错误
    public final void showErrorToast(final int task, final Throwable throwable, final String msg) {
        // The code picks the message: 0 means compression failed; otherwise a
        // SocketTimeoutException gives the timeout message; 1 gives the generic upload failure;
        // any other code, such as 2 from uploadZip, shows msg. Dismissing the dialog first also
        // fires its dismiss listener, which restarts the shake detector.
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                if (uploadDialog != null) {
                    uploadDialog.dismiss();
                }
                if (task == 0) {
                    ToastUtils.show("压缩失败，请重试...");
                } else if (throwable instanceof SocketTimeoutException) {
                    ToastUtils.show("上传超时，请重试...");
                } else {
                    if (task == 1) {
                        ToastUtils.show("上传失败，请重试...");
                    } else {
                        ToastUtils.show(msg);
                    }
                }
            }
        });
    }

    //延时关闭弹窗
    public final void dismissDialogDelayed() {
        // The five-second delay leaves the download link on screen long enough to read; release
        // removes this post if it hasn't run yet.
        mainHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                if (uploadDialog != null) {
                    uploadDialog.dismiss();
                }
            }
        }, 5000);
    }

    /**
     * 生成文件的md5和base64
     */
    public final void encodeFile(UploadFileModel uploadFileModel, File file) {
        // The digest is computed once and stored twice: as hex in realMd5 and as single-line
        // Base64 in base64, which buildUploadFileArray sends as md5. If md5File returns null both
        // fields stay unset; if encoding throws, base64 is set to an empty string.
        byte[] fileBytes = Md5Utils.md5File(file);
        if (fileBytes != null) {
            uploadFileModel.realMd5 = Md5Utils.toMd5Hex(fileBytes);
            String fileZipContent;
            try {
                fileZipContent = android.util.Base64.encodeToString(fileBytes, android.util.Base64.NO_WRAP);
            } catch (Throwable ex) {
                ex.printStackTrace();
                fileZipContent = "";
            }
            uploadFileModel.base64 = fileZipContent;
        }
    }

    /**
     * Uploads the file to the URL it already holds and builds a listener that maps callbacks back
     * to entries in requestModel by comparing the request URL with each entry's upload URL. On
     * error a matching entry gets state 3 and a failure result is posted; on finish it gets state
     * 2, shows 100% and posts success with effect_url; progress is forwarded for the first
     * matching entry.
     */
    public final void requestUploadUrl(final ReqUploadUrlModel requestModel, final String task, final UploadFileModel fileModel) {
        final UploadListener handler = new UploadListener() {
            @Override
            public void onError(final UploadTask request, String data, Exception e) {
                isUploading = false;
                // Code 1 gives the generic upload failure toast unless the exception is a timeout.
                showErrorToast(1, e, "");
                Observable.from(requestModel.entityList)
                        .filter(new Func1<UploadFileModel, Boolean>() {
                            @Override
                            public Boolean call(UploadFileModel uploadFileModel) {
                                // When request is null no entry matches, so this path posts no
                                // result and no callback runs.
                                return uploadFileModel.uploadUrlEntity != null && request != null
                                        && uploadFileModel.uploadUrlEntity.url.equals(request.getUrl());
                            }
                        }).doOnNext(new Action1<UploadFileModel>() {
                    @Override
                    public void call(UploadFileModel uploadFileModel) {
                        uploadFileModel.uploadState = 3;
                        postUploadResult(1, task, null);
                    }
                }).subscribe(new DefaultSubscriber<>("uploadCDNTask onError"));
            }

            @Override
            public void onFinish(final UploadResult response) {
                isUploading = false;
                Observable.from(requestModel.entityList)
                        .filter(new Func1<UploadFileModel, Boolean>() {
                            @Override
                            public Boolean call(UploadFileModel uploadFileModel) {
                                return uploadFileModel.uploadUrlEntity != null && response.getParam() != null
                                        && uploadFileModel.uploadUrlEntity.url.equals(response.getParam().requestUrl);
                            }
                        }).doOnNext(new Action1<UploadFileModel>() {
                    @Override
                    public void call(UploadFileModel uploadFileModel) {
                        // State values set in this class: 0 when the URL is assigned in uploadZip,
                        // 2 on finish, 3 on error.
                        uploadFileModel.uploadState = 2; //none UPLOAD_STATE.UPLOAD_NONE,waiting UPLOAD_STATE.UPLOAD_ING,success ,fail
                        updateProgress(uploadFileModel.type, 1f);
                        postUploadResult(0, task, uploadFileModel.uploadUrlEntity.effect_url);
                    }
                }).subscribe(new DefaultSubscriber<>("uploadCDNTask onFinish"));
            }

            @Override
            public void onProgress(final UploadTask request) {
                List<UploadFileModel> entityList = requestModel.entityList;
                if (entityList != null) {
                    for (int i = 0, len = entityList.size(); i < len; i++) {
                        UploadFileModel uploadFileModel = requestModel.entityList.get(i);
                        // The match uses the live request URL, so with several entries only the
                        // one being uploaded updates the dialog.
                        if (uploadFileModel.uploadUrlEntity != null && request.getUrl() != null
                                && request.getUrl().equals(uploadFileModel.uploadUrlEntity.url)) {
                            updateProgress(uploadFileModel.type, request.getProgress());
                            break;
                        }
                    }
                }
            }
        };
        // An error raised by the upload Observable itself, not through the listener, clears
        // isUploading, shows the code-1 toast and ends the stream with a null item.
        prepareUpload(handler, fileModel)
                .onErrorReturn(new ErrorReturnFunc<UploadResult>() {
                    @Override
                    public UploadResult onError(Throwable throwable) {
                        isUploading = false;
                        showErrorToast(1, throwable, "");
                        return null;
                    }
                }).subscribe(new DefaultSubscriber<>("UploadBusinessModel handleGetUploadUrlResult()"));

    }

    /**
     * Copies the zip path onto the URL entity so uploadFile knows which local file to send;
     * uploadUrlEntity must already be set, as uploadZip does before calling requestUploadUrl.
     */
    public final Observable<UploadResult> prepareUpload(UploadListener handler, UploadFileModel fileModel) {
        fileModel.uploadUrlEntity.fileLocalPath = fileModel.filePath;
        return uploadFile(fileModel.uploadUrlEntity, handler);
    }

    /**
     * Shows the dialog, sets isUploading and describes the zip as a single-entry request, then
     * chains the steps: token request, drop an empty body, parse, drop a failed result, then pair
     * each file with the URL at the same index and upload it. Each filter that rejects a result
     * clears isUploading and shows a code-2 toast with the service's message or a fallback text.
     */
    public final void uploadZip(final Context context, final String task, File zipFile, String uid) {

        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                if (uploadDialog != null) {
                    uploadDialog.show();
                }
            }
        });

        isUploading = true;
        final String currentTask = task;
        final ReqUploadUrlModel requestModel = new ReqUploadUrlModel();
        UploadFileModel entityModel = new UploadFileModel();
        entityModel.filePath = zipFile.getAbsolutePath();
        entityModel.type = "log";         //分类类型
        entityModel.length = zipFile.length();
        entityModel.task = currentTask;
        requestModel.uid = uid;
        // md5 base64
        encodeFile(entityModel, zipFile);
        final ArrayList<UploadFileModel> entityList = new ArrayList<>();
        entityList.add(entityModel);
        requestModel.entityList = entityList;
        final JSONArray uploadFileJA = buildUploadFileArray(entityList);
        final Subscription subscription = requestUploadToken(context, uploadFileJA, null)
                .filter(new Func1<ApiResult<String>, Boolean>() {
                    @Override
                    public Boolean call(ApiResult<String> data) {
                        if (data == null || TextUtils.isEmpty(data.getData())) {
                            isUploading = false;
                            showErrorToast(2, null, "获取上传日志地址失败");
                        }
                        return data != null && !TextUtils.isEmpty(data.getData());
                    }
                })
                .map(new Func1<ApiResult<String>, UploadUrlResultEntity>() {
                    @Override
                    public UploadUrlResultEntity call(ApiResult<String> response) {
                        return parseUploadUrlJson(response.getData());
                    }
                })
                .filter(new Func1<UploadUrlResultEntity, Boolean>() {
                    @Override
                    public Boolean call(UploadUrlResultEntity uploadUrlResultEntity) {

                        if (uploadUrlResultEntity == null || !uploadUrlResultEntity.isSuccess() || uploadUrlResultEntity.response == null) {
                            isUploading = false;
                            String errorMsg = uploadUrlResultEntity != null ? uploadUrlResultEntity.error_msg : "获取上传日志地址失败~";
                            showErrorToast(2, null, errorMsg);
                        }
                        return uploadUrlResultEntity != null && uploadUrlResultEntity.isSuccess() && uploadUrlResultEntity.response != null;
                    }
                })
                .doOnNext(new Action1<UploadUrlResultEntity>() {
                    @Override
                    public void call(UploadUrlResultEntity uploadUrlResultEntity) {
                        int len = requestModel.entityList.size();
                        for (int i = 0; i < len; i++) {
                            UploadFileModel uploadFileModel = requestModel.entityList.get(i);
                            // Pairs by position: the i-th URL in the response belongs to the i-th
                            // file sent.
                            uploadFileModel.uploadUrlEntity = uploadUrlResultEntity.response.get(i);
                            uploadFileModel.uploadState = 0;
                            requestUploadUrl(requestModel, currentTask, uploadFileModel);
                        }
                    }
                })
                .subscribe(new DefaultSubscriber<>("UploadBusinessModel uploadCDNTask()"));
        // Added to the composite subscription alongside those of earlier runs.
        subscriptions.add(subscription);
    }

    /**
     * Only paths that exist and are directories contribute files; plain files and missing paths
     * are skipped, so ["/logs", "/x.txt"] zips only the contents of /logs and its subfolders. The
     * archive always goes to the same cache file, uploadTemp.zip, so each run overwrites the last
     * one, and on success the upload starts on this same thread.
     */
    public final void compressAndUpload(final Context context, final String task, final String uid, final ArrayList<String> paths) {
        // Null paths return at once and clear isZipping, which startUpload may already have set.
        if (paths == null) {
            isZipping = false;
            return;
        }
        isZipping = true;
        // Stores uid in the global UidParams before any request in this run is built.
        UidParams.getInstance().setUid(uid);

        String tempPath = FileDirUtils.getCacheDir(context) + File.separator + "uploadTemp.zip";
        final File zipFile = new File(tempPath);
        if (!zipFile.exists()) {
            try {
                zipFile.createNewFile();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
        ArrayList<File> files = new ArrayList<>();
        for (String path : paths) {
            File file = new File(path);
            if (file.exists() && file.isDirectory()) {
                // files2 is shared, so it is cleared before each top-level directory and its
                // contents copied into files before the next clear; otherwise each directory's
                // files would be added again.
                files2.clear();
                ArrayList<File> subFiles = collectFiles(path);
                if (subFiles != null) {
                    files.addAll(subFiles);
                }
            }
        }

        // deleteSourceFile is false, so the archive stays on disk for uploadZip, which reads it
        // again for the digest, the length and the upload.
        zipFiles(zipFile, files, false, new ZipResultCallback() {
            @Override
            public void onSuccess(File zipFile) {
                isZipping = false;
                uploadZip(context, task, zipFile, uid);
            }

            @Override
            public void onError(Exception e) {
                // Clears the flag so a retry is accepted, and restarts shake detection for that
                // retry.
                isZipping = false;
                showErrorToast(0, e, "");
                if (shakeDetector != null) {
                    shakeDetector.start();
                }
            }
        });
    }


    /**
     * Walks the directory recursively, appending every regular file to files2, and returns files2
     * itself rather than a copy; the results of the recursive calls are ignored because they
     * already sit in the shared list. An empty path or a non-directory returns null, and a null
     * listing returns files2 unchanged. The list is never cleared here, so the caller must clear
     * it first.
     */
    public final ArrayList<File> collectFiles(String uri) {
        if (TextUtils.isEmpty(uri)) {
            return null;
        }
        File file = new File(uri);
        if (!file.exists() || !file.isDirectory()) {
            return null;
        }
        final File[] files = file.listFiles();
        if (files != null) {
            for (int i = 0; i < files.length; i++) {
                final File file1 = files[i];
                if (file1.isDirectory()) {
                    collectFiles(file1.getAbsolutePath());
                } else {
                    if (file1.isFile()) {
                        files2.add(file1);
                    }
                }
            }
        }
        return files2;
    }
}
