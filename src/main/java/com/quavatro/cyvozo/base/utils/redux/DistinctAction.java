package com.quavatro.cyvozo.base.utils.redux;

/**
 * Drops an action equal to the one passed just before it.
 */
public class DistinctAction<A, S> implements Store.Middleware<A, S> {
    private volatile A lastAction;

    @Override
    public void dispatch(Store<A, S> store, A action, Store.NextDispatcher<A> next) {
        if (lastAction != null && lastAction.equals(action)) {
            return;
        }
        lastAction = action;
        next.dispatch(action);
    }
}
