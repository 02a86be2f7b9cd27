/*
 * View contract for a gift panel: lifecycle, setup, visibility, layout span, selection and several
 * data setters. The default methods at the end only forward to those abstract calls, so
 * implementers need to supply just the abstract set.
 */
package app.prinolia;

import android.view.View;

import com.cyvozo.gift.prinolia.delegate.PrinoLiaDelegate;
import com.cyvozo.gift.prinolia.delegate.model.GiftListModel;
import com.cyvozo.gift.prinolia.delegate.model.GiftModel;
import com.cyvozo.gift.prinolia.delegate.model.PackersListModel;
import com.cyvozo.gift.prinolia.delegate.model.SpecialGiftModel;

import java.util.List;

public interface PrinoLiaView2 {
  // initialize
  void onCreate();

  void onDestroy();

  /**
   * Returns a PrinoLiaView2, so setup calls can be chained.
   */
  PrinoLiaView2 setBuilder(PrinoLiaDelegate.Builder holder);

  void attachView(View prinoLiaDialog);

  void setIsShowFirstChargeView(boolean isShowFirst_charge_view);

  void show();

  void hide();

  void setSpan(int columns, int orientation);

  void setCancelable(boolean cancelable);

  void selectGift(GiftModel giftModel);

  boolean isShowing();

  void startAnimation();

  void setData(List<GiftModel> gameList);

  void setPackersData(PackersListModel giftModelPackersListModel);

  void setSpecialData(List<SpecialGiftModel> specialGiftModels);

  void setScoreData(GiftListModel giftListModel);

  void reset();

  // The room fragment's names for the calls above.
  default PrinoLiaView2 init(PrinoLiaDelegate.Builder builder) {
    return setBuilder(builder);
  }

  /**
   * The flag goes to setCancelable; hide() itself is not called.
   */
  default void hide(boolean animated) {
    setCancelable(animated);
  }

  default void addExtraView(View view) {
    attachView(view);
  }

  /**
   * Delegates to the no-argument hide(), so overriding hide also changes refresh.
   */
  default void refresh() {
    hide();
  }

  default void open(int tabIndex, int type) {
    // Passes 0 as columns and tabIndex as orientation.
    setSpan(0, tabIndex);
  }

  default void prepare() {
    startAnimation();
  }

  default void onGiftSent(GiftModel giftModel) {
    selectGift(giftModel);
  }
}
