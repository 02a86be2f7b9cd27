/*
 * Turns a TextView's text changes and a View's clicks into RxJava Observables. Each method passes
 * SyncOnSubscribe.createStateless one action that attaches a listener and one unsubscribe action
 * that detaches it and sets a disposed flag. The listener checks that flag before calling onNext.
 */
package com.quavatro.cyvozo.base.utils.rx;

import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.TextView;

import com.growingio.android.sdk.autoburry.VdsAgent;
import com.quavatro.cyvozo.base.utils.Capture;

import rx.Observable;
import rx.Observer;
import rx.functions.Action0;
import rx.functions.Action1;
import rx.observables.SyncOnSubscribe;

/**
 * Some util functions bridging views and rx
 */
public class RxView {
    /**
     * The private constructor keeps the class to its static helpers.
     */
    private RxView() {

    }

    /**
     * Emits the view's Editable after each text change. The watcher and the disposed flag are
     * created once per call here, so every subscription to the returned Observable shares them.
     */
    public static <V extends TextView> Observable<Editable> watchText(final V view) {
        final Capture<TextWatcher> textWatcherCapture = Capture.of(null);
        final Capture<Boolean> disposed = Capture.of(false); // stop emitting after unsubscribe

        return Observable.create(SyncOnSubscribe.createStateless(new Action1<Observer<? super Editable>>() {
            @Override
            public void call(final Observer<? super Editable> observer) {
                TextWatcher watcher = textWatcherCapture.get();
                // The watcher is built on the first call and stored in textWatcherCapture. Later
                // calls add that same instance, and the unsubscribe action finds it there to
                // remove it.
                if (watcher == null) {
                    watcher = new TextWatcher() {
                        @Override
                        public void beforeTextChanged(CharSequence s, int start, int count, int after) {

                        }

                        @Override
                        public void onTextChanged(CharSequence s, int start, int before, int count) {

                        }

                        @Override
                        public void afterTextChanged(Editable s) {
                            if (!disposed.get()) {
                                observer.onNext(s);
                            }
                        }
                    };
                    textWatcherCapture.set(watcher);
                }
                view.addTextChangedListener(watcher);
            }
        }, new Action0() {
            @Override
            public void call() {
                final TextWatcher watcher = textWatcherCapture.get();
                if (watcher != null) {
                    view.removeTextChangedListener(watcher);
                }
                disposed.set(true);
            }
        }));
    }

    /**
     * Emits the view itself on each click. setOnClickListener replaces any click listener the view
     * already had, and unsubscribing sets the listener to null rather than restoring an earlier
     * one.
     */
    public static <T extends View> Observable<T> clicks(final T view) {
        final Capture<Boolean> disposed = Capture.of(false); // stop emitting after unsubscribe

        return Observable.create(SyncOnSubscribe.createStateless(new Action1<Observer<? super T>>() {
            @Override
            public void call(final Observer<? super T> observer) {
                view.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        VdsAgent.onClick(this, v);
                        if (!disposed.get()) {
                            observer.onNext(view);
                        }
                    }
                });
            }
        }, new Action0() {
            @Override
            public void call() {
                disposed.set(true);
                view.setOnClickListener(null);
            }
        }));
    }
}
