/*
 * One-button dialog that closes itself after a countdown. show starts a once-per-second timer
 * whose ticks set the button label to the saved text plus the seconds left, and completion
 * dismisses the dialog. dismiss unsubscribes first, so closing early stops the updates.
 */
package com.quavatro.cyvozo.base.ui.dialog;

import android.content.Context;

import java.util.concurrent.TimeUnit;

import rx.Observable;
import rx.Observer;
import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Func1;

public class InkeDialogCountDownOneButton extends InkeDialogOneButton {

	public int          countDownSeconds = 5;
	public Subscription subscription;

	public String text;

	public InkeDialogCountDownOneButton(Context context) {
		super(context);
	}

	@Override
	public void dismiss() {
		if (this.subscription != null) {
			this.subscription.unsubscribe();
		}
		this.subscription = null;
		super.dismiss();
	}

	@Override
	public void setButtonText(String confirmTitle) {
		this.text = confirmTitle;
		super.setButtonText(confirmTitle);
	}

	public void setCountDownSeconds(int sec) {
		this.countDownSeconds = sec;
	}

	@Override
	public void show() {
		super.show();
		// Ticks once per second and completes after countDownSeconds ticks
		this.subscription = Observable.interval(0, 1, TimeUnit.SECONDS).takeUntil(new Func1<Long, Boolean>() {
			@Override
			public Boolean call(Long aLong) {
				// takeUntil passes the matching tick through before completing. With
				// countDownSeconds 5, ticks 0 to 5 label the button from 5s down to 0s over five
				// seconds, then onCompleted runs.
				return aLong == countDownSeconds;
			}
		}).observeOn(AndroidSchedulers.mainThread()).subscribe(new Observer<Long>() {
			@Override
			public void onCompleted() {
				// Cleared before dismiss so that dismiss does not unsubscribe the stream that is
				// already completing.
				subscription = null;
				dismiss();
			}

			@Override
			public void onError(Throwable e) {
				onCompleted();
			}

			@Override
			public void onNext(Long aLong) {
				confirmButton.setText((text + "(" + (countDownSeconds - aLong) + "s)"));
			}
		});
	}
}
