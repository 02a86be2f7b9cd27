/*
 * Declares the gift panel's control surface. A host configures it through setup with a
 * PrinoLiaDelegate.Builder, feeds it gift, package, score and level-letter data, and shows or
 * dismisses it. It also drives the continuous-send view and an optional top selection view.
 * onCreate and onDestroy bracket its lifecycle.
 */
package com.cyvozo.gift.prinolia.delegate;

import android.view.View;

import com.cyvozo.gift.prinolia.delegate.model.GiftListModel;
import com.cyvozo.gift.prinolia.delegate.model.GiftModel;
import com.cyvozo.gift.prinolia.delegate.model.GiftUserLevelLetterList;
import com.cyvozo.gift.prinolia.delegate.model.PackersListModel;

import java.util.List;

public interface IPrinoLiaDelegate {

    /**
     * Returns the delegate type, so further calls can chain after setup.
     */
    IPrinoLiaDelegate setup(PrinoLiaDelegate.Builder builder);

    void showPrinoLia();

    void showPrinoLiaWithoutAnim();

    /**
     * showPrinoLia and showPrinoLiaWithoutAnim are the two ways in; this flag chooses the way out.
     */
    void dismissPrinoLia(boolean animation);

    boolean isShowing();

    void addTopSelectView(View topView);

    void handleContinueSendViewBySendGift(GiftModel giftModel);

    void stopGiftContinueSendView();

    void onCreate();

    void onDestroy();

    void setData(List<GiftModel> mList);

    void setSelectedGift(int mSelectedGift);

    void setPackersData(PackersListModel packersListModel);

    void setScoreData(GiftListModel scoreData);

    void setUserLevelLetterData(GiftUserLevelLetterList letterList);

    void notifyTopSelectView();

    void removeTopSelectView();

}
