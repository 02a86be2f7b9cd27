/*
 * Moves each action onto the main thread. It forwards inline when already there and otherwise
 * posts the action to the main looper, so an off-main dispatch returns before the action is
 * reduced.
 */
package app.pipeline;

import android.os.Handler;
import android.os.Looper;

public class MainThreadStage<A, S> implements Pipeline.Stage<A, S> {
    @Override
    public void process(Pipeline<A, S> pipeline, final A action, final Pipeline.Consumer<A> next) {
        if (isMainThread()) {
            next.accept(action);
        } else {
            new Handler(Looper.getMainLooper()).post(new Runnable() {
                @Override
                public void run() {
                    next.accept(action);
                }
            });
        }
    }

    public static boolean isMainThread() {
        return Looper.myLooper() == Looper.getMainLooper();
    }
}
