/*
 * Maps a GiftModel to a ListItem whose int type comes from the model's bag_item, dyna and type
 * fields, and wraps the model's clone; convertList does this for each element in order.
 */
package gift.convert;

import androidx.annotation.NonNull;

import com.cyvozo.gift.prinolia.delegate.model.GiftFreePkg;
import com.cyvozo.gift.prinolia.delegate.model.GiftModel;

import app.load.more.ListItem;

import java.util.ArrayList;
import java.util.List;

public class GiftConverter {
    public static ListItem convert(@NonNull GiftModel model) {
        if (model == null) {
            return null;
        }

        // Order of choice: a non-null bag_item gives 3, else dyna 1 gives 2 and dyna 2 gives 4,
        // else 1 stays; model.type 4 then overrides all of these to 5, so bag_item set with type 4
        // yields 5.
        int type = 1;

        /**
         * 背包礼物 {@link GiftFreePkg}
         */
        if (model.bag_item != null) {
            type = 3;
        } else {
            switch (model.dyna) {
                case 1:
                    type = 2;
                    break;
                case 2:
                    type = 4;
                    break;
            }
        }

        if (model.type == 4) {
            type = 5;
        }

        return new ListItem(type, model.clone());
    }

    /**
     * A null element yields a null item at the same position; a null list throws
     * NullPointerException in the loop.
     */
    public static ArrayList<ListItem> convertList(@NonNull List<GiftModel> gifts) {
        ArrayList<ListItem> items = new ArrayList<>();
        for (GiftModel gift : gifts) {
            items.add(convert(gift));
        }
        return items;
    }
}
