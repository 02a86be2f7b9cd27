/*
 * Wraps a platform android.os.AsyncTask held in a field and forwards each of its callbacks to the
 * overridable methods here. Subclasses extend this class instead of the platform one. execute and
 * executeOnExecutor start the inner task and return this for chaining, while cancel and
 * isCancelled read through to it. Each instance owns exactly one inner task, and the platform task
 * can be started only once, so a second execute on the same object throws IllegalStateException.
 */
package com.quavatro.cyvozo.base.utils.concurrent;

import java.util.concurrent.Executor;

/**
 * Background work with main-thread hooks before and after, run through the platform's AsyncTask.
 */
public abstract class AsyncTask<Params, Progress, Result> {

    /**
     * Created together with this object. In the platform class, every callback except
     * doInBackground runs on the main thread.
     */
    private final android.os.AsyncTask<Params, Progress, Result> task =
            new android.os.AsyncTask<Params, Progress, Result>() {
                @Override
                protected void onPreExecute() {
                    AsyncTask.this.onPreExecute();
                }

                @Override
                protected Result doInBackground(Params... params) {
                    return AsyncTask.this.doInBackground(params);
                }

                @Override
                protected void onProgressUpdate(Progress... values) {
                    AsyncTask.this.onProgressUpdate(values);
                }

                @Override
                protected void onPostExecute(Result result) {
                    AsyncTask.this.onPostExecute(result);
                }

                @Override
                protected void onCancelled(Result result) {
                    AsyncTask.this.onCancelled(result);
                }
            };

    protected void onPreExecute() {
    }

    /**
     * Runs on a worker thread. Its result goes to onPostExecute, or to onCancelled if cancel was
     * called first.
     */
    protected abstract Result doInBackground(Params... params);

    protected void onProgressUpdate(Progress... values) {
    }

    protected void onPostExecute(Result result) {
    }

    protected void onCancelled(Result result) {
    }

    /**
     * Returns this, not the inner task, so callers never reach the platform object.
     */
    @SafeVarargs
    public final AsyncTask<Params, Progress, Result> execute(Params... params) {
        task.execute(params);
        return this;
    }

    @SafeVarargs
    public final AsyncTask<Params, Progress, Result> executeOnExecutor(Executor executor, Params... params) {
        task.executeOnExecutor(executor, params);
        return this;
    }

    public final boolean cancel(boolean mayInterruptIfRunning) {
        return task.cancel(mayInterruptIfRunning);
    }

    public final boolean isCancelled() {
        return task.isCancelled();
    }
}
