package com.quavatro.cyvozo.base.utils.redux;

import java.util.ArrayDeque;
import java.util.Deque;

/**
 * Throttle actions which forwarding last action in every period of time
 */
public class ThrottleLast<A, S> implements Store.Middleware<A, S>, TickTack.OnTickListener {
    /**
     * Holds at most one pending action, the newest one; older actions are dropped as new ones
     * arrive.
     */
    private final Deque<A> actionQueue = new ArrayDeque<>(1);

    private volatile Store.NextDispatcher<A> nextDispatcher;
    /**
     * Only the very first action skips throttling and is forwarded at once.
     */
    private volatile boolean isFirstCall = true;

    public ThrottleLast(int mills) {
        TickTack.onTicks(mills, this);
    }

    @Override
    public void dispatch(Store<A, S> store, A action, Store.NextDispatcher<A> next) {
        // forwarding first action
        if (isFirstCall) {
            next.dispatch(action);
            isFirstCall = false;
            return;
        }

        // Stays null until a second action arrives, so ticks before then forward nothing.
        this.nextDispatcher = next;
        synchronized (actionQueue) {
            actionQueue.addLast(action);
            // make sure only last action is holding
            while (actionQueue.size() > 1) {
                actionQueue.removeFirst();
            }
        }
    }

    @Override
    public void onTick(int tick) {
        // check nextDispatcher
        if (nextDispatcher == null) {
            // no throttled action dispatched yet
            return;
        }

        // check action
        final A action;
        synchronized (actionQueue) {
            action = actionQueue.pollLast();
        }
        // Polling empties the queue, so each held action is forwarded at most once.
        if (action == null) {
            // no new action since last tick
            return;
        }

        nextDispatcher.dispatch(action);
    }
}
