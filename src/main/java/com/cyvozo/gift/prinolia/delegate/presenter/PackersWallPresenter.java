/*
 * Drives the packers wall. It asks the model for the packers list or for equip data, drops or
 * reports null results, and delivers the rest to the attached view on the Android main thread.
 * List requests are tracked in one CompositeSubscription, so a new request cancels the previous
 * one. Equip requests go to a subscriber the caller supplies and are not tracked. The lifecycle
 * hooks do nothing.
 */
package com.cyvozo.gift.prinolia.delegate.presenter;

import com.cyvozo.gift.base.GiftBasePresenter;
import com.cyvozo.gift.prinolia.delegate.IPrinoLiaDelegate;
import com.cyvozo.gift.prinolia.delegate.PackersWallContract;
import com.cyvozo.gift.prinolia.delegate.model.PackersListModel;
import com.cyvozo.gift.prinolia.delegate.model.manager.packers.PackersWallModel;
import com.cyvozo.gift.prinolia.delegate.model.manager.packers.PackersWallNetParam;
import com.pelvonia.amino.network.http.ThrowableSubscriber;

import rx.Observable;
import rx.Subscriber;
import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Func1;
import rx.subscriptions.CompositeSubscription;

public class PackersWallPresenter extends GiftBasePresenter<IPrinoLiaDelegate> implements PackersWallContract.Presenter {

    private PackersWallContract.Model mIModel;
    private CompositeSubscription subscription = new CompositeSubscription();


    public PackersWallPresenter(IPrinoLiaDelegate view, PackersWallContract.Model model) {
        attachView(view);

        this.mIModel = model;
    }


    @Override
    public void initPackersWallData() {
        // The model must be a PackersWallModel; any other contract model fails this cast with
        // ClassCastException.
        getPackersInfoObs(((PackersWallModel)mIModel).packersWallNetParam);
    }

    /**
     * Null results, which the data manager emits for failed responses, are filtered out, so the
     * subscriber gets no onNext for a failure. This subscription is not added to the composite, so
     * clear() does not cancel it.
     */
    public void getEquipInfo(int equip_id, int seq, int bz_type, int bz_id, int uid,Subscriber<PackersListModel> subscriber){
        mIModel.getEquipInfo(equip_id, seq, bz_type, bz_id, uid).filter(new Func1<PackersListModel, Boolean>() {
            @Override
            public Boolean call(PackersListModel packersListModel) {
                return packersListModel!=null;
            }
        }).observeOn(AndroidSchedulers.mainThread()).subscribe(subscriber);
    }

    @Override
    public void onCreate() {
    }

    @Override
    public void onResume() {

    }

    @Override
    public void onPause() {

    }

    private void getPackersInfoObs(PackersWallNetParam packersWallNetParam) {
        // Clearing unsubscribes the earlier request. If request A is still pending when request B
        // starts, A's late response can no longer overwrite the view.
        if(subscription.hasSubscriptions()){
            subscription.clear();
        }
        Observable<PackersListModel> packersListModelObservable = mIModel.getPackersInfoObs(packersWallNetParam);
        Subscription subscription1  = packersListModelObservable.filter(new Func1<PackersListModel, Boolean>() {
            @Override
            public Boolean call(PackersListModel packersListModel) {
                // This filter runs before observeOn, so the null report reaches the view on the
                // thread the response arrives on, which need not be the main thread.
                if (packersListModel == null) {
                    if (getView() != null) {
                        getView().setPackersData(null);
                    }
                    return false;
                }
                return true;
            }
        }).observeOn(AndroidSchedulers.mainThread()).subscribe(new ThrowableSubscriber<PackersListModel>() {
            @Override
            public void onNext(PackersListModel packersListModel) {
                if (getView() != null) {
                    getView().setPackersData(packersListModel);
                }
            }

            // An error also resets the view to null, the same as a failed response.
            @Override
            protected void handleError() {
                if (getView() != null) {
                    getView().setPackersData(null);
                }
            }
        });

        subscription.add(subscription1);
    }

}
