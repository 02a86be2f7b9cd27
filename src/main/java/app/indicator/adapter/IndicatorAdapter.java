/*
 * Supplies an indicator with the page count, one indicator view, one title view per index, and a
 * title weight that defaults to 1. Registered observers hear of changes only when
 * notifyDataSetChanged is called, which forwards to the shared observable.
 */
package app.indicator.adapter;

import android.content.Context;
import android.database.DataSetObservable;
import android.database.DataSetObserver;

public abstract class IndicatorAdapter {

    public final DataSetObservable observable = new DataSetObservable();

    public abstract int getCount();

    public abstract NavigatorTitleListener createIndicatorView(
            Context context);

    public abstract IndicatorScrollListener createTitleView(
            Context context, int index);

    public float getTitleWeight(Context context, int index) {
        return 1;
    }

    public final void notifyDataSetChanged() {
        observable.notifyChanged();
    }

    public final void registerObserver(DataSetObserver observer) {
        observable.registerObserver(observer);
    }

    public final void unregisterObserver(DataSetObserver observer) {
        observable.unregisterObserver(observer);
    }
}
