package gift.callback;

import com.cyvozo.gift.prinolia.delegate.model.GiftModel;

/**
 * Declares the same two methods as PrinoLiaListener.
 */
public interface PrinoLiaCallback {

    void onGiftSelected(GiftModel giftModel, boolean select);

    void onCountChanged(int count, int index);
}
