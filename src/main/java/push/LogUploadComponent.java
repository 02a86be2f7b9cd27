/*
 * App module that uploads collected logs on request. On create it registers uploadHandler with
 * MessageDispatcher for message type 2104, and on terminate it removes it. Each such message
 * starts an upload of CrashFiles.logFilePaths() through LogUploadManager, tagged with the current
 * user id. The resulting URL is then reported through LogReportModel.
 */
package push;

import android.app.Application;
import android.content.Context;

import androidx.annotation.NonNull;

import com.quavatro.cyvozo.business.push.LogReportModel;
import com.quavatro.cyvozo.business.push.LogReportResult;
import com.quavatro.cyvozo.log.upload.manager.LogUploadManager;

import app.base.AppContext;
import app.login.UserSessionManager;
import app.http.result.ApiResult;
import app.room.model.MessageDispatcher;
import app.room.model.MessageListener;
import app.ui.common.BaseModule;

import rx.Observable;
import rx.Subscriber;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action1;
import rx.schedulers.Schedulers;

public class LogUploadComponent extends BaseModule {

    @Override
    public void attachBaseContext(@NonNull Context base) {
        super.attachBaseContext(base);
    }

    @Override
    public void onCreate(@NonNull Application app) {
        super.onCreate(app);
        registerUploadHandler();
    }

    @Override
    public void onTerminate() {
        super.onTerminate();
        unregisterUploadHandler();
    }

    /**
     * The message arguments are not read, so every dispatch of type 2104 triggers a full upload.
     */
    public MessageListener uploadHandler = new MessageListener() {

        @Override
        public void handleMessage(final int type, final int msg, final int msgid, final Object obj) {

            // The work runs on Schedulers.io, so path lookup, removal of expired files and the
            // upload start off the calling thread. The subscriber receives no items.
            Observable.create(new Observable.OnSubscribe<String>() {

                @Override
                public void call(Subscriber<? super String> s) {
                    LogUploadManager.getInstance().uploadLogs(AppContext.getContext(), "meetstar", "" + UserSessionManager.getInstance().getUid(), CrashFiles.logFilePaths(), new LogUploadManager.UploadResultCallback() {
                        @Override
                        public void onResult(String url) {
                            new LogReportModel().uploadLogURL(url).subscribe(new Action1<ApiResult<LogReportResult>>() {
                                @Override
                                public void call(ApiResult<LogReportResult> result) {
                                    boolean success = result.success;
                                }
                            });
                        }
                    });
                }
            })
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe();
        }
    };


    public void registerUploadHandler() {
        // Register and unregister must use the same key and the same listener instance, so that
        // the later unregister matches this registration.
        MessageDispatcher.getInstance().register(2104, uploadHandler);
    }

    public void unregisterUploadHandler() {
        MessageDispatcher.getInstance().unregister(2104, uploadHandler);
    }

}
