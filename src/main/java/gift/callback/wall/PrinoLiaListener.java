package gift.callback.wall;

import com.cyvozo.gift.prinolia.delegate.model.GiftModel;

/**
 * Same two methods as PrinoLiaCallback, with identical parameter lists.
 */
public interface PrinoLiaListener {

    void onGiftSelected(GiftModel giftModel, boolean select);

    void onCountChanged(int count, int index);
}
