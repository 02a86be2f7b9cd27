package com.pelvonia.amino.base;

import android.app.Activity;

import rx.subscriptions.CompositeSubscription;

public class BasePresenter {

    public CompositeSubscription mSubscription;
    public Activity mActivity;



    public BasePresenter() {
        this.mSubscription = new CompositeSubscription();
    }

    /**
     * clear() leaves the composite usable, so subscriptions can be added after release.
     */
    public void release() {
        this.mSubscription.clear();
    }

    public void setActivity(Activity activity) {
        this.mActivity = activity;
    }


}
