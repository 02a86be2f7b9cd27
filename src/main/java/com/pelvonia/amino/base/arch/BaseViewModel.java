/*
 * Base for AndroidViewModels that drive their page through a BaseViewControllerImp. Each helper
 * wraps its arguments in a message such as ToastMessage, PageRouteMessage or LoadingMessage and
 * hands it to the controller. It also owns an RxJava 1 CompositeSubscription and an RxJava 2
 * CompositeDisposable, both released in onCleared, and can register itself on the default
 * EventBus.
 */
package com.pelvonia.amino.base.arch;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.text.TextUtils;

import androidx.lifecycle.AndroidViewModel;

import com.pelvonia.amino.base.utils.ProguardKeep;

import io.reactivex.disposables.CompositeDisposable;

import org.greenrobot.eventbus.EventBus;

import rx.subscriptions.CompositeSubscription;

public class BaseViewModel extends AndroidViewModel implements ProguardKeep {

    private Application mApplication;
    public CompositeSubscription mSubscription;
    public CompositeDisposable mDisposable;
    BaseViewControllerImp mViewController;

    public BaseViewModel(Application application, IViewController viewController) {
        super(application);
        mSubscription = new CompositeSubscription();
        mDisposable = new CompositeDisposable();
        mApplication = application;
        // mViewController is set only when the passed controller is a BaseViewControllerImp; the
        // helpers below all call through it.
        if(viewController instanceof BaseViewControllerImp)
            mViewController = (BaseViewControllerImp)viewController;
    }

    public String getString(int resId) {
        return mApplication.getString(resId);
    }

    public String getString(int resId, Object... args) {
        return mApplication.getString(resId, args);
    }

    protected String[] getStringArray(int resId) {
        return mApplication.getResources().getStringArray(resId);
    }

    public void showToast(int strId) {
        String tips = getString(strId);
        showToast(tips);
    }

    public void showToast(String tips) {
        // Null or empty text is dropped, so no toast message is sent for it.
        if (!TextUtils.isEmpty(tips)) {
            mViewController.showToast(new ToastMessage(tips));
        }
    }

    public void showDialog(int dialogId) {
        mViewController.showDialog(new DialogMessage(dialogId));
    }

    public void showDialog(int dialogId, Intent data) {
        mViewController.showDialog(new DialogMessage(dialogId, true, data));
    }

    public void dismissDialog(int dialogId) {
        mViewController.dismissDialog(new DialogMessage(dialogId, false, null));
    }

    public void startActivity(Class clazz) {
        startActivity(clazz, null);
    }

    public void startActivityForResult(Class clazz, int requestCode) {
        startActivityForResult(clazz, null, requestCode);
    }

    public void startActivity(Class clazz, Intent data) {
        // Every start variant ends in the three-argument startActivityForResult. Plain starts pass
        // -1 as the request code, and missing class or Intent arguments are passed as null.
        startActivityForResult(clazz, data, -1);
    }

    public void startActivityForResult(Intent data, int requestCode) {
        startActivityForResult(null, data, requestCode);
    }

    public void startActivityForResult(Class clazz, Intent data, int requestCode) {
        mViewController.pageRoute(new PageRouteMessage(clazz, data, requestCode));
    }

    public void finishActivity() {
        // Finishing without a code reports Activity.RESULT_OK.
        int resultOk = Activity.RESULT_OK;
        finishActivity(resultOk);
    }

    public void finishActivity(int code) {
        mViewController.finishActivity(new ActivityFinishMessage(code));
    }

    public void showLoading() {
        showLoading(0);
    }

    public void showLoading(int strId) {
        mViewController.showLoading(new LoadingMessage(strId, true));
    }

    public void hideLoading() {
        // Hiding goes through showLoading with a false flag; the controller routes both to the
        // same loading event, so the flag tells the page which one it is.
        mViewController.showLoading(new LoadingMessage(0, false));
    }

    /**
     * 释放RX订阅
     */
    @Override
    protected void onCleared() {
        super.onCleared();
        // clear() unsubscribes the RxJava 1 subscriptions, while dispose() ends the composite
        // itself, so anything added to mDisposable afterwards is disposed at once.
        mSubscription.clear();
        mDisposable.dispose();
    }

    /**
     * 注册事件监听
     */
    public void registerEventListener() {
        // The isRegistered check keeps repeat calls from hitting the exception EventBus throws for
        // a second registration.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
    }

    /**
     * 移除事件监听
     */
    protected void removeEventListener() {
        EventBus.getDefault().unregister(this);
    }

}
