/*
 * Loads the gift list for the attached view. setGiftInfo fetches a GiftListModel from the model
 * and tells the view to clear when the list is missing or empty. Otherwise the result goes through
 * a transformer that records the default selection in preferences, and the gifts reach the view on
 * the main thread.
 */
package com.cyvozo.gift.prinolia.delegate.presenter;

import com.cyvozo.gift.base.GiftBasePresenter;
import com.cyvozo.gift.prinolia.delegate.PrinoLiaContract;
import com.cyvozo.gift.prinolia.delegate.IPrinoLiaDelegate;
import com.cyvozo.gift.prinolia.delegate.model.GiftListModel;
import com.cyvozo.gift.prinolia.delegate.model.GiftModel;
import com.cyvozo.gift.prinolia.delegate.model.manager.PrinoLiaModel;
import com.cyvozo.gift.prinolia.delegate.model.manager.PrinoLiaNetParam;
import com.quavatro.cyvozo.base.utils.io.PreferenceStore;
import com.pelvonia.amino.network.http.ThrowableSubscriber;

import java.util.List;

import rx.Observable;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Func1;
import rx.schedulers.Schedulers;

public class PrinoLiaPresenter extends GiftBasePresenter<IPrinoLiaDelegate> implements PrinoLiaContract.Presenter {

    private PrinoLiaContract.Model mIModel;


    public PrinoLiaPresenter(IPrinoLiaDelegate view, PrinoLiaContract.Model model) {
        attachView(view);
        this.mIModel = model;
    }


    @Override
    public void initPrinoLiaData() {
        // Assumes the model is a PrinoLiaModel; any other Contract.Model implementation throws
        // ClassCastException here.
        setGiftInfo(((PrinoLiaModel) mIModel).mPrinoLiaNetParam);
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

    /**
     * Moves work to the computation scheduler, keeps only lists with at least one gift, saves
     * dft_select under the preference key prinoLiaType, and emits the gift list. For example, a
     * response with three gifts and dft_select 1 stores 1 under that key and emits the three-item
     * list. A response with zero gifts stores nothing.
     */
    private Observable.Transformer<GiftListModel, List<GiftModel>> giftListModelTransformer(final String prinoLiaType) {
        return new Observable.Transformer<GiftListModel, List<GiftModel>>() {
            @Override
            public Observable<List<GiftModel>> call(Observable<GiftListModel> listObservable) {
                return listObservable.observeOn(Schedulers.computation())
                        .filter(new Func1<GiftListModel, Boolean>() {
                            @Override
                            public Boolean call(GiftListModel listModel) {
                                return (listModel != null && listModel.gifts != null && listModel.gifts.size() > 0);
                            }
                        })
                        .map(new Func1<GiftListModel, List<GiftModel>>() {
                            @Override
                            public List<GiftModel> call(GiftListModel giftListModel) {
                                // The preference is written on the computation thread, before the
                                // list is emitted.
                                PreferenceStore.ofInt(prinoLiaType, 0).set(giftListModel.dft_select);
                                return giftListModel.gifts;

                            }
                        })
                        .map(new Func1<List<GiftModel>, List<GiftModel>>() {
                            @Override
                            public List<GiftModel> call(List<GiftModel> giftModels) {
                                return giftModels;
                            }
                        });
            }
        };


    }


    /**
     * Errors end in an empty handleError, so the view keeps what it showed before. Only an empty
     * result clears it.
     */
    public void setGiftInfo(PrinoLiaNetParam prinoLiaNetParam) {
        Observable<GiftListModel> listModelObservable = mIModel.getGiftInfoObs(prinoLiaNetParam);
        listModelObservable.filter(new Func1<GiftListModel, Boolean>() {
            @Override
            public Boolean call(GiftListModel giftListModel) {
                // A null model, a null list and an empty list are all treated the same way: the
                // view gets setData(null) and the item stops here. This check runs before any
                // scheduler switch.
                boolean isData = giftListModel != null && giftListModel.gifts != null && giftListModel.gifts.size() > 0;
                if (!isData && getView() != null) {
                    getView().setData(null);
                }
                return isData;
            }
        }).compose(giftListModelTransformer(prinoLiaNetParam.prinoLiaType))
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new ThrowableSubscriber<List<GiftModel>>() {
                    @Override
                    public void onNext(List<GiftModel> giftModels) {
                        if (getView() != null) {
                            getView().setData(giftModels);
                        }
                    }

                    @Override
                    protected void handleError() {

                    }
                });
    }


}
