/*
 * Limits actions to the tick cadence. The first action goes straight on. Each later one is parked
 * in a one-slot deque that keeps only the newest. Every nth FrameTicker tick then forwards
 * whatever is parked to the most recently seen next consumer.
 */
package app.pipeline;

import java.util.ArrayDeque;
import java.util.Deque;

// Passes the first action through at once, then only the latest pending one on each tick.
public class LatestFrameStage<A, S> implements Pipeline.Stage<A, S>, FrameTicker.TickListener {
    public volatile Pipeline.Consumer<A> consumer;
    public final Deque<A> pending = new ArrayDeque(1);
    public volatile boolean first = true;

    public LatestFrameStage(int everyNFrames) {
        FrameTicker.addEveryNTicks(everyNFrames, this);
    }

    @Override
    public void process(Pipeline<A, S> pipeline, A action, Pipeline.Consumer<A> next) {
        if (this.first) {
            next.accept(action);
            this.first = false;
            return;
        }
        this.consumer = next;
        synchronized (this.pending) {
            this.pending.addLast(action);
            // Only the newest survives: a, b and c arriving between two ticks leave just c.
            while (this.pending.size() > 1) {
                this.pending.removeFirst();
            }
        }
    }

    @Override
    public void onTick(int every) {
        if (this.consumer != null) {
            Pipeline.Consumer<A> consumerFinal = this.consumer;
            A action;
            synchronized (this.pending) {
                // pollLast empties the slot, so a tick with no new action forwards nothing.
                action = this.pending.pollLast();
            }
            if (action != null) {
                consumerFinal.accept(action);
            }
        }
    }
}
