/*
 * Rx transformer that moves gift list models onto the computation scheduler, drops null or empty
 * ones, and passes the rest through GiftListMapper, which stores the default selection under key
 * before handing on the gift list.
 */
package gift.presenter;

import com.cyvozo.gift.prinolia.delegate.model.GiftListModel;
import com.cyvozo.gift.prinolia.delegate.model.GiftModel;

import java.util.List;

import rx.Observable;
import rx.functions.Func1;
import rx.schedulers.Schedulers;

public class GiftListLoader implements Observable.Transformer<GiftListModel, List<GiftModel>> {

    /**
     * Preference key read by GiftListMapper; GiftListPresenter passes the request tag here.
     */
    public final String key;

    public GiftListLoader(GiftListPresenter giftListPresenter, String key) {
        this.key = key;
    }

    @Override
    public Observable<List<GiftModel>> call(Observable<GiftListModel> giftListModelObservable) {
        return giftListModelObservable
                .observeOn(Schedulers.computation())
                .filter(new Func1<GiftListModel, Boolean>() {
                    @Override
                    public Boolean call(GiftListModel model) {
                        // Guards GiftListMapper, which reads model.dft_select and would throw on a
                        // null model.
                        return model != null && model.gifts != null && model.gifts.size() > 0;
                    }
                })
                .map(new GiftListMapper(this))
                .map(new Func1<List<GiftModel>, List<GiftModel>>() {
                    public List<GiftModel> identity(List<GiftModel> gifts) {
                        return gifts;
                    }

                    @Override
                    public List<GiftModel> call(List<GiftModel> gifts) {
                        return identity(gifts);
                    }
                });
    }

}
