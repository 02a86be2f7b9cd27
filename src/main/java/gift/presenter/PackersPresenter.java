/*
 * Loads a packers list from PackersApi and delivers it to a weakly held PrinoLiaView2 on the main
 * thread. Each load clears earlier subscriptions first, so only the newest request can reach the
 * view. A null model, or a stream that finishes without any model, makes the view receive
 * setPackersData(null).
 */
package gift.presenter;

import com.cyvozo.gift.prinolia.delegate.model.PackersListModel;

import app.base.lifecycle.Lifecycle2;
import app.base.lifecycle.WeakHolder;
import app.prinolia.PrinoLiaView2;
import app.prinolia.PackersApi;
import packers.source.PackersParams;
import packers.source.PackersSource;

import app.network.ApiSubscriber;

import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Func1;
import rx.subscriptions.CompositeSubscription;

public class PackersPresenter extends WeakHolder<PrinoLiaView2> implements Lifecycle2 {

    public PackersApi source;

    public CompositeSubscription subscriptions = new CompositeSubscription();

    public PackersPresenter(PrinoLiaView2 view, PackersApi source) {
        setTarget(view);
        this.source = source;
    }

    public final void loadPackers(PackersParams params) {
        // clear() unsubscribes and removes the earlier load, so a slow older response cannot
        // overwrite a newer one.
        if (subscriptions.hasSubscriptions()) {
            subscriptions.clear();
        }

        subscriptions.add(
                source.getPackersList(params).filter(new Func1<PackersListModel, Boolean>() {
                    @Override
                    public Boolean call(PackersListModel packersListModel) {
                        // Runs before observeOn, so this null update reaches the view on the
                        // source's emitting thread.
                        if (packersListModel == null) {
                            if(getTarget() != null){
                                getTarget().setPackersData(null);
                            }
                            return false;
                        }
                        return true;
                    }
                })
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribe(new ApiSubscriber<PackersListModel>() {
                            // Set by onNext; onFinished reads it to tell whether anything arrived,
                            // so a stream that ends with no model still clears the view.
                            private boolean delivered;

                            @Override
                            public void onFinished() {
                                if(!delivered && getTarget() != null){
                                    getTarget().setPackersData(null);
                                }

                            }

                            @Override
                            public void onNext(PackersListModel packersListModel) {
                                delivered = true;
                                if(getTarget() != null){
                                    getTarget().setPackersData(packersListModel);
                                }

                            }
                        })
        );
    }

    /**
     * Casts source to PackersSource to reuse the params built from its constructor sourceId; any
     * other PackersApi throws ClassCastException.
     */
    public void loadPackers() {
        loadPackers(((PackersSource) source).params);
    }
}
