/*
 * Stores the list model's dft_select as an int preference under the loader's key, then returns its
 * gifts list; it runs after GiftListLoader's filter, so model is non-null here.
 */
package gift.presenter;

import com.cyvozo.gift.prinolia.delegate.model.GiftListModel;
import com.cyvozo.gift.prinolia.delegate.model.GiftModel;

import com.quavatro.cyvozo.base.utils.io.PreferenceStore;

import java.util.List;

import rx.functions.Func1;

public class GiftListMapper implements Func1<GiftListModel, List<GiftModel>> {

    public final GiftListLoader loader;

    public GiftListMapper(GiftListLoader loader) {
        this.loader = loader;
    }

    @Override
    public List<GiftModel> call(GiftListModel model) {
        PreferenceStore.ofInt(loader.key, 0).set(model.dft_select);
        return model.gifts;
    }

}
