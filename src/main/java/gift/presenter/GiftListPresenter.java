/*
 * Fetches a gift list through GiftListFetcher and pushes it to a weakly held PrinoLiaView2. Null
 * or empty results clear the view with setData(null). Other results go through GiftListLoader,
 * which stores the default selection under request.tag, and arrive on the main thread. Every view
 * call checks getTarget() first because the holder is weak and its target may be gone.
 */
package gift.presenter;

import com.cyvozo.gift.prinolia.delegate.model.GiftListModel;
import com.cyvozo.gift.prinolia.delegate.model.GiftModel;

import app.base.lifecycle.Lifecycle2;
import app.base.lifecycle.WeakHolder;
import app.prinolia.GiftListFetcher;
import app.prinolia.PrinoLiaView2;
import app.prinolia.data.PrinoLiaRepository;
import app.prinolia.data.PrinoLiaRequest;

import app.network.ApiSubscriber;

import java.util.List;

import rx.Observable;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Func1;

public class GiftListPresenter extends WeakHolder<PrinoLiaView2> implements Lifecycle2 {

    public GiftListFetcher view;

    public GiftListPresenter(PrinoLiaView2 holder, GiftListFetcher view) {
        setTarget(holder);
        this.view = view;
    }

    public final Observable.Transformer<GiftListModel, List<GiftModel>> createGiftLoader(final String key) {
        return new GiftListLoader(this, key);
    }

    /**
     * Casts view to PrinoLiaRepository; any other GiftListFetcher throws ClassCastException here.
     */
    public void loadGifts() {
        loadGifts(((PrinoLiaRepository) view).request);
    }

    /**
     * request.tag doubles as the preference key for the default selection, so requests sharing a
     * tag overwrite each other's stored value.
     */
    public void loadGifts(final PrinoLiaRequest request) {
        view.getGiftList(request)
                .filter(new Func1<GiftListModel, Boolean>() {
                    @Override
                    public Boolean call(GiftListModel model) {

                        // This filter runs before observeOn, so setData(null) is called on
                        // whatever thread getGiftList emits on, not necessarily the main thread.
                        boolean isSuc = model != null && model.gifts != null && model.gifts.size() > 0;

                        if (!isSuc && getTarget() != null) {
                            getTarget().setData(null);
                        }

                        return isSuc;
                    }
                })
                .compose(createGiftLoader(request.tag))
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new ApiSubscriber<List<GiftModel>>() {
                    @Override
                    public void onNext(List<GiftModel> giftModel) {
                        if (getTarget() != null) {
                            getTarget().setData(giftModel);
                        }
                    }

                    @Override
                    public void onFinished() {
                    }
                });
    }
}
