/*
 * Extends the one-button dialog with a countdown. show starts an RxJava timer that rewrites the
 * confirm button as its base text plus the remaining seconds, and dismisses the dialog when the
 * count reaches zero. setBtnText keeps the base text so that each tick can rebuild the label.
 * dismiss cancels the timer, so an early close stops the updates.
 */
package com.quavatro.cyvozo.business.audio.room.dialog;

import android.content.Context;

import com.quavatro.cyvozo.base.ui.dialog.InkeDialogOneButton;

import java.util.concurrent.TimeUnit;

import rx.Observable;
import rx.Observer;
import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Func1;

public class InkeDialogCountDownOneButton extends InkeDialogOneButton {
    private int mCountDownTimes = 5;    //单位秒

    public InkeDialogCountDownOneButton(Context context) {
        super(context);
    }

    private String mBtnText;//without countdown-time

    @Override
    public void setBtnText(String btnText) {
        mBtnText = btnText;
        super.setBtnText(btnText);
    }

    /**
     * Call this before show, because each tick reads the value. It should be zero or more, since
     * the timer only stops on an exact match.
     */
    public void setCountDownTime(int countdownSeconds) {
        mCountDownTimes = countdownSeconds;
    }

    @Override
    public void show() {
        super.show();
        // interval emits 0 at once and then one value per second. takeUntil passes the matching
        // value through before completing, so with 5 the button reads 5s, 4s, ... 0s and the
        // dialog closes about five seconds after showing.
        mSubscription = Observable.interval(0, 1, TimeUnit.SECONDS)
                .takeUntil(new Func1<Long, Boolean>() {
                    @Override
                    public Boolean call(Long aLong) {
                        return aLong == mCountDownTimes;//complete once the countdown reaches 0s
                    }
                })
                .observeOn(AndroidSchedulers.mainThread())
                        .subscribe(new Observer<Long>() {

                            @Override
                            public void onCompleted() {
                                // Clearing the field first keeps the following dismiss from
                                // unsubscribing a timer that has already finished.
                                mSubscription = null;
                                dismiss();
                            }

                            @Override
                            public void onError(Throwable e) {
                                mSubscription = null;
                                dismiss();
                            }

                            @Override
                            public void onNext(Long aLong) {
                                // This runs on the main thread because of observeOn, since
                                // interval ticks on a background scheduler. Each label is the base
                                // text plus the countdown minus the tick index.
                                btn_confirm.setText(mBtnText + "(" + (mCountDownTimes - aLong) + "s)");//设置倒计时
                            }
                        });
            }
        @Override
        public void dismiss() {
                if (mSubscription != null) {
                        mSubscription.unsubscribe();
                    }
                mSubscription = null;
                super.dismiss();
            }

        private Subscription mSubscription;//倒计时
}
