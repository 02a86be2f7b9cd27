/*
 * Store in which dispatch pushes an action through a chain of stages built in the constructor. The
 * chain ends in a built-in terminal stage that reduces the action into the state and then runs the
 * registered callbacks. A stage can forward, delay or drop an action by choosing whether and when
 * to call next.
 */
package app.pipeline;

import java.util.ArrayList;
import java.util.List;

public final class Pipeline<A, S> {
    public final List<Runnable> callbacks = new ArrayList();
    // Last stage of the chain: reduces the action into the state and runs the callbacks.
    public final Stage<A, S> stage = new Stage<A, S>() {
        @Override
        public void process(Pipeline<A, S> pipeline, A action, Consumer<A> next) {
            synchronized (this) {
                // The lock is on the terminal stage object, which serializes reductions coming
                // from different threads.
                Pipeline.this.state = pipeline.reducer.reduce(action, Pipeline.this.state);
            }
            // Iterating over a copy lets a callback remove itself, through the Runnable from
            // addCallback, while the callbacks are running.
            for (Runnable callback : new ArrayList<Runnable>(pipeline.callbacks)) {
                callback.run();
            }
        }
    };
    public final List<Consumer<A>> consumers = new ArrayList();
    public final Reducer<A, S> reducer;
    public S state;

    public interface Consumer<T> {
        void accept(T t);
    }

    public interface Reducer<A, S> {
        S reduce(A a, S s);
    }

    public interface Stage<A, S> {
        void process(Pipeline<A, S> pipeline, A a, Consumer<A> consumer);
    }

    public Pipeline(Reducer<A, S> reducer, S state, Stage<A, S>... stages) {
        this.reducer = reducer;
        this.state = state;
        this.consumers.add(new Consumer<A>() {
            @Override
            public void accept(A a) {
                Pipeline.this.stage.process(Pipeline.this, a, null);
            }
        });
        // Chain the stages so that the first one given runs first.
        for (int i = stages.length - 1; i >= 0; i--) {
            final Stage<A, S> stage2 = stages[i];
            // consumers.get(0) is the current head. For stages [A, B], B first wraps the terminal
            // consumer and then A wraps B, giving A → B → terminal.
            final Consumer<A> consumer = this.consumers.get(0);
            this.consumers.add(0, new Consumer<A>() {
                @Override
                public void accept(A a) {
                    stage2.process(Pipeline.this, a, consumer);
                }
            });
        }
    }

    public S dispatch(A action) {
        this.consumers.get(0).accept(action);
        // The state is read as soon as the chain returns; if a stage deferred or dropped the
        // action, this is the state from before it.
        return getState();
    }

    public S getState() {
        return this.state;
    }

    public Runnable addCallback(Runnable callback) {
        this.callbacks.add(callback);
        return new Runnable() {
            @Override
            public void run() {
                Pipeline.this.callbacks.remove(callback);
            }
        };
    }
}
