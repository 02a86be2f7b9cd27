/*
 * Feeds parsed pushes into PushRouter. sendFromJson parses JSON text into a PushModel on the
 * caller's thread, stamps push_channel with the given name and calls send, which goes through
 * dispatchPush. There, on the io scheduler, null models and task ids that PushDistinct already
 * knows are dropped, arrival is tracked and the title is cleared. The model is then routed on the
 * Android main thread, and errors in the chain go to CrashReportAction1.
 */
package app.push.task;

import android.text.TextUtils;

import androidx.annotation.NonNull;

import com.quavatro.cyvozo.business.push.base.passthrough.PushDistinct;
import com.quavatro.cyvozo.business.push.passthrough.PushModel;
import com.pelvonia.amino.util.CrashReportAction1;
import com.quavatro.cyvozo.push.model.InkePushType;

import app.util2.StringUtils;
import push.PushTracker;
import app.push.handler.PushRouter;
import json.JsonUtils;

import rx.Observable;
import rx.Single;
import rx.functions.Func1;

public class PushSender {
    public static void send(PushModel model, String vendorName) {
        dispatchPush(model, vendorName);
    }

    public static String channelName(InkePushType type) {
        String vendorName = "";

        switch (type) {
            case JPUSH:
                vendorName = "";
                return vendorName;
            case MIPUSH:
                vendorName = "";
                return vendorName;
            case HMSPUSH:
                vendorName = "";
                return vendorName;
            case VIVOPUSH:
                vendorName = "";
                return vendorName;
            case OPPOPUSH:
                vendorName = "";
                break;
        }
        return vendorName;
    }

    public static void dispatchPush(@NonNull PushModel model, String vendorName) {
        Observable.just(model)
            .subscribeOn(rx.schedulers.Schedulers.io())
            .filter(new Func1<PushModel, Boolean>() {
                @Override
                public Boolean call(PushModel model) {
                    // A repeated taskid stops the chain here, so a duplicate is neither tracked
                    // nor routed.
                    return model != null && !PushDistinct.isExistTaskId(model.taskid);
                }
            })
            .doOnNext(new rx.functions.Action1<PushModel>() {
                @Override
                public void call(PushModel pushModel) {
                    // 只记录一次数据 (the filter above lets each task through once; it records the task as it checks)
                    PushTracker.trackPushArrive(model, vendorName, "");
                    // The title is blanked on the same object that reaches PushRouter, so routed
                    // models carry an empty title.
                    pushModel.title = "";
                }
            })
            .observeOn(rx.android.schedulers.AndroidSchedulers.mainThread())
            .subscribe(new rx.functions.Action1<PushModel>() {
                @Override
                public void call(PushModel model) {
                    PushRouter.getInstance().dispatch(model);
                }
            }, new CrashReportAction1(""));
    }

    public static void sendFromJson(String json, final String vendorName) {
        if (StringUtils.isEmpty(json)) {
            return;
        }
        // No scheduler is set, so parsing runs synchronously on the calling thread.
        Single.just(json)
            .map(new Func1<String, PushModel>() {
                @Override
                public PushModel call(String s) {
                    PushModel oo = JsonUtils.fromJson(s, PushModel.class);
                    // A null parse result skips the stamping and is never sent below.
                    if (oo != null) {
                        oo.push_channel = vendorName;
                    }
                    return oo;
                }
            })
            .doOnSuccess(new rx.functions.Action1<PushModel>() {
                @Override
                public void call(PushModel pushModel) {

                }
            })
            .subscribe(new rx.functions.Action1<PushModel>() {
                @Override
                public void call(PushModel model) {
                    if (model != null) {
                        send(model, vendorName);
                    }
                }
            });
    }
}
