package com.quavatro.cyvozo.base.utils.redux;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * Holds one state. Actions pass through the middlewares in the order given, then the reducer
 * makes the new state and every subscriber is told.
 */
public class Store<A, S> {

    public interface Reducer<A, S> {
        S reduce(A action, S state);
    }

    public interface Middleware<A, S> {
        void dispatch(Store<A, S> store, A action, NextDispatcher<A> next);
    }

    public interface NextDispatcher<A> {
        void dispatch(A action);
    }

    private final Reducer<A, S> reducer;
    private volatile S state;
    private final List<Runnable> subscribers = new CopyOnWriteArrayList<>();
    private final NextDispatcher<A> head;

    @SafeVarargs
    public Store(Reducer<A, S> reducer, S initialState, Middleware<A, S>... middlewares) {
        this.reducer = reducer;
        this.state = initialState;
        NextDispatcher<A> next = new NextDispatcher<A>() {
            @Override
            public void dispatch(A action) {
                reduce(action);
            }
        };
        // Wrap from the last middleware back, so the first one given runs first.
        for (int i = middlewares.length - 1; i >= 0; i--) {
            final Middleware<A, S> middleware = middlewares[i];
            final NextDispatcher<A> after = next;
            next = new NextDispatcher<A>() {
                @Override
                public void dispatch(A action) {
                    middleware.dispatch(Store.this, action, after);
                }
            };
        }
        this.head = next;
    }

    private void reduce(A action) {
        synchronized (this) {
            state = reducer.reduce(action, state);
        }
        for (Runnable subscriber : subscribers) {
            subscriber.run();
        }
    }

    public void dispatch(A action) {
        head.dispatch(action);
    }

    public S getState() {
        return state;
    }

    /**
     * Running the returned Runnable unsubscribes the listener.
     */
    public Runnable subscribe(final Runnable listener) {
        subscribers.add(listener);
        return new Runnable() {
            @Override
            public void run() {
                subscribers.remove(listener);
            }
        };
    }
}
