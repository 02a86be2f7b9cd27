/*
 * Turns ActivityEventListener calls into values on per-kind event holders that the activity
 * observes. The constructor subscribes the given activity, as lifecycle owner, to each holder and
 * routes each one to the activity's matching method. Each listener method sets the value directly
 * on the main thread and posts it from any other thread. onFinish and onFinishWithResult share one
 * holder, and its observer chooses the activity method from the event's finishActivity flag.
 */
package app.ui.swipeback.event;

import android.os.Looper;

import com.quavatro.cyvozo.common.widget.base.arch.BaseViewModelActivity;
import com.quavatro.cyvozo.common.widget.base.arch.SingleLiveEvent;

public class ActivityEventDispatcher implements ActivityEventListener {

    public final SingleLiveEvent<FinishEvent> finishEvents = new SingleLiveEvent<>();

    public final SingleLiveEvent<StartEvent> startEvents = new SingleLiveEvent<>();

    public final SingleLiveEvent<ResultEvent> resultEvents = new SingleLiveEvent<>();

    public final SingleLiveEvent<MessageEvent> messageEvents = new SingleLiveEvent<>();

    public final SingleLiveEvent<FlagEvent> flagEvents = new SingleLiveEvent<>();

    public final SingleLiveEvent<ActivityEventListener.BaseEvent> baseEvents = new SingleLiveEvent<>();


    public ActivityEventDispatcher(BaseViewModelActivity activity) {

        // 对应Message
        messageEvents.observe(activity, activity::onMessage);

        // 对应UI操作
        baseEvents.observe(activity, activity::forwardCallback);

        // 对应loading
        flagEvents.observe(activity, event -> {
            // Null values are skipped here, unlike in the method-reference observers, which pass
            // null on.
            if (event == null) {
                return;
            }

            // A disabled flag hides the loading dialog instead of reporting a change.
            if (event.enabled) {
                activity.onFlagChanged(event);
            } else {
                activity.hideLoadingDialog(event);
            }
        });

        // 对应finish
        finishEvents.observe(activity, event -> {
            if (event == null) {
                return;
            }
            // Both finish methods feed this holder, so the flag, not the method that was called,
            // decides which activity method runs.
            if (event.finishActivity) {
                activity.onFinishWithResult(event);
            } else {
                activity.onFinish(event);
            }
        });

        // 对应start
        startEvents.observe(activity, activity::onStart2);

        // 对应onReceiveResult
        resultEvents.observe(activity, activity::onResultCode);

    }

    @Override
    public void onFinishWithResult(FinishEvent event) {
        // The check picks direct delivery on the main thread and posting otherwise; the same
        // pattern repeats in every listener method.
        if (isMainThread()) {
            finishEvents.setValue(event);
        } else {
            finishEvents.postValue(event);
        }
    }

    @Override
    public void onResultCode(ResultEvent event) {
        if (isMainThread()) {
            resultEvents.setValue(event);
        } else {
            resultEvents.postValue(event);
        }
    }

    @Override
    public void onFlagChanged(FlagEvent event) {
        if (isMainThread()) {
            flagEvents.setValue(event);
        } else {
            flagEvents.postValue(event);
        }
    }

    @Override
    public void onMessage(MessageEvent event) {
        if (isMainThread()) {
            messageEvents.setValue(event);
        } else {
            messageEvents.postValue(event);
        }
    }


    public final boolean isMainThread() {
        // Compares the calling thread with the main looper's thread.
        return Thread.currentThread() == Looper.getMainLooper().getThread();
    }

    @Override
    public void onFinish(FinishEvent event) {
        if (isMainThread()) {
            finishEvents.setValue(event);
        } else {
            finishEvents.postValue(event);
        }
    }

    @Override
    public void onStart2(StartEvent event) {
        if (isMainThread()) {
            startEvents.setValue(event);
        } else {
            startEvents.postValue(event);
        }
    }
}
