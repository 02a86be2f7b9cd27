/*
 * Converts gift models into holder models for the gift wall pages, choosing a holder type for each
 * gift. A gift with a bag item becomes a package holder, otherwise the dyna field decides, and
 * type 4 overrides both. The list form maps each element through the single form.
 */
package com.cyvozo.gift.prinolia.slider.gift.page;

import com.cyvozo.gift.prinolia.delegate.model.GiftModel;
import com.cyvozo.gift.prinolia.slider.gift.page.holder.PrinoLiaPageHolderType;
import com.quavatro.cyvozo.base.ui.recycleview.helper.InKeHolderModel;

import java.util.ArrayList;
import java.util.List;

public class PrinoLiaPageUtil {
    /**
     * GiftModel 数据转化
     */
    public static InKeHolderModel transformModel(GiftModel giftModel) {
        // A null gift gives a null holder, not an exception.
        if (giftModel == null) {
            return null;
        }
        int holderType = PrinoLiaPageHolderType.HOLDER_TYPE_COMMON;
        if (giftModel.bag_item != null) {
            holderType = PrinoLiaPageHolderType.HOLDER_TYPE_PACKAGE;
        } else {
            // Any dyna other than 1 or 2, including 0, keeps HOLDER_TYPE_COMMON.
            switch (giftModel.dyna) {
                case PrinoLiaPageHolderType.DynamicType.DYNAMIC_TYPE_UPGRADE:
                    holderType = PrinoLiaPageHolderType.HOLDER_TYPE_UPGRADE;
                    break;
                case PrinoLiaPageHolderType.DynamicType.DYNAMIC_TYPE_USERLEVEL:
                    holderType = PrinoLiaPageHolderType.HOLDER_TYPE_USER_LEVEL;
                    break;
            }
        }
        // Checked last, so it wins: a gift with a bag item and type 4 becomes
        // HOLDER_TYPE_RED_PACKAGE (5), not HOLDER_TYPE_PACKAGE (3).
        if (giftModel.type == 4) {
            holderType = PrinoLiaPageHolderType.HOLDER_TYPE_RED_PACKAGE;
        }
        // The holder gets a clone rather than the caller's object.
        return new InKeHolderModel(holderType, giftModel.clone());
    }

    /**
     * List<GiftModel> 数据转化
     */
    public static ArrayList<InKeHolderModel> transformModel(List<GiftModel> mergeGiftModelList) {
        ArrayList<InKeHolderModel> inKeHolderModelList = new ArrayList<>();
        // A null list throws NullPointerException; null elements become null entries, so the
        // output keeps the input's length and order.
        for (GiftModel gift : mergeGiftModelList) {
            inKeHolderModelList.add(transformModel(gift));
        }
        return inKeHolderModelList;
    }
}
