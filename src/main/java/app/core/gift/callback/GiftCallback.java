/*
 * Receives the gift list that GiftLoader gets from UserGiftManager.
 */
package app.core.gift.callback;

import com.quavatro.cyvozo.user.gift.model.entity.UserGiftBean;

import java.util.ArrayList;

public interface GiftCallback {
    void onGiftsLoaded(ArrayList<UserGiftBean> list);
}
