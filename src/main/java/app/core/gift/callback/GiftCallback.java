package app.core.gift.callback;

import com.quavatro.cyvozo.user.gift.model.entity.UserGiftBean;

import java.util.ArrayList;

public interface GiftCallback {

    /**
     * models is null when the result or its gift list is missing.
     */
    void onGiftsLoaded(ArrayList<UserGiftBean> models);
}
