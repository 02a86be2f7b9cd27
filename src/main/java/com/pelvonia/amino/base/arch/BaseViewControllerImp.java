/*
 * Turns each page request into a value on its own SingleLiveEvent for the page to observe: a
 * route, toast, snack bar, loading state, dialog or finish. Every method uses setValue when called
 * on the main thread and postValue otherwise, so view models can call it from any thread. Showing
 * and hiding a loading indicator share one event, as do showing and dismissing a dialog, so
 * observers tell them apart by the message content.
 */
package com.pelvonia.amino.base.arch;

import com.quavatro.cyvozo.common.widget.base.arch.SingleLiveEvent;
import android.os.Looper;

public class BaseViewControllerImp implements IViewController {

    /**
     * These fields are package-private, so only code in this package can observe these events
     * directly.
     */
    final SingleLiveEvent<DialogMessage> mDialogMessageLiveData = new SingleLiveEvent<>();
    final SingleLiveEvent<PageRouteMessage> mPageRouteLiveData = new SingleLiveEvent<>();
    final SingleLiveEvent<ActivityFinishMessage> mPageFinishLiveData = new SingleLiveEvent<>();
    final SingleLiveEvent<ToastMessage> mToastLiveData = new SingleLiveEvent<>();
    final SingleLiveEvent<LoadingMessage> mLoadingLiveData = new SingleLiveEvent<>();
    final SingleLiveEvent<BaseViewControllerData> mSnackBarLiveData = new SingleLiveEvent<>();

    @Override
    public void pageRoute(PageRouteMessage pageRouteActivityMessage) {
        // setValue delivers synchronously on the main thread; postValue, as in LiveData, hands the
        // value over to the main thread and is the variant allowed from background threads.
        if (isInMainThread()) {
            mPageRouteLiveData.setValue(pageRouteActivityMessage);
        } else {
            mPageRouteLiveData.postValue(pageRouteActivityMessage);
        }
    }

    @Override
    public void showSnackBar(BaseViewControllerData snackBarMessage) {
        if (isInMainThread()) {
            mSnackBarLiveData.setValue(snackBarMessage);
        } else {
            mSnackBarLiveData.postValue(snackBarMessage);
        }
    }

    @Override
    public void showToast(ToastMessage toastMessage) {
        if (isInMainThread()) {
            mToastLiveData.setValue(toastMessage);
        } else {
            mToastLiveData.postValue(toastMessage);
        }
    }

    @Override
    public void showLoading(LoadingMessage loadingMessage) {
        if (isInMainThread()) {
            mLoadingLiveData.setValue(loadingMessage);
        } else {
            mLoadingLiveData.postValue(loadingMessage);
        }
    }

    @Override
    public void hideLoading(LoadingMessage hideLoadingMessage) {
        // Shares mLoadingLiveData with showLoading, so observers see the latest message, whether
        // it shows or hides the indicator.
        if (isInMainThread()) {
            mLoadingLiveData.setValue(hideLoadingMessage);
        } else {
            mLoadingLiveData.postValue(hideLoadingMessage);
        }
    }

    @Override
    public void showDialog(DialogMessage dialogMessage) {
        if (isInMainThread()) {
            mDialogMessageLiveData.setValue(dialogMessage);
        } else {
            mDialogMessageLiveData.postValue(dialogMessage);
        }
    }

    @Override
    public void dismissDialog(DialogMessage dialogMessage) {
        if (isInMainThread()) {
            mDialogMessageLiveData.setValue(dialogMessage);
        } else {
            mDialogMessageLiveData.postValue(dialogMessage);
        }
    }

    @Override
    public void finishActivity(ActivityFinishMessage activityFinishMessage) {
        if (isInMainThread()) {
            mPageFinishLiveData.setValue(activityFinishMessage);
        } else {
            mPageFinishLiveData.postValue(activityFinishMessage);
        }
    }


    private boolean isInMainThread() {
        // Compares the calling thread with the thread of the main Looper, so the result is true
        // only on the UI thread.
        return Thread.currentThread() == Looper.getMainLooper().getThread();
    }
}
