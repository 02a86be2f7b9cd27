/*
 * Loads the score wall gift data for the attached view and cancels pending loads. The
 * CompositeSubscription is created on the first load. Each new load clears the previous one, and
 * onPause clears it too, so a response that arrives after pause never reaches the view. Null
 * results and errors both end in setScoreData(null).
 */
package com.cyvozo.gift.prinolia.delegate.presenter;

import com.cyvozo.gift.base.GiftBasePresenter;
import com.cyvozo.gift.prinolia.delegate.IPrinoLiaDelegate;
import com.cyvozo.gift.prinolia.delegate.IScoreWallContract;
import com.cyvozo.gift.prinolia.delegate.model.GiftListModel;
import com.pelvonia.amino.network.http.ThrowableSubscriber;

import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Func1;
import rx.subscriptions.CompositeSubscription;

public class ScoreWallPresenter extends GiftBasePresenter<IPrinoLiaDelegate> implements IScoreWallContract.Presenter {


    private IScoreWallContract.Model mIModel;
    /**
     * This stays null until the first getScoreInfoObs call, which is why onPause checks it for
     * null.
     */
    private CompositeSubscription subscription;


    public ScoreWallPresenter(IPrinoLiaDelegate view, IScoreWallContract.Model model) {
        attachView(view);

        this.mIModel = model;
    }


    @Override
    public void onCreate() {

    }

    @Override
    public void onResume() {

    }

    @Override
    public void onPause() {
        // Unsubscribes the pending score request; a later initScoreWallData starts a fresh one.
        if (subscription!=null && subscription.hasSubscriptions()) {
            subscription.clear();
        }

    }


    @Override
    public void initScoreWallData() {
        getScoreInfoObs();
    }

    private void getScoreInfoObs() {
        if(subscription==null) subscription = new CompositeSubscription();
        if (subscription.hasSubscriptions()) {
            subscription.clear();
        }
        // observeOn comes before the filter, so the null report in the filter already runs on the
        // main thread.
        Subscription subscribe = mIModel.getScoreInfoObs()
                .observeOn(AndroidSchedulers.mainThread())
                .filter(new Func1<GiftListModel, Boolean>() {
                    @Override
                    public Boolean call(GiftListModel giftListModel) {
                        if (giftListModel == null) {
                            if (getView() != null) {
                                getView().setScoreData(null);
                            }
                            return false;
                        }
                        return true;
                    }
                }).observeOn(AndroidSchedulers.mainThread())
                .subscribe(new ThrowableSubscriber<GiftListModel>() {
                    @Override
                    public void onNext(GiftListModel giftListModel) {
                        if (getView() != null) {
                            getView().setScoreData(giftListModel);
                        }
                    }

                    @Override
                    protected void handleError() {
                        if (getView() != null) {
                            getView().setScoreData(null);
                        }
                    }
                });
        subscription.add(subscribe);
    }




}
