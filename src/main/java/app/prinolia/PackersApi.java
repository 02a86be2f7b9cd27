/*
 * Contract returning the packers list as an Observable for the given PackersParams.
 */
package app.prinolia;

import com.cyvozo.gift.prinolia.delegate.model.PackersListModel;

import packers.source.PackersParams;

import rx.Observable;

public interface PackersApi {
    Observable<PackersListModel> getPackersList(PackersParams params);
}
