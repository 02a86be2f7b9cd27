package app.pipeline;

public class DistinctStage<A, S> implements Pipeline.Stage<A, S> {
    public volatile A value;

    // Drops an action that is the same instance as the previous one.
    @Override
    public void process(Pipeline<A, S> pipeline, A action, Pipeline.Consumer<A> next) {
        // Compared by identity, not equals(): an equal but distinct action still passes, and a
        // null action always passes.
        if (this.value == null || this.value != action) {
            this.value = action;
            next.accept(action);
        }
    }
}
