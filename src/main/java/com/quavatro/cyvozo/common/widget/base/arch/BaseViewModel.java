/*
 * Base view model whose helpers turn UI requests (loading indicator, toasts, activity starts,
 * finishing, dialogs) into event objects passed to the ActivityEventListener given at
 * construction, so the model never holds a view directly. String lookups go through the
 * application instance from AppContext. onCleared releases the Rx subscriptions collected in
 * mSubscription and unregisters the model from the default EventBus, which registerEventListener
 * joins on demand.
 */
package com.quavatro.cyvozo.common.widget.base.arch;

import android.app.Application;
import android.content.Intent;
import android.text.TextUtils;

import androidx.annotation.NonNull;
import androidx.annotation.StringRes;
import androidx.lifecycle.ViewModel;

import com.quavatro.cyvozo.base.utils.ProguardKeep;

import app.base.AppContext;
import app.ui.swipeback.event.ActivityEventListener;
import app.ui.swipeback.event.FinishEvent;
import app.ui.swipeback.event.FlagEvent;
import app.ui.swipeback.event.MessageEvent;
import app.ui.swipeback.event.ResultEvent;
import app.ui.swipeback.event.StartEvent;

import de.greenrobot.event.EventBus;
import rx.subscriptions.CompositeSubscription;

public class BaseViewModel extends ViewModel implements ProguardKeep {
    /**
     * Subclasses add their Rx subscriptions here so that onCleared cuts them off together.
     */
    public CompositeSubscription mSubscription = new CompositeSubscription();

    private Application mApplication;
    private ActivityEventListener mViewController;

    /**
     * BaseViewModelFactory looks up this exact public one-argument constructor by reflection, so
     * subclasses must declare one taking an ActivityEventListener.
     */
    public BaseViewModel(@NonNull ActivityEventListener viewController) {
        this.mApplication = AppContext.getInstance();
        this.mViewController = viewController;
    }

    public String getString(@StringRes int resId) {
        return mApplication.getString(resId);
    }

    public String getString(@StringRes int resId, Object... args) {
        return mApplication.getString(resId, args);
    }

    public String[] getStringArray(int resId) {
        return mApplication.getResources().getStringArray(resId);
    }

    @Override
    public void onCleared() {
        super.onCleared();
        // clear() unsubscribes every held subscription while leaving the composite usable for new
        // ones.
        mSubscription.clear();

        removeEventListener();
    }

    public void showLoading() {
        showLoading(0);
    }

    public void showLoading(int progress) {
        mViewController.onFlagChanged(new FlagEvent(progress, true));
    }

    public void hideLoading() {
        mViewController.onFlagChanged(new FlagEvent(0, false));
    }

    public void finishActivity(int resultCode) {
        mViewController.onResultCode(new ResultEvent(resultCode));
    }

    /**
     * A result code of -1 makes the activity finish without calling setResult.
     */
    public void finishActivity() {
        finishActivity(-1);
    }

    public void showToast(String message) {
        // Null or empty messages are dropped instead of producing a blank toast.
        if (TextUtils.isEmpty(message)) return;
        mViewController.onMessage(new MessageEvent(message));
    }

    public void showToast(@StringRes int resId) {
        showToast(getString(resId));
    }

    public void startActivity(Class targetClass) {
        startActivity(targetClass, null);
    }

    public void startActivity(Class targetClass, Intent data) {
        // Request code -1 makes the activity use startActivity instead of startActivityForResult.
        startActivityForResult(targetClass, data, -1);
    }

    public void startActivityForResult(Class targetClass, int requestCode) {
        startActivityForResult(targetClass, null, requestCode);
    }

    public void startActivityForResult(Intent data, int requestCode) {
        // With a null class the given intent is launched as is, so its own component or action
        // decides the target.
        startActivityForResult(null, data, requestCode);
    }

    public void startActivityForResult(Class targetClass, Intent data, int requestCode) {
        mViewController.onStart2(new StartEvent(targetClass, data, requestCode));
    }

    /**
     * Dialog requests travel as FinishEvents: showing goes to onFinishWithResult, dismissing goes
     * to onFinish.
     */
    public void showDialog(int dialogId) {
        mViewController.onFinishWithResult(new FinishEvent(dialogId));
    }

    public void showDialog(int dialogId, Intent data) {
        mViewController.onFinishWithResult(new FinishEvent(dialogId, true, data));
    }

    public void dismissDialog(int dialogId) {
        mViewController.onFinish(new FinishEvent(dialogId, false, null));
    }

    public void registerEventListener() {
        // EventBus rejects a second registration of the same subscriber, so repeated calls are
        // skipped here.
        if (EventBus.getDefault().isRegistered(this)) return;
        EventBus.getDefault().register(this);
    }

    public void removeEventListener() {
        EventBus.getDefault().unregister(this);
    }
}
