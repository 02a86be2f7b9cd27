/*
 * Weakly holds a PrinoLiaView2 and, on pause, clears any subscriptions a caller stored in the
 * public subscriptions field; the field starts null, which onPause tolerates.
 */
package gift.presenter;

import app.base.lifecycle.Lifecycle2;
import app.base.lifecycle.WeakHolder;
import app.prinolia.PrinoLiaMarker;
import app.prinolia.PrinoLiaView2;

import rx.subscriptions.CompositeSubscription;

public class PrinoLiaPresenter extends WeakHolder<PrinoLiaView2> implements Lifecycle2 {

    public PrinoLiaPresenter(PrinoLiaView2 holder, PrinoLiaMarker source) {
        setTarget(holder);
    }

    public CompositeSubscription subscriptions;

    @Override
    public void onPause() {
        if (subscriptions != null && subscriptions.hasSubscriptions()) {
            subscriptions.clear();
        }
    }
}
