/*
 * Declares three network calls: read one show's favorite state for a user, page through a user's
 * favorite list, and set a show's state. Each method takes a NetworkCallback and also returns an
 * RxJava Observable of the same RspInkeDefault-wrapped response type.
 */
package com.quavatro.cyvozo.business.audio.favorite;

import com.quavatro.cyvozo.business.audio.favorite.pojo.FavoriteGetState;
import com.quavatro.cyvozo.business.audio.favorite.pojo.FavoriteMyList;
import com.quavatro.cyvozo.business.audio.favorite.pojo.FavoriteSetState;
import com.quavatro.cyvozo.network.http.NetworkCallback;
import com.quavatro.cyvozo.network.http.responser.RspInkeDefault;

import rx.Observable;

public interface IFavoriteModel {

    Observable<RspInkeDefault<FavoriteGetState>> getState(int userId,
                                                          String showId,
                                                          NetworkCallback<RspInkeDefault<FavoriteGetState>> callback);

    /**
     * page and pageSize pick one slice of the list; how they map to rows is left to the
     * implementation.
     */
    Observable<RspInkeDefault<FavoriteMyList>> myList(int userId,
                                                      int page,
                                                      int pageSize,
                                                      NetworkCallback<RspInkeDefault<FavoriteMyList>> callback);

    /**
     * state is a plain int here, and this interface places no limit on its values.
     */
    Observable<RspInkeDefault<FavoriteSetState>> setState(int userId,
                                                          String show_id,
                                                          int state,
                                                          NetworkCallback<RspInkeDefault<FavoriteSetState>> callback);

}
