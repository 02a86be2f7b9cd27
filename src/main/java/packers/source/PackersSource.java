/*
 * Adapts PackersRepository to PackersApi and keeps params built from the constructor's sourceId;
 * getPackersList uses the params passed to it, not the stored field.
 */
package packers.source;

import com.cyvozo.gift.prinolia.delegate.model.PackersListModel;

import app.prinolia.PackersApi;

import rx.Observable;

public class PackersSource implements PackersApi {

    public PackersParams params;

    public PackersSource(int sourceId) {
        this.params = new PackersParams(sourceId);
    }

    @Override
    public Observable<PackersListModel> getPackersList(PackersParams params) {
        return PackersRepository.getInstance().loadPackers(params);
    }
}
