/*
 * Lazily created process-wide singleton that requests a packers list by source id through
 * PackersNetManager and unwraps the ApiResult.
 */
package packers.source;

import com.cyvozo.gift.prinolia.delegate.model.PackersListModel;
import com.cyvozo.gift.prinolia.delegate.model.manager.packers.PackersNetManager;

import app.http.result.ApiResult;

import rx.Observable;
import rx.functions.Func1;

public final class PackersRepository {

    /**
     * volatile keeps other threads in getInstance's double-checked locking from seeing a
     * half-built instance.
     */
    public static volatile PackersRepository instance;

    public static PackersRepository getInstance() {
        if (instance == null) {
            synchronized (PackersRepository.class) {
                if (instance == null) {
                    instance = new PackersRepository();
                }
            }
        }
        return instance;
    }

    public Observable<PackersListModel> loadPackers(PackersParams params) {
        return PackersNetManager.requestPackers(params.getSourceId()).map(new Func1<ApiResult<PackersListModel>, PackersListModel>() {
            @Override
            public PackersListModel call(ApiResult<PackersListModel> packersListModelApiResult) {
                // An unsuccessful result becomes null rather than an error, so subscribers must
                // handle null; PackersPresenter's filter does.
                if (packersListModelApiResult.success) {
                    return packersListModelApiResult.getData();
                } else {
                    return null;
                }
            }
        });
    }

}
