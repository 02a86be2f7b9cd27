package com.cyvozo.gift.base;

/**
 * Base of the gift presenters: holds the view that attachView was given. getView() is null before
 * attachView and after onDestroy, which is why the presenters check it before every call.
 */
public abstract class GiftBasePresenter<V> implements IGiftBasePresenter {

    private V view;

    public void attachView(V view) {
        this.view = view;
    }

    public V getView() {
        return view;
    }

    @Override
    public void onDestroy() {
        view = null;
    }
}
